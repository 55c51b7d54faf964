/** Stand-in for AdMob's RewardItem: the reward earned, no members. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
