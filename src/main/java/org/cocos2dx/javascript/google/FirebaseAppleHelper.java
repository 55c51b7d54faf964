/*
 * Signs the user in with Apple through Firebase Authentication and reports the outcome to the
 * script side as an APPLE_LOGIN event. AppleLogin first signs out any current Firebase user
 * through AppleLogout. It then either attaches to a sign-in Firebase already has pending or starts
 * a new provider flow on AppActivity.app. Both paths build the same string map: result, token,
 * firebaseUid, userId, nickName and code on success, or result and errMsg on failure. The static
 * mAuth is shared state and is overwritten by every AppleLogin call.
 */
package org.cocos2dx.javascript.google;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class FirebaseAppleHelper {
    public static final String TAG = FirebaseAppleHelper.class.getSimpleName();
    /**
     * Null until AppleLogin first runs.
     */
    public static FirebaseAuth mAuth;

    /**
     * Reassigns the shared mAuth on every call. When a pending task exists, its listeners are
     * attached and no second provider flow starts, so one call gives one APPLE_LOGIN callback.
     */
    public static void AppleLogin() {
        mAuth = FirebaseAuth.getInstance();
        if(mAuth.getCurrentUser() != null) {
            // Clears any existing Firebase session, so the result delivered below comes from a new
            // sign-in and not from the user who was already signed in.
            AppleLogout();
        }
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        // The double-brace initializer creates an anonymous ArrayList subclass holding the two
        // scopes asked of Apple.
        provider.setScopes(new ArrayList<String>() {{
            add("email");
            add("name");
        }});
        // getPendingAuthResult is non-null while an earlier provider sign-in is still in progress,
        // for example after the activity was recreated. Listening to it instead of starting
        // another flow keeps two sign-ins from overlapping.
        Task<AuthResult> pending = mAuth.getPendingAuthResult();
        if(pending != null) {
            pending
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    public void onSuccess(AuthResult authResult) {
                        // Sign-in successful!
                        Log.d(TAG, "AppleLogin:pending:onSuccess");
                        FirebaseUser user = authResult.getUser();
                        // The cast relies on an Apple provider sign-in yielding an
                        // OAuthCredential. The ID token goes out under code and the access token
                        // under token.
                        OAuthCredential credential = (OAuthCredential) authResult.getCredential();
                        String idToken = credential.getIdToken();
                        String token = credential.getAccessToken();
                        Map<String, String> firebaseRet = new HashMap();
                        firebaseRet.put("result", "success");
                        firebaseRet.put("token", token);
                        firebaseRet.put("firebaseUid", user.getUid());
                        // userId is the sub claim of the Apple profile, which is separate from the
                        // Firebase-assigned firebaseUid.
                        firebaseRet.put("userId", (String) authResult.getAdditionalUserInfo().getProfile().get("sub"));
                        firebaseRet.put("nickName", user.getDisplayName());
                        firebaseRet.put("code", idToken);
                        JsbHelper.callbackToTs("APPLE_LOGIN", firebaseRet);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Handle failure
                        Log.w(TAG, "AppleLogin:pending:onError", e);
                        
                        Map<String, String> firebaseRet = new HashMap();
                        firebaseRet.put("result", "error");
                        // errMsg is put as returned, so it can be null when the exception carries
                        // no message.
                        firebaseRet.put("errMsg", e.getMessage());
                        JsbHelper.callbackToTs("APPLE_LOGIN", firebaseRet);
                    }
                });
            // Without this return, the provider flow below would also start and a second
            // APPLE_LOGIN event could follow.
            return;
        } else {
            Log.d(TAG,"pending null");
        }

        // Opens Apple's sign-in page from AppActivity.app. These listeners report exactly like the
        // pending branch and differ only in their log tags.
        mAuth.startActivityForSignInWithProvider(AppActivity.app, provider.build())
            .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                public void onSuccess(AuthResult authResult) {
                    // Sign-in successful!
                    Log.d(TAG, "AppleLogin:startAc:onSuccess");
                    FirebaseUser user = authResult.getUser();
                    OAuthCredential credential = (OAuthCredential) authResult.getCredential();
                    String idToken = credential.getIdToken();
                    String token = credential.getAccessToken();
                    Map<String, String> firebaseRet = new HashMap();
                    firebaseRet.put("result", "success");
                    firebaseRet.put("token", token);
                    firebaseRet.put("firebaseUid", user.getUid());
                    firebaseRet.put("userId", (String) authResult.getAdditionalUserInfo().getProfile().get("sub"));
                    firebaseRet.put("nickName", user.getDisplayName());
                    firebaseRet.put("code", idToken);
                    JsbHelper.callbackToTs("APPLE_LOGIN", firebaseRet);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Handle failure
                    Log.w(TAG, "AppleLogin:startAc:onError", e);

                    Map<String, String> firebaseRet = new HashMap();
                    firebaseRet.put("result", "error");
                    firebaseRet.put("errMsg", e.getMessage());
                    JsbHelper.callbackToTs("APPLE_LOGIN", firebaseRet);
                }
            });

    }

    /**
     * Calls FirebaseAuth.getInstance itself rather than reading mAuth, so it works before
     * AppleLogin has set the field. It sends no event to the script side.
     */
    public static void AppleLogout() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
    }
}
