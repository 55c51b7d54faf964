/*
 * Drives Facebook login, logout, link and photo sharing, and event logging through
 * JsbHelper.request. Host plays the Facebook screens by answering the activity last started for
 * result. Each request clears Host.printed first, because Host.emitted returns the first matching
 * line. After each test the current access token is cleared, so login state doesn't carry into the
 * next test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    @Before
    public void start() {
        Host.start(null);
    }

    @After
    public void logout() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static void request(String event, String params) {
        Host.printed.clear();
        JsbHelper.request(event, params);
        Host.settle();
    }

    @Test
    public void loginSucceedsAndLogoutEndsIt() {
        request("FACEBOOK_LOGIN", "{}");
        // Login opens a screen for result, and Host.answer replies to exactly that intent.
        assertEquals("com.facebook.LOGIN", Host.lastForResult.intent.getAction());
        // A RESULT_OK reply with token and userId extras gives success, with the uid and the token
        // in the answer.
        Host.answer(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("userId", "fb-7"));
        assertEquals("jsbHelper.emit(\"FACEBOOK_LOGIN\",{\"result\":\"success\",\"uid\":\"fb-7\",\"token\":\"fb-token\"})", Host.emitted("FACEBOOK_LOGIN"));
        assertNotNull(AccessToken.getCurrentAccessToken());
        // The token is sent to the script layer but must appear in no log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("fb-token")));
        request("FACEBOOK_LOGOUT", "{}");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void loginCancelAndErrorAreReported() {
        request("FACEBOOK_LOGIN", "{}");
        Host.answer(Activity.RESULT_CANCELED, null);
        // A cancelled login reports errcode -4000.
        assertEquals("jsbHelper.emit(\"FACEBOOK_LOGIN\",{\"result\":\"cancel\",\"errcode\":\"-4000\"})", Host.emitted("FACEBOOK_LOGIN"));
        request("FACEBOOK_LOGIN", "{}");
        // A RESULT_OK reply with an error extra counts as an error and sets no access token.
        Host.answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(Host.emitted("FACEBOOK_LOGIN").contains("\"result\":\"error\""));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void sharesAnswerUnderTheLastShareType() throws Exception {
        request("FACEBOOK_SHARE_LINK", "{\"url\":\"https://example.com/a\",\"title\":\"Come\"}");
        assertEquals("https://example.com/a", Host.lastForResult.intent.getStringExtra("url"));
        assertEquals("Come", Host.lastForResult.intent.getStringExtra("title"));
        Host.answer(Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertEquals("jsbHelper.emit(\"FACEBOOK_SHARE_LINK\",{\"result\":\"success\"})", Host.emitted("FACEBOOK_SHARE_LINK"));
        File png = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 2×2 PNG is written so the photo share finds a readable file.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        request("FACEBOOK_SHARE_PHOTO", "{\"path\":\"" + png.getPath() + "\",\"title\":\"Win\"}");
        assertEquals("com.facebook.SHARE", Host.lastForResult.intent.getAction());
        Host.answer(Activity.RESULT_CANCELED, null);
        assertEquals("jsbHelper.emit(\"FACEBOOK_SHARE_PHOTO\",{\"result\":\"cancel\"})", Host.emitted("FACEBOOK_SHARE_PHOTO"));
        // The cancel is answered under the photo share, the later type, and the earlier request
        // cleared the link share's line.
        assertNull(Host.emitted("FACEBOOK_SHARE_LINK"));
    }

    @Test
    public void sharePhotoOfMissingFileErrsWithoutScreen() {
        // A file that doesn't exist fails at once, and no share screen is started, so
        // lastForResult keeps the null that Host.start set.
        request("FACEBOOK_SHARE_PHOTO", "{\"path\":\"/no/such/shot.png\"}");
        assertEquals("jsbHelper.emit(\"FACEBOOK_SHARE_PHOTO\",{\"result\":\"error\"})", Host.emitted("FACEBOOK_SHARE_PHOTO"));
        assertNull(Host.lastForResult);
    }

    @Test
    public void eventBundleKeepsIntsAndStringsAndValueToSumAsValue() {
        // Integers stay integers in the bundle (level=3).
        request("FACEBOOK_EVENT", "{\"eventId\":\"level_up\",\"level\":3}");
        assertEquals("AppEventsLogger.logEvent level_up Bundle[{level=3}]", Host.printed.get(0));
        // valueToSum is sent as text, taken out of the bundle, and printed before it as the sum
        // 4.99. The double 2.75 and the text gem stay in the bundle.
        request("FACEBOOK_EVENT", "{\"eventId\":\"buy\",\"valueToSum\":\"4.99\",\"price\":2.75,\"item\":\"gem\"}");
        assertEquals("AppEventsLogger.logEvent buy 4.99 Bundle[{item=gem, price=2.75}]", Host.printed.get(0));
    }
}
