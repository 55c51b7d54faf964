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

    public String t() {
        return name;
    }

    public String u() {
        return email;
    }

    public String x() {
        return id;
    }

    public String y() {
        return idToken;
    }

    public Uri z() {
        return photoUrl;
    }
}
