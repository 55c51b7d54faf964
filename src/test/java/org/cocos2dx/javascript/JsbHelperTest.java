/*
 * Checks the general JsbHelper requests: copying to the clipboard, the answer to an unknown event,
 * the network type code, host name lookup, and opening this app's system settings page. Each test
 * starts from a fresh AppActivity and waits on Host.settle before reading the result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JsbHelperTest {
    @Before
    public void start() {
        Host.start(null);
    }

    @Test
    public void copyToClipboardPutsTheTextThere() {
        JsbHelper.request("COPY_TO_CLIPBOARD", "{\"data\":\"invite-42\"}");
        Host.settle();
        ClipboardManager clipboard = (ClipboardManager) AppActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("jsbHelper.emit(\"COPY_TO_CLIPBOARD\",{\"result\":\"success\"})", Host.emitted("COPY_TO_CLIPBOARD"));
    }

    @Test
    public void unknownEventGetsAnEmptyAnswer() {
        JsbHelper.request("NO_SUCH_EVENT", "{}");
        Host.settle();
        // An unknown name still gets an emit, with an empty object.
        assertEquals("jsbHelper.emit(\"NO_SUCH_EVENT\",{})", Host.emitted("NO_SUCH_EVENT"));
    }

    @Test
    public void netWorkTypeFollowsTheActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppActivity.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds a network type, connected (1) or not (0), and the expected code. Wifi and
        // ethernet give 2, mobile gives 1, and a disconnected network gives 0 whatever its type.
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 1, 2}, {ConnectivityManager.TYPE_ETHERNET, 1, 2},
                {ConnectivityManager.TYPE_MOBILE, 1, 1}, {ConnectivityManager.TYPE_WIFI, 0, 0}};
        for (int[] c : cases) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, c[0], 0, true,
                    c[1] == 1 ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            assertEquals(c[2], JsbHelper.getNetWorkType());
        }
        // No active network at all also gives 0.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, JsbHelper.getNetWorkType());
    }

    @Test
    public void hostAddressAnswersIpOrError() {
        Map params = new HashMap();
        params.put("hostName", "localhost");
        // Called directly with a map, as request would pass it. The lookup finishes off the main
        // thread, so the test waits on Host.settle.
        JsbHelper.getHostAddress(params);
        Host.settle();
        assertTrue(Host.emitted("GET_HOST_ADDRESS").contains("\"ip\":\""));
        // Cleared so that emitted finds the second answer rather than the first.
        Host.printed.clear();
        // The .invalid domain never resolves, so the answer carries an error field instead of ip.
        params.put("hostName", "no-such-host.invalid");
        JsbHelper.getHostAddress(params);
        Host.settle();
        assertTrue(Host.emitted("GET_HOST_ADDRESS").contains("\"error\":"));
    }

    @Test
    public void openAppSettingOpensThisAppsDetails() {
        JsbHelper.request("OPEN_APP_SETTING", "{}");
        Host.settle();
        Intent intent = Host.lastStarted.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The URI is built from the app's own package name, which is com.splits.installer under
        // test.
        assertEquals("package:com.splits.installer", intent.getDataString());
    }
}
