/*
 * Gathers device identifiers for the script layer: the AppsFlyer id, a device id from telephony or
 * system settings, and the advertising id. getDeviceInfo runs as an AsyncTask because the
 * advertising id lookup must not run on the main thread. It then sends all three values back under
 * the "GET_DEVICE_INFO" event. Every lookup uses the context in AppActivity.app, which must be set
 * before any method here runs.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceHelper {
    private static final String TAG = "DeviceHelper";

    /**
     * Any exception from the lookup is printed and turned into an empty string.
     */
    public static String getAppsflyerId() {
        try {
            return AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On Android 10 and later, returns ANDROID_ID. On earlier versions it reads the telephony
     * device id, which on Android 6 and later needs READ_PHONE_STATE; without that permission it
     * returns an empty string.
     */
    public static String getIMEI() {
        Context context = AppActivity.app;
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
            }
            String tmDevice = telephonyManager.getDeviceId();
            if (tmDevice != null) {
                deviceId = tmDevice;
                // On Android 8 and later, once getDeviceId gives a non-null value, it is replaced
                // by getImei.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = telephonyManager.getImei();
                }
            } else {
                // When telephony yields no device id, ANDROID_ID is used instead.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /**
     * The "ok" result carries no data, and the values leave only through the callback.
     */
    public static class getDeviceInfo extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            Map map =new HashMap();
            String adId = "";
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                        .getAdvertisingIdInfo(AppActivity.app.getApplicationContext());
                // The advertising id stays empty when the user has limited ad tracking, or when
                // the lookup fails below.
                if(!adInfo.isLimitAdTrackingEnabled()){
                    adId = adInfo.getId();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (GooglePlayServicesNotAvailableException e){
                e.printStackTrace();
            }
            String appsflyer_id = getAppsflyerId();
            String imei = getIMEI();
            // All three keys are always put, even when a lookup gave an empty string.
            map.put("adid", adId);
            map.put("appsflyer_id", appsflyer_id);
            map.put("imei", imei);
            JsbHelper.callbackToTs("GET_DEVICE_INFO", map);
            return "ok";
        }
    }
}
