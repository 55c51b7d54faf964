/*
 * Starts the app's helpers when the activity is created and keeps that activity in the static
 * field app, which the static entry points below use for every context they need. app is assigned
 * before any helper starts, so a helper that reads AppActivity.app while starting sees this
 * activity. The launch intent's data URI, when present, goes to AppsFlyerHelper as text. Every
 * activity result goes first to GoogleHelper and then to the Facebook callback manager. The event
 * methods take the map from the script layer, take its eventId out as the event name, and log the
 * remaining entries to AppsFlyer or Firebase.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.Map;

import org.cocos2dx.javascript.ad.AdmobHelper;
import org.cocos2dx.javascript.ad.IronSourceHelper;
import org.cocos2dx.javascript.google.GoogleHelper;
import org.cocos2dx.javascript.permission.PermissionHelper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It sets up every helper at start and holds the static members that the
 * helpers call.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /**
     * The key that startAppsfilyer passes to AppsFlyerLib.init. It is public and static, so it
     * must be set before that call.
     */
    public static String afDevKey = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Every static method here goes through this field, so it must not be called before onCreate
     * has run.
     */
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        JsbHelper.Init(this);
        FacebookHelper.Init();
        AdmobHelper.Init();
        IronSourceHelper.init();
        AppsFlyerHelper.init();
        // A launch without a data URI skips this, and AppsFlyerHelper then keeps whatever it
        // already held.
        Uri link = getIntent().getData();
        if (link != null) {
            AppsFlyerHelper.setShemeParams(link.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither receiver is chosen by requestCode here: both get each result, Google first.
        GoogleHelper.handleResult(requestCode, resultCode, data);
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void createPer() {
        app.startActivity(new Intent(app, PermissionHelper.class));
    }

    public static void openSelfSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", app.getPackageName(), null));
        app.startActivity(intent);
    }

    /**
     * params is only written to the log. The SDK is initialised with the key and this activity
     * before start is called.
     */
    public static void startAppsfilyer(Map params) {
        Log.d(TAG, "startAppsfilyer " + params);
        AppsFlyerLib.getInstance().init(afDevKey, null, app);
        AppsFlyerLib.getInstance().start(app);
    }

    /**
     * eventId names the event and is removed from params; the rest are its values.
     */
    public static void uniteAfInterFace(Map params) {
        // remove changes the caller's map, so the key is left out of the logged values. A map
        // without eventId logs under the text "null". For example,
        // {"eventId":"af_purchase","af_revenue":1.99} logs af_purchase with {"af_revenue":1.99}.
        String eventName = String.valueOf(params.remove("eventId"));
        AppsFlyerLib.getInstance().logEvent(app, eventName, params);
    }

    /**
     * eventId names the event and is removed from params; numbers go into the bundle as doubles,
     * anything else as text.
     */
    public static void uniteFireBaseInterFace(Map params) {
        String eventName = String.valueOf(params.remove("eventId"));
        Bundle bundle = new Bundle();
        // Keys are cast to String, so a non-String key throws ClassCastException. A null value is
        // stored as the text "null". For example, level 3 becomes 3.0 and mode "hard" stays text.
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof Number) {
                bundle.putDouble((String) key, ((Number) value).doubleValue());
            } else {
                bundle.putString((String) key, String.valueOf(value));
            }
        }
        FirebaseAnalytics.getInstance(app).logEvent(eventName, bundle);
    }

    public static void firebaseHandleAd(ImpressionData impressionData) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "ironSource");
        bundle.putString("ad_source", impressionData.getAdNetwork());
        bundle.putString("ad_format", impressionData.getAdUnit());
        bundle.putString("ad_unit_name", impressionData.getInstanceName());
        bundle.putString("currency", "USD");
        // getRevenue is checked before it is unboxed into putDouble. Without revenue the event is
        // still logged, just without a value.
        if (impressionData.getRevenue() != null) {
            bundle.putDouble("value", impressionData.getRevenue());
        }
        FirebaseAnalytics.getInstance(app).logEvent("ad_impression", bundle);
    }
}
