/** Stand-in for AppsFlyer's AppsFlyerLib: keeps and prints what it is given, answers deep links from the opening link. */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private Map<String, Object> additionalData;
    private String customerUserId;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData = data;
        System.out.println("AppsFlyerLib.setAdditionalData " + data);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        System.out.println("AppsFlyerLib.setCustomerUserId " + id);
    }

    /**
     * Keeps only the dev key. The conversion listener is never called, unlike AppsFlyer, which
     * reports install conversion data to it.
     */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /**
     * Sends nothing anywhere. It only answers the deep link listener: FOUND when the opening
     * intent's link has a deep_link_value parameter.
     */
    public void start(Activity activity) {
        if (deepLinkListener == null) {
            return;
        }
        Uri link = activity.getIntent().getData();
        if (link != null && link.getQueryParameter("deep_link_value") != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(link)));
        } else {
            deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        System.out.println("AppsFlyerLib.logEvent " + eventName + " " + values);
    }
}
