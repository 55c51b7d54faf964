/*
 * Runs Google Sign-In for the app activity and returns the account data to the script side as a
 * GOOGLE_LOGIN event. login builds a sign-in client that asks for an ID token and the email
 * address, then launches its intent with request code RC_SIGN_IN. The activity result must then be
 * passed to handleResult, which ignores any other request code. logout acts only when login has
 * created a client and an account is still signed in.
 */
package org.cocos2dx.javascript.google;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class GoogleHelper {
    public static final String TAG = GoogleHelper.class.getSimpleName();
    /**
     * Links the intent started in login to the check in handleResult, so both must use this one
     * value.
     */
    private static final int RC_SIGN_IN = 88888;
    public static GoogleSignInClient mGoogleSignInClient;
    private static  final String ServerClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    public static void handleResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RC_SIGN_IN) {
            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException, which
                // sends control to the catch that builds the error event.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String nickName = account.getDisplayName();
                // Concatenation turns a null photo Uri into the text "null" rather than a null map
                // entry.
                String photoUrl = "" + account.getPhotoUrl();
                String userId = account.getId();
                HashMap<String, Object> params= new HashMap<>();
                params.put("nickName", nickName);
                params.put("photoUrl", photoUrl);
                params.put("userId", userId);
                // An ID token is present only because login requested one with requestIdToken.
                params.put("token", account.getIdToken());
                params.put("email", account.getEmail());
                JsbHelper.callbackToTs("GOOGLE_LOGIN", params);
            } catch (ApiException e) {
                HashMap<String, Object> params= new HashMap<>();
                params.put("error", true);
                // 12501: sign-in cancelled by the user
                if(e.getStatusCode() != 12501) {
                    // Other status codes are sent as an Integer while 12501 becomes the String
                    // "-4000", so the receiver sees two value types under code.
                    params.put("code", e.getStatusCode());
                } else {
                    params.put("code", "-4000");
                }

                params.put("message", e.getMessage());
                JsbHelper.callbackToTs("GOOGLE_LOGIN",params);
            }
        }
    }

    public static void login() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(ServerClientId)
                .requestEmail()
                .build();
        // Kept in the static field so that logout signs out through the same client.
        mGoogleSignInClient = GoogleSignIn.getClient(AppActivity.app, options);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        AppActivity.app.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void logout() {
        // Both checks must pass; otherwise logout does nothing, and in no case does it send an
        // event to the script side.
        if(mGoogleSignInClient != null && GoogleSignIn.getLastSignedInAccount(AppActivity.app) != null) {
            mGoogleSignInClient.signOut().addOnCompleteListener(AppActivity.app, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.d(TAG, "logout complete");
                }
            });
        }

    }


}
