/*
 * Checks the Google and Apple sign-in bridges end to end. A JsbHelper request opens a sign-in
 * screen for result, Host.answer feeds back a result code and intent extras, and the test reads
 * the JSON emitted for the event. Logout is checked against the SDKs' own state: GoogleSignIn's
 * last account and FirebaseAuth's current user. Both are signed out after every test so that one
 * test's login cannot leak into the next.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.JsbHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void start() {
        Host.start(null);
    }

    @After
    public void logout() {
        GoogleHelper.logout();
        FirebaseAuth.getInstance().signOut();
    }

    private static void request(String event) {
        JsbHelper.request(event, "{}");
        Host.settle();
    }

    @Test
    public void googleLoginGivesTheAccountAndLogoutSignsOut() {
        request("GOOGLE_LOGIN");
        // Host.lastForResult holds the last intent started for result; its action shows which
        // sign-in screen was opened.
        assertEquals("com.google.android.gms.auth.SIGN_IN", Host.lastForResult.intent.getAction());
        Host.answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("name", "Ann")
                .putExtra("email", "ann@example.com").putExtra("idToken", "g-token").putExtra("photoUrl", "https://p/a.png"));
        // Extras map to keys: name becomes nickName, id becomes userId and idToken becomes token.
        assertEquals("jsbHelper.emit(\"GOOGLE_LOGIN\",{\"photoUrl\":\"https://p/a.png\",\"nickName\":\"Ann\",\"userId\":\"g-1\",\"email\":\"ann@example.com\",\"token\":\"g-token\"})",
                Host.emitted("GOOGLE_LOGIN"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(AppActivity.app));
        request("GOOGLE_LOGOUT");
        assertNull(GoogleSignIn.getLastSignedInAccount(AppActivity.app));
    }

    @Test
    public void googleCancelGivesCodeMinus4000() {
        request("GOOGLE_LOGIN");
        Host.answer(Activity.RESULT_CANCELED, null);
        // A cancel is expected as an error object with code -4000 and a message of 12501, a colon
        // and an empty text.
        assertEquals("jsbHelper.emit(\"GOOGLE_LOGIN\",{\"code\":\"-4000\",\"error\":true,\"message\":\"12501: \"})", Host.emitted("GOOGLE_LOGIN"));
    }

    @Test
    public void appleLoginSucceedsAndLogoutSignsOut() {
        request("APPLE_LOGIN");
        assertEquals("com.google.firebase.auth.SIGN_IN", Host.lastForResult.intent.getAction());
        Host.answer(Activity.RESULT_OK, new Intent().putExtra("uid", "fu-1").putExtra("displayName", "Ann")
                .putExtra("idToken", "a-id").putExtra("accessToken", "a-acc").putExtra("sub", "a-sub"));
        // For Apple, code carries the idToken extra, token the accessToken, userId the sub extra
        // and firebaseUid the uid.
        assertEquals("jsbHelper.emit(\"APPLE_LOGIN\",{\"result\":\"success\",\"firebaseUid\":\"fu-1\",\"code\":\"a-id\",\"nickName\":\"Ann\",\"userId\":\"a-sub\",\"token\":\"a-acc\"})",
                Host.emitted("APPLE_LOGIN"));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        request("APPLE_LOGOUT");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void appleCancelGivesErrorWithMessage() {
        request("APPLE_LOGIN");
        Host.answer(Activity.RESULT_CANCELED, null);
        assertEquals("jsbHelper.emit(\"APPLE_LOGIN\",{\"result\":\"error\",\"errMsg\":\"The sign-in was cancelled\"})", Host.emitted("APPLE_LOGIN"));
    }
}
