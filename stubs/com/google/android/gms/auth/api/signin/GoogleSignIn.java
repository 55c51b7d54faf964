/** Stand-in for Google's GoogleSignIn: the client, the chooser's answer as a Task, and the last signed-in account. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        lastAccount = new GoogleSignInAccount(data);
        return Tasks.forResult(lastAccount);
    }

    /**
     * The account is kept only in memory here, so this is null after a restart, while the real
     * method reads the account saved on the device.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
