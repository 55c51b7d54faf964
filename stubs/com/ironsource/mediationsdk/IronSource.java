/** Stand-in for ironSource's IronSource: init makes a rewarded video available; each show plays one on the main looper. */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    /**
     * Each impression is worth this fixed amount here, while real impressions carry the revenue
     * the network reports.
     */
    private static final double REVENUE = 0.01;
    private static final Set<ImpressionDataListener> impressionListeners = new LinkedHashSet<>();
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean available;
    private static double lifetimeRevenue;

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /**
     * The consent is ignored here, while the real SDK passes it on to the ad networks.
     */
    public static void setConsent(boolean consent) {
    }

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        available = true;
        new Handler(Looper.getMainLooper()).post(() -> rewardedVideoListener.onAdAvailable(new AdInfo()));
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    /**
     * A placement is never capped here, while the real SDK reports the capping set for the
     * placement.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInfo adInfo = new AdInfo();
            if (!available) {
                rewardedVideoListener.onAdShowFailed(new IronSourceError(1, "No rewarded video to show"), adInfo);
                return;
            }
            available = false;
            rewardedVideoListener.onAdOpened(adInfo);
            lifetimeRevenue += REVENUE;
            ImpressionData data = new ImpressionData(UUID.randomUUID().toString(), placementName, REVENUE, lifetimeRevenue);
            for (ImpressionDataListener listener : impressionListeners) {
                listener.onImpressionSuccess(data);
            }
            rewardedVideoListener.onAdRewarded(new Placement(placementName), adInfo);
            rewardedVideoListener.onAdClosed(adInfo);
            available = true;
            rewardedVideoListener.onAdAvailable(adInfo);
        });
    }
}
