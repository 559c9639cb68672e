// Stand-in for Google Mobile Ads' entry point (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	public static RewardedVideoAd getRewardedVideoAdInstance(final Context context) {
		return new RewardedVideoAd();
	}
}
