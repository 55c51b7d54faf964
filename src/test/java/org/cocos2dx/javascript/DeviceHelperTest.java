/*
 * Each test sends an event name and JSON text through JsbHelper.request and waits on Host.settle.
 * It then checks either the emit string sent back to the script layer or the SDK lines that
 * Host.printed recorded. The events covered are device ids, the push token, event forwarding, deep
 * link values and the AppsFlyer id setter. Tests run in the same JVM and share AppsFlyerHelper's
 * static link fields, so these are emptied after each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    @Before
    public void start() {
        // Relaunches AppActivity with no link, a fixed ANDROID_ID and Play services installed.
        Host.start(null);
    }

    @After
    public void forgetLinks() throws Exception {
        // The program never clears these; awakeParams has no setter.
        AppsFlyerHelper.setShemeParams(null);
        Field awake = AppsFlyerHelper.class.getDeclaredField("awakeParams");
        awake.setAccessible(true);
        awake.set(null, null);
    }

    private static void request(String event, String params) {
        // The answer comes only after the main looper and any worker thread are idle, so every
        // request waits here.
        JsbHelper.request(event, params);
        Host.settle();
    }

    @Test
    public void deviceInfoSendsAdvertisingAttributionAndDeviceIds() throws Exception {
        request("GET_DEVICE_INFO", "{}");
        // The expected text keeps the field order adid, appsflyer_id, imei. imei is the ANDROID_ID
        // written by Host.start.
        assertEquals("jsbHelper.emit(\"GET_DEVICE_INFO\",{\"adid\":\"" + AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.app).getId()
                + "\",\"appsflyer_id\":\"" + AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app)
                + "\",\"imei\":\"9f3c2a71b5d8e406\"})", Host.emitted("GET_DEVICE_INFO"));
    }

    @Test
    public void deviceInfoWithoutPlayServicesStillSendsTheOtherIds() {
        // Without Play services adid becomes an empty string, while the other two ids are still
        // sent.
        shadowOf(AppActivity.app.getPackageManager()).removePackage("com.google.android.gms");
        request("GET_DEVICE_INFO", "{}");
        assertEquals("jsbHelper.emit(\"GET_DEVICE_INFO\",{\"adid\":\"\",\"appsflyer_id\":\"" + AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app)
                + "\",\"imei\":\"9f3c2a71b5d8e406\"})", Host.emitted("GET_DEVICE_INFO"));
    }

    @Test
    public void noticeTokenSendsThePushToken() {
        request("GET_NOTICE_TOKEN", "{}");
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("jsbHelper.emit(\"GET_NOTICE_TOKEN\",{\"token\":\"" + token + "\"})", Host.emitted("GET_NOTICE_TOKEN"));
    }

    @Test
    public void eventsGoOutUnderEventIdWithTheOtherValues() {
        request("APPFLYER_EVENT", "{\"eventId\":\"af_purchase\",\"af_revenue\":1.99}");
        // Firebase stores numbers as doubles, so level 3 prints as 3.0, while AppsFlyer keeps 1.99
        // as given.
        request("FIREBASE_EVENT", "{\"eventId\":\"level_up\",\"level\":3,\"mode\":\"hard\"}");
        assertTrue(Host.printed.contains("AppsFlyerLib.logEvent af_purchase {\"af_revenue\":1.99}"));
        assertTrue(Host.printed.contains("FirebaseAnalytics.logEvent level_up Bundle[{mode=hard, level=3.0}]"));
    }

    @Test
    public void deepLinkValueComesBeforeTheLink() {
        // A second start with a link that carries deep_link_value.
        Host.start("https://example.com/open?deep_link_value=summer");
        request("START_APPSFLYER", "{}");
        // The deep_link_value wins both ways: it becomes the param field and it also replaces the
        // stored link.
        assertEquals("{\"param\":\"summer\"}", AppsFlyerHelper.getDeepLinkParams());
        assertEquals("summer", AppsFlyerHelper.getShemeParams());
    }

    @Test
    public void withoutDeepLinkTheLinkElseNull() {
        request("START_APPSFLYER", "{}");
        // With no link at all, both getters answer, one with an error object and one with the text
        // "null".
        assertEquals("{\"error\":\"no params\"}", AppsFlyerHelper.getDeepLinkParams());
        assertEquals("null", AppsFlyerHelper.getShemeParams());
        // A link without deep_link_value is kept whole as the scheme params.
        Host.start("https://example.com/open?ref=mail");
        request("START_APPSFLYER", "{}");
        assertEquals("{\"error\":\"no params\"}", AppsFlyerHelper.getDeepLinkParams());
        assertEquals("https://example.com/open?ref=mail", AppsFlyerHelper.getShemeParams());
    }

    @Test
    public void appsflyerTeSetsTheIdsGiven() {
        // Only the AppsFlyerLib lines are compared, in order. setAdditionalData gets whichever ids
        // were sent, and setCustomerUserId follows only when ta_distinct_id is present. So the a-8
        // request yields one line and the other two requests yield two each.
        request("APPSFLYER_TE", "{\"ta_distinct_id\":\"d-7\",\"ta_account_id\":\"a-7\"}");
        request("APPSFLYER_TE", "{\"ta_account_id\":\"a-8\"}");
        request("APPSFLYER_TE", "{\"ta_distinct_id\":\"d-9\"}");
        assertEquals(Arrays.asList("AppsFlyerLib.setAdditionalData {ta_account_id=a-7, ta_distinct_id=d-7}",
                "AppsFlyerLib.setCustomerUserId d-7", "AppsFlyerLib.setAdditionalData {ta_account_id=a-8}",
                "AppsFlyerLib.setAdditionalData {ta_distinct_id=d-9}", "AppsFlyerLib.setCustomerUserId d-9"),
                Host.printed.stream().filter(l -> l.startsWith("AppsFlyerLib.")).collect(Collectors.toList()));
    }
}
