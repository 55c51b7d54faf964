/*
 * Links AppsFlyer attribution to the game layer: it tags AppsFlyer with analytics ids, listens for
 * deep links and returns the received deep link value as text. init registers a listener that
 * stores a found link's "deep_link_value" in awakeParams. getDeepLinkParams wraps that value in
 * JSON, and getShemeParams falls back to the value given to setShemeParams. Both values live in
 * static fields shared by every caller, so the getters report no value until a link arrives or a
 * scheme value is set.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.HashMap;
import java.util.Map;

import json.JsonHelper;

public class AppsFlyerHelper {
    private static final String LOG_TAG = "appsflyer_link";
    public static String shemeParams;

    /**
     * Deep link value received from AppsFlyer.
     */
    private static String awakeParams;


    private static final String TAG = AppsFlyerHelper.class.getSimpleName();

    /**
     * Each non-null id is added to AppsFlyer's additional data, and the distinct id also becomes
     * the customer user id. Both map values must be Strings, or the casts throw
     * ClassCastException.
     */
    public static void aboutTE(Map params) {
        String ta_distinct_id = (String) params.get("ta_distinct_id");
        String ta_account_id = (String) params.get("ta_account_id");
        Log.d(TAG, "aboutTE " + ta_distinct_id+" "+ta_account_id);
        Map<String, Object> additionalData = new HashMap<String, Object>();
        if(ta_distinct_id != null) {
            additionalData.put("ta_distinct_id", ta_distinct_id);
        }
        if(ta_account_id != null) {
            additionalData.put("ta_account_id", ta_account_id);
        }
        AppsFlyerLib.getInstance().setAdditionalData(additionalData);
        if(ta_distinct_id != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(ta_distinct_id);
        }
    }

    /**
     * Returns JSON with key "param" holding the deep link value, or key "error" with "no params"
     * when the value is null or empty.
     */
    public static String getDeepLinkParams() {
        Map returnParams = new HashMap<>();
        if(awakeParams != null && awakeParams.length() != 0){
            returnParams.put("param",awakeParams);
            Log.d(LOG_TAG,"param"+awakeParams);
        }else{
            returnParams.put("error","no params");
            Log.d(LOG_TAG,"ERROR");
        }

        Log.d(TAG, "getDeepLinkParams "+ awakeParams);
        return JsonHelper.toJson(returnParams);
    }

    /**
     * The deep link value wins over the scheme value, and when both are null the literal text
     * "null" is returned instead of a null reference. For example, awakeParams null and
     * shemeParams "x" gives "x".
     */
    public static String getShemeParams() {
        if(awakeParams == null && shemeParams == null) {
            return "null";
        }else if(awakeParams == null && shemeParams != null) {
            return shemeParams;
        }
        return awakeParams;
    }

    public static void init() {
        // Only status FOUND is acted on. Any other status returns early and leaves the stored
        // value as it was.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener(){
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    Log.d(LOG_TAG, "Deep link found");
                }else{
                    return;
                }
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                if (deepLinkObj != null) {
                    // Each found link overwrites the value stored from an earlier link.
                    AppsFlyerHelper.awakeParams = deepLinkObj.getStringValue("deep_link_value");
                    Log.d(LOG_TAG, "Deep link found2 "+ AppsFlyerHelper.awakeParams);
                }
            }

        });
    }

    public static void setShemeParams(String shemeParams) {
        AppsFlyerHelper.shemeParams = shemeParams;
    }
}
