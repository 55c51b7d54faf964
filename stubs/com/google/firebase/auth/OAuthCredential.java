/** Stand-in for Firebase's OAuthCredential: the provider's id token and access token. */
package com.google.firebase.auth;

public class OAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    OAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
