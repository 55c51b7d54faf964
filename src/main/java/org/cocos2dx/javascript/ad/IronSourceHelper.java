/*
 * Sets up ironSource mediation for rewarded video and forwards data from each ad impression to the
 * script side. init registers the impression listener and the rewarded-video listener in
 * IronSourceRewardHelper, grants consent, and only then initializes the SDK with appKey, limited
 * to the rewarded-video unit.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class IronSourceHelper {
    private static final String TAG = "IronSourceHelper";

    // ironSource 相关
    public static String appKey = "YOUR_IRONSOURCE_APP_KEY";

    public static void addListener() {
        // Each impression is sent as GET_AD_INFO. Null string fields become "" and null revenue
        // becomes 0.0, so every key is always present. A null impression sends only an "error"
        // key.
        IronSource.addImpressionDataListener(impressionData -> {
            Map data = new HashMap();
            if (impressionData != null) {
                // The raw impression also goes to AppActivity before the map is built.
                AppActivity.firebaseHandleAd(impressionData);

                data.put("auctionId", impressionData.getAuctionId() != null ? impressionData.getAuctionId() : "");
                data.put("adUnit", impressionData.getAdUnit() != null ? impressionData.getAdUnit() : "");
                data.put("country", impressionData.getCountry() != null ? impressionData.getCountry() : "");
                data.put("ab", impressionData.getAb() != null ? impressionData.getAb() : "");
                data.put("segmentName", impressionData.getSegmentName() != null ? impressionData.getSegmentName() : "");
                data.put("placement", impressionData.getPlacement() != null ? impressionData.getPlacement() : "");
                data.put("adNetwork", impressionData.getAdNetwork() != null ? impressionData.getAdNetwork() : "");
                data.put("instanceName", impressionData.getInstanceName() != null ? impressionData.getInstanceName() : "");
                data.put("instanceId", impressionData.getInstanceId() != null ? impressionData.getInstanceId() : "");
                // Revenue values stay numeric (Double) while the other fields are strings, so the
                // script side gets mixed value types.
                data.put("pay_amount", impressionData.getRevenue() != null ? impressionData.getRevenue() : 0.00d);
                data.put("precision", impressionData.getPrecision() != null ? impressionData.getPrecision() : "");
                data.put("lifetimePay_amount", impressionData.getLifetimeRevenue() != null ? impressionData.getLifetimeRevenue() : 0.00d);
                data.put("encryptedCPM", impressionData.getEncryptedCPM() != null ? impressionData.getEncryptedCPM() : "");
            } else {
                data.put("error", "impressionDataIsNull");
            }
            JsbHelper.callbackToTs("GET_AD_INFO", data);
        });
    }

    public static void init() {
        Log.d(TAG, "init");

        // Both listeners are registered before IronSource.init, so callbacks fired during
        // initialization are not lost.
        addListener();
        // 激励相关
        IronSourceRewardHelper.init();

        IronSource.setConsent(true);
        IronSource.init(AppActivity.app, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }
}
