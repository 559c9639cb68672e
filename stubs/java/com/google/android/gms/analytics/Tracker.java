// Stand-in for Google Analytics' tracker (a tracking service, not rebuilt): each hit sent is
// logged under the tag "Tracker" with the screen name set and the hit's fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String mTrackingId;
	private String mScreenName;

	Tracker(final String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(final String screenName) {
		mScreenName = screenName;
	}

	public void send(final Map<String, String> hit) {
		Log.i("Tracker", mTrackingId + " screen=" + mScreenName + " " + hit);
	}
}
