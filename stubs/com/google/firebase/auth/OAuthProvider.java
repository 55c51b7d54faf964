/** Stand-in for Firebase's OAuthProvider: the provider id and scopes to sign in with. */
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

public class OAuthProvider {
    final String providerId;
    final ArrayList<String> scopes;

    private OAuthProvider(String providerId, ArrayList<String> scopes) {
        this.providerId = providerId;
        this.scopes = scopes;
    }

    /**
     * Takes any provider id, even null or empty, where Firebase checks that it is not empty.
     */
    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;
        private List<String> scopes = List.of();

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, new ArrayList<>(scopes));
        }
    }
}
