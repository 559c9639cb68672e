// Stand-in for Google Analytics (a tracking service, not rebuilt): hands out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(final Context context) {
		return INSTANCE;
	}

	public Tracker newTracker(final String trackingId) {
		return new Tracker(trackingId);
	}
}
