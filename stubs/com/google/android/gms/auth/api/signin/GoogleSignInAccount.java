/** Stand-in for Google's GoogleSignInAccount: the account the chooser answered with. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String name;
    private final String email;
    private final String id;
    private final String idToken;
    private final Uri photoUrl;

    GoogleSignInAccount(Intent data) {
        name = data.getStringExtra("name");
        email = data.getStringExtra("email");
        id = data.getStringExtra("id");
        idToken = data.getStringExtra("idToken");
        String photo = data.getStringExtra("photoUrl");
        photoUrl = photo == null ? null : Uri.parse(photo);
    }

    public String getDisplayName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
