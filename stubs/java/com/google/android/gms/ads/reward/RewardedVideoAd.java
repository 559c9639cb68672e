// Stand-in for Google Mobile Ads' rewarded video (an ad service, not rebuilt): a load completes
// later on the main looper and reports loaded to the listener; nothing is shown. destroy lets go
// of the listener.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	private RewardedVideoAdListener mListener;

	public void setRewardedVideoAdListener(final RewardedVideoAdListener listener) {
		mListener = listener;
	}

	public void loadAd(final String adUnitId, final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	public void destroy(final Context context) {
		mListener = null;
	}
}
