/*
 * Tests the rewarded video flow for AdMob and ironSource: load, ready checks, show, and the status
 * reported to the script layer. It also covers the ad impression details and the case where the
 * reward arrives after the close. After each test AdmobHelper's loaded ad is dropped, so one
 * test's readiness can't carry into the next.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.javascript.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * Status "0" is the shown-and-rewarded answer. The early close expects the same text with
     * "-1".
     */
    private static final String SHOWN = "jsbHelper.emit(\"SHOW_REWARD_VIDEO_AD\",{\"result\":\"success\",\"status\":\"0\"})";

    @Before
    public void start() {
        Host.start(null);
    }

    @After
    public void dropAd() {
        AdmobHelper.rewardedAd = null;
    }

    @Test
    public void admobLoadsThenShowsOnceAndRewards() {
        // A real load through the SDK, which answers LOAD_REWARD_VIDEO_AD with status 0.
        AdmobHelper.loadRewardAd();
        Host.settle();
        assertEquals("jsbHelper.emit(\"LOAD_REWARD_VIDEO_AD\",{\"result\":\"success\",\"status\":\"0\"})", Host.emitted("LOAD_REWARD_VIDEO_AD"));
        assertTrue(AdmobHelper.isRewardVideoADReady());
        AdmobHelper.showReward();
        Host.settle();
        assertEquals(SHOWN, Host.emitted("SHOW_REWARD_VIDEO_AD"));
        // A shown ad is spent, so the helper stops reporting ready.
        assertFalse(AdmobHelper.isRewardVideoADReady());
        Host.printed.clear();
        // A second show without a new load answers with an error, not with a repeat.
        AdmobHelper.showReward();
        Host.settle();
        assertEquals("jsbHelper.emit(\"SHOW_REWARD_VIDEO_AD\",{\"result\":\"error\"})", Host.emitted("SHOW_REWARD_VIDEO_AD"));
    }

    @Test
    public void admobAdClosedBeforeTheRewardReportsMinusOne() {
        // A reward left from an earlier show; the network fills with an ad the user closes early.
        AdmobHelper.isOnRewarded = true;
        // The load callback gets an ad directly. Its show closes at once without calling the
        // reward listener, so no reward is earned during this show.
        AdmobHelper.mRewardedAdLoadCallback.onAdLoaded(new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                AdmobHelper.mFullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        AdmobHelper.showReward();
        Host.settle();
        // The leftover flag doesn't count as this show's reward, so the status is -1, and the ad
        // is still spent.
        assertEquals(SHOWN.replace("\"0\"", "\"-1\""), Host.emitted("SHOW_REWARD_VIDEO_AD"));
        assertFalse(AdmobHelper.isRewardVideoADReady());
    }

    @Test
    public void ironSourceShowsAvailableVideoAndReportsImpression() {
        IronSourceRewardHelper.loadRewardAd();
        Host.settle();
        assertEquals("jsbHelper.emit(\"LOAD_REWARD_VIDEO_AD\",{\"result\":\"success\",\"status\":\"0\"})", Host.emitted("LOAD_REWARD_VIDEO_AD"));
        // Both the ready check and the valid check must be true after a load.
        assertTrue(IronSourceRewardHelper.isRewardVideoADReady() && IronSourceRewardHelper.isRewardVideoADVaild());
        IronSourceRewardHelper.showReward();
        Host.settle();
        // Every impression field is sent under GET_AD_INFO. The default placement and an amount of
        // 0.01 are checked by value.
        String info = Host.emitted("GET_AD_INFO");
        for (String key : "auctionId adUnit country ab segmentName placement adNetwork instanceName instanceId pay_amount precision lifetimePay_amount encryptedCPM".split(" ")) {
            assertTrue(key, info.contains("\"" + key + "\":"));
        }
        assertTrue(info.contains("\"placement\":\"DefaultRewardedVideo\"") && info.contains("\"pay_amount\":0.01"));
        assertEquals(SHOWN, Host.emitted("SHOW_REWARD_VIDEO_AD"));
        // The same impression is also logged to Firebase as ad_impression, marked
        // ad_platform=ironSource.
        assertTrue(Host.printed.stream().anyMatch(l -> l.startsWith("FirebaseAnalytics.logEvent ad_impression") && l.contains("ad_platform=ironSource")));
    }

    @Test
    public void ironSourceRewardAfterTheCloseStillRewards() throws Exception {
        // The listener that the helper registered is read from IronSource's static field, so its
        // callbacks can be fired in any order.
        Field field = IronSource.class.getDeclaredField("rewardedVideoListener");
        field.setAccessible(true);
        LevelPlayRewardedVideoListener listener = (LevelPlayRewardedVideoListener) field.get(null);
        IronSourceRewardHelper.isOnRewarded = false;
        // Close first and reward second, the reverse of the usual order.
        listener.onAdClosed(new AdInfo());
        listener.onAdRewarded(new Placement(IronSourceRewardHelper.Placment), new AdInfo());
        // Moving the main looper's clock on by one second runs callbacks posted with a delay of up
        // to one second, and a plain idle would not run those.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SHOWN, Host.emitted("SHOW_REWARD_VIDEO_AD"));
    }
}
