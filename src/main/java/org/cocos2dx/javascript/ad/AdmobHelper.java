/*
 * Runs the Google Mobile Ads rewarded-video flow and reports each outcome to the script side
 * through JsbHelper.callbackToTs, under LOAD_REWARD_VIDEO_AD or SHOW_REWARD_VIDEO_AD. Init must
 * run first: it starts the SDK and builds the two callbacks that later loads and shows rely on.
 * loadRewardAd clears the state and requests an ad. onAdLoaded stores the ad and attaches the
 * full-screen callback. showReward clears the reward flag and shows the ad, and the dismissal
 * callback then reports whether the reward was earned. All state lives in static fields, and load
 * and show are posted to the UI thread.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class AdmobHelper {
    private static final String TAG = "AdmobHelper";

    /**
     * Ad unit passed to RewardedAd.load; being public and static, it can be replaced before
     * loadRewardAd runs.
     */
    public static String rewardId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

    /**
     * Holds the single loaded ad. It is null before a load completes, after a failed load, and
     * after the ad is dismissed or fails to show, so showReward reports an error in those states.
     */
    public static RewardedAd rewardedAd;
    public static RewardedAdLoadCallback mRewardedAdLoadCallback;
    public static FullScreenContentCallback mFullScreenContentCallback;

    public static boolean isLoadSuccess = false;
    /**
     * Cleared by showReward before each show and set by the earn listener; the dismissal callback
     * reads it to pick the status.
     */
    public static boolean isOnRewarded = false;

    public static void Init() {
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(
                AppActivity.app,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        Log.d(TAG, "Admob init success");
                    }
                });

        // The only callback attached to a loaded ad, so it must exist before onAdLoaded runs.
        mFullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // Called when ad fails to show.
                Log.e(TAG, "rewardAd show fail " + error.toString());
                // Dropping the ad means a repeated showReward reports an error until a new load
                // succeeds.
                rewardedAd = null;
                Map data = new HashMap();
                data.put("result", "error");
                JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", data);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(TAG, "rewardAd close");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedAd = null;
                Map data = new HashMap();
                data.put("result", "success");
                // A dismissal reports "0" when the reward was earned and "-1" otherwise; for
                // example, a user who closes the ad early gets result "success" with status "-1".
                data.put("status", isOnRewarded ? "0" : "-1");
                JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", data);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdClicked() {
                // Called when ad is clicked.
            }
        };

        // Passed to every RewardedAd.load, so loadRewardAd before Init would pass a null field.
        mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                Log.d(TAG, "rewardAd load success.");
                rewardedAd = ad;
                isLoadSuccess = true;
                // Attached before the script hears the ad is ready, so every later show or close
                // event goes through the callback above.
                rewardedAd.setFullScreenContentCallback(
                        mFullScreenContentCallback);
                Map data = new HashMap();
                data.put("result", "success");
                data.put("status", "0");
                JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", data);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError err) {
                Log.d(TAG, "rewardAd load fail " + err.toString());
                rewardedAd = null;
                Map data = new HashMap();
                data.put("result", "error");
                // Load results use "0" for success and "-2" for failure; show results use "0" and
                // "-1" instead.
                data.put("status", "-2");
                JsbHelper.callbackToTs("LOAD_REWARD_VIDEO_AD", data);
            }
        };
    }

    public static boolean isRewardVideoADReady() {
        // True only between onAdLoaded and the next load start, dismissal or show failure.
        return rewardedAd != null && isLoadSuccess;
    }

    public static void loadRewardAd() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing before the request makes isRewardVideoADReady return false while the
                // request is in flight and discards any older ad.
                rewardedAd = null;
                isLoadSuccess = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(AppActivity.app, rewardId,
                        adRequest, mRewardedAdLoadCallback);
            }
        });
    }

    public static void showReward() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 先清空标记
                isOnRewarded = false;

                if (rewardedAd != null) {
                    // Show the ad.
                    rewardedAd.show(
                            AppActivity.app,
                            new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem reward) {
                                    isOnRewarded = true;
                                    Log.d(TAG, "The user earned the reward.");
                                }
                            });
                } else {
                    Map data = new HashMap();
                    data.put("result", "error");
                    JsbHelper.callbackToTs("SHOW_REWARD_VIDEO_AD", data);
                }
            }
        });
    }
}
