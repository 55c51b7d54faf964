package org.cocos2dx.javascript.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JsbHelper;

/**
 * Rewarded video through ironSource LevelPlay. It uses the same event names and status codes as
 * AdmobHelper, so the script side handles both alike.
 */
public class IronSourceRewardHelper {
    private static final String TAG = "IronSourceRewardHelper";

    /**
     * The same placement name is used for the capping checks and for showing.
     */
    public static String Placment = "DefaultRewardedVideo";

    public static boolean isOnRewarded = false;

    public static void init() {
        // 激励相关
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
                    /**
                     * Invoked when the RewardedVideo ad view has opened.
                     */
                    @Override
                    public void onAdOpened(AdInfo adInfo) {
                    }

                    /*
                     * Invoked when the RewardedVideo ad view is about to be closed.
                     */
                    @Override
                    public void onAdClosed(AdInfo adInfo) {
                        // The close result depends on isOnRewarded: "0" means the reward was
                        // earned and "-1" means it was not. showReward resets the flag before
                        // every show. The SDK may deliver onAdRewarded after this close, so
                        // without a reward yet the flag is read a second later.
                        Log.d(TAG, "激励广告关闭");

                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Map data = new HashMap();
                            data.put("result", "success");
                            data.put("status", isOnRewarded ? "0" : "-1");
                            JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", data);
                        }, isOnRewarded ? 0 : 1000);
                    }

                    /*
                     * Invoked when a rewarded video becomes available.
                     */
                    @Override
                    public void onAdAvailable(AdInfo adInfo) {
                    }

                    /*
                     * Invoked when the Rewarded Video failed to show
                     * @param ironSourceError - The reason for which the ad has failed to show
                     * @param adInfo - Information about the ad
                     */
                    @Override
                    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                        // A show failure sends only result "error", with no status field.
                        Log.d(TAG, "激励广告播放失败 " + ironSourceError.getErrorCode() + " " + ironSourceError.getErrorMessage());

                        Map data = new HashMap();
                        data.put("result", "error");
                        JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", data);
                    }

                    /*
                     Invoked when end user clicked on the RewardedVideo ad
                     */
                    @Override
                    public void onAdClicked(Placement placement, AdInfo adInfo) {
                    }

                    /*
                     * Invoked when the user earns the reward.
                     */
                    @Override
                    public void onAdRewarded(Placement placement, AdInfo adInfo) {
                        Log.d(TAG, "激励广告达到激励条件");
                        // Only sets the flag. The result reaches the script side from onAdClosed.
                        isOnRewarded = true;
                    }

                    /*
                     * Invoked when the ad becomes unavailable.
                     */
                    @Override
                    public void onAdUnavailable() {
                    }
                }
        );
    }

    /**
     * Ready only when a video is available and the placement is not capped.
     */
    public static boolean isRewardVideoADReady() {
        boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
        boolean isPlacementCapped = IronSource.isRewardedVideoPlacementCapped(Placment);
        return isRewardedVideoAvailable && !isPlacementCapped;
    }

    /**
     * Same check as isRewardVideoADReady.
     */
    public static boolean isRewardVideoADVaild() {
        boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
        boolean isPlacementCapped = IronSource.isRewardedVideoPlacementCapped(Placment);
        return isRewardedVideoAvailable && !isPlacementCapped;
    }

    public static void loadRewardAd() {
        // No load request is made here. The answer comes from current availability, with "0" or
        // "-2" as in AdmobHelper. Capping is not checked, so a success here does not imply
        // isRewardVideoADReady is true.
        if (IronSource.isRewardedVideoAvailable()) {
            Map data = new HashMap();
            data.put("result", "success");
            data.put("status", "0");
            JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", data);
        } else {
            Map data = new HashMap();
            data.put("result", "error");
            data.put("status", "-2");
            JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", data);
        }
    }

    public static void showReward() {
        // Reset before the show so a reward from an earlier show cannot count for this one.
        isOnRewarded = false;
        IronSource.showRewardedVideo(Placment);
    }
}
