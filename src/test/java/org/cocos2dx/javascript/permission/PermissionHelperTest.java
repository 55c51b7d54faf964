/*
 * Checks the notification permission bridge. ASK_NOTICE_PER opens a helper activity that requests
 * POST_NOTIFICATIONS and emits the answer. Once the permission is granted, the helper finishes
 * without asking or emitting. CHECK_NOTICE_PER emits what the notification service reports.
 */
package org.cocos2dx.javascript.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.JsbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Before
    public void start() {
        Host.start(null);
    }

    private static Activity ask() throws Exception {
        Host.printed.clear();
        JsbHelper.request("ASK_NOTICE_PER", "{}");
        Host.settle();
        // Host.launch gives the activity the request started, so the test can inspect its
        // permission requests.
        return Host.launch();
    }

    @Test
    public void askNoticePerSendsTheAnswerUntilGranted() throws Exception {
        Activity helper = ask();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(helper).getLastRequestedPermission().requestedPermissions[0]);
        Host.permission(false);
        assertEquals("jsbHelper.emit(\"ASK_NOTICE_PER\",{\"result\":\"false\"})", Host.emitted("ASK_NOTICE_PER"));
        ask();
        Host.permission(true);
        assertEquals("jsbHelper.emit(\"ASK_NOTICE_PER\",{\"result\":\"true\"})", Host.emitted("ASK_NOTICE_PER"));
        // The permission is granted by now, so the third ask sends no request, finishes at once
        // and emits nothing. emitted gives null because ask cleared printed.
        helper = ask();
        assertNull(shadowOf(helper).getLastRequestedPermission());
        assertTrue(helper.isFinishing());
        assertNull(Host.emitted("ASK_NOTICE_PER"));
    }

    @Test
    public void checkNoticePerSendsWhatTheServiceAnswers() {
        JsbHelper.request("CHECK_NOTICE_PER", "{}");
        Host.settle();
        // Robolectric's INotificationManager answers false here.
        assertEquals("jsbHelper.emit(\"CHECK_NOTICE_PER\",{\"result\":\"false\",\"trpe\":\"1\"})", Host.emitted("CHECK_NOTICE_PER"));
    }
}
