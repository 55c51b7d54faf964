/** Stand-in for Firebase's AuthCredential: the credential a sign-in gave. */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
