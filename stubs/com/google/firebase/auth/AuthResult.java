/** Stand-in for Firebase's AuthResult: the user, credential and profile the provider's page answered with. */
package com.google.firebase.auth;

import android.content.Intent;

import java.util.Collections;

public class AuthResult {
    private final FirebaseUser user;
    private final OAuthCredential credential;
    private final AdditionalUserInfo info;

    AuthResult(Intent data) {
        user = new FirebaseUser(data.getStringExtra("uid"), data.getStringExtra("displayName"));
        credential = new OAuthCredential(data.getStringExtra("idToken"), data.getStringExtra("accessToken"));
        // The profile holds only the sub value, where Firebase gives the provider's whole profile.
        info = new AdditionalUserInfo(Collections.singletonMap("sub", data.getStringExtra("sub")));
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AuthCredential getCredential() {
        return credential;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return info;
    }
}
