/*
 * Drives the Google Play billing bridge through JsbHelper requests and checks the JSON it emits
 * through Host, against a billing client that sells from catalogue.json. Each ask clears the
 * captured output, sends one request, calls Host.settle and then parses the line emitted for that
 * event. The client's static paid flag and owned list outlive a test, so reset puts them back
 * after every test. The paid test turns purchases on before IAP_INIT. Tests that buy or consume
 * call IAP_INIT first, because the helper refuses ids it has not loaded.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.JsbHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayHelperTest {
    /**
     * The tests' answers show gems_100 as a one-time product and vip_month as a subscription.
     */
    private static final String INIT = "{\"key\":[\"gems_100\"],\"subKey\":[\"vip_month\"]}";

    @Before
    public void start() {
        Host.start(null);
    }

    @After
    public void reset() throws Exception {
        // Reflection is needed because paid and owned are package-private statics of the billing
        // client in another package. Left set, they would carry purchases into the next test.
        store("paid").setBoolean(null, false);
        ((List<?>) store("owned").get(null)).clear();
    }

    private static Field store(String name) throws Exception {
        Field field = BillingClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Worked example: for jsbHelper.emit("IAP_INIT",{...}) the text after the first comma, up to
     * but not including the closing parenthesis, is {...}. This works only while the event name
     * has no comma and a line was emitted; with no line it throws.
     */
    private static JSONObject ask(String event, String params) {
        Host.printed.clear();
        JsbHelper.request(event, params);
        Host.settle();
        String line = Host.emitted(event);
        return JSON.parseObject(line.substring(line.indexOf(',') + 1, line.length() - 1));
    }

    private static List<Object> owned(String event) {
        // Each entry of result is itself a JSON string, so it is parsed again to compare it as an
        // object.
        return ask(event, "{}").getJSONArray("result").stream().map(s -> (Object) JSON.parseObject((String) s)).toList();
    }

    @Test
    public void iapInitAnswersOnceWithProductsAndOffers() {
        JSONObject only = ask("IAP_INIT", "{\"key\":[\"gems_550\",\"gems_1200\"]}");
        assertEquals(JSON.parseObject("{\"productId\":\"gems_550\",\"price\":\"$4.99\",\"currency_pay\":\"USD\",\"currency_price\":\"4990000\"}"),
                only.getJSONArray("result").getJSONObject(0));
        assertEquals("gems_1200", only.getJSONArray("result").getJSONObject(1).getString("productId"));
        // Without subKey in the request, no subs key is expected at all.
        assertFalse(only.containsKey("subs"));
        JSONObject both = ask("IAP_INIT", INIT);
        // ask cleared printed, so this counts only the second request's answers: exactly one.
        assertEquals(1, Host.printed.stream().filter(l -> l.startsWith("jsbHelper.emit(\"IAP_INIT\"")).count());
        assertEquals("gems_100", both.getJSONArray("result").getJSONObject(0).getString("productId"));
        JSONArray subs = both.getJSONArray("subs");
        assertEquals(JSON.parseObject("{\"productId\":\"vip_month\",\"price\":\"$1.99\",\"currency_pay\":\"USD\",\"currency_price\":\"1990000\","
                + "\"token\":\"vip_month-monthly-first-month\",\"planId\":\"monthly\",\"offerId\":\"first-month\"}"), subs.getJSONObject(0));
        assertEquals("vip_month-monthly-standard", subs.getJSONObject(1).getString("token"));
        // When no product details are found for the ids, only the error comes back, with no
        // result.
        assertEquals("{\"error\":\"iap_init_null\"}", ask("IAP_INIT", "{\"key\":[\"gems_0\"]}").toJSONString());
    }

    @Test
    public void googlePayCancelsUnpaidAndRefusesUnloadedIds() {
        ask("IAP_INIT", INIT);
        // paid is false, so the client posts a user cancel and the bridge answers an empty object.
        assertEquals("{}", ask("GOOGLE_PAY", "{\"pay_id\":\"gems_100\",\"cpOrderId\":\"order-1\"}").toJSONString());
        assertEquals("pay_id not found gems_0", ask("GOOGLE_PAY", "{\"pay_id\":\"gems_0\",\"cpOrderId\":\"order-2\"}").getString("error"));
    }

    @Test
    public void consumeOrderNeedsInitThenRoutesByType() {
        // Set to null directly because the static client can survive from an earlier test in the
        // same run.
        GooglePayHelper.mBillingClient = null;
        assertEquals("{\"error\":\"not init\"}", ask("CONSUME_ORDER", "{\"token\":\"token-0\",\"type\":\"inapp\"}").toJSONString());
        ask("IAP_INIT", INIT);
        // subs takes the acknowledge path, whose error joins code and message (8 then Item not
        // owned.) with no code field. inapp consumes and adds the code, and a missing type is
        // routed like inapp.
        assertEquals("{\"error\":\"8Item not owned.\"}", ask("CONSUME_ORDER", "{\"token\":\"token-0\",\"type\":\"subs\"}").toJSONString());
        JSONObject consumed = JSON.parseObject("{\"error\":\"8Item not owned.\",\"code\":\"8\"}");
        assertEquals(consumed, ask("CONSUME_ORDER", "{\"token\":\"token-0\",\"type\":\"inapp\"}"));
        assertEquals(consumed, ask("CONSUME_ORDER", "{\"token\":\"token-0\"}"));
    }

    @Test
    public void restoredSubAndLostOrdersAreEmptyWhenNothingIsOwned() {
        ask("IAP_INIT", INIT);
        assertEquals("{\"result\":[]}", ask("RESTORED_SUB", "{}").toJSONString());
        assertEquals("{\"result\":[]}", ask("GET_LOST_ORDER_LIST", "{}").toJSONString());
    }

    @Test
    public void paidPurchasesAreListedInappFirstThenConsumedOrAcknowledged() throws Exception {
        store("paid").setBoolean(null, true);
        ask("IAP_INIT", INIT);
        // vip_month is bought before gems_100, so the owned list holds vip first.
        JSONObject vip = JSON.parseObject(ask("GOOGLE_PAY", "{\"pay_id\":\"vip_month\",\"cpOrderId\":\"order-8\",\"token\":\"vip_month-monthly-standard\"}").getString("result"));
        JSONObject gems = JSON.parseObject(ask("GOOGLE_PAY", "{\"pay_id\":\"gems_100\",\"cpOrderId\":\"order-7\"}").getString("result"));
        assertEquals("gems_100 inapp order-7", gems.getString("productId") + " " + gems.getString("productType") + " " + gems.getString("obfuscatedAccountId"));
        assertEquals("vip_month order-8", vip.getString("productId") + " " + vip.getString("obfuscatedAccountId"));
        // The lost-order list still puts gems first: in-app purchases are listed before
        // subscriptions.
        assertEquals(List.of(gems, vip), owned("GET_LOST_ORDER_LIST"));
        assertEquals(List.of(vip), owned("RESTORED_SUB"));
        // Consuming removes gems from the owned list. Acknowledging keeps vip but marks it
        // acknowledged, so the local copy is updated to match before comparing.
        assertEquals("{}", ask("CONSUME_ORDER", "{\"token\":\"" + gems.getString("purchaseToken") + "\",\"type\":\"inapp\"}").toJSONString());
        assertEquals("{}", ask("CONSUME_ORDER", "{\"token\":\"" + vip.getString("purchaseToken") + "\",\"type\":\"subs\"}").toJSONString());
        vip.put("acknowledged", true);
        assertEquals(List.of(vip), owned("GET_LOST_ORDER_LIST"));
    }
}
