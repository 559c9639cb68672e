/*
 * Wraps a Google Analytics tracker created from the given key and sends screen views and app
 * events through it. The stored activity is used for preference and locale lookups.
 */
package com.sytera.speedboat.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AndroidGoogleAnalyitics {

	private GoogleAnalytics analytics;
	private Tracker tracker;

	private Activity act;

	public AndroidGoogleAnalyitics(Activity activity, Context context,
			String analtyicsKey) {
		act = activity;
		analytics = GoogleAnalytics.getInstance(context);
		// Each wrapper creates its own tracker, so every activity that builds one gets a separate
		// tracker.
		tracker = analytics.newTracker(analtyicsKey);
		Log.v("GAV me", "analytics inited " + analtyicsKey);
	}

	/**
	 * The context argument is not used; this returns the tracker made in the constructor.
	 */
	public Tracker getTracker(Context context) {

		return tracker;
	}

	public GoogleAnalytics getGaInstance() {

		return analytics;
	}

	public void sendScreenView(String screen) {

		getTracker(act).setScreenName(screen);
		getTracker(act).send(new HitBuilders.AppViewBuilder().build());
	}

	public void sendAppOpened() {

		try
		{
		SharedPreferences prefs = act.getSharedPreferences("Analytics",
				Context.MODE_PRIVATE);

		// Defaults to true and is then saved as false, so only the first call on a device reports
		// "is first time: true". Any error skips the event entirely.
		boolean firstTime = prefs.getBoolean("firstTime", true);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("firstTime", false);
		edit.commit();

		GoogleAnalyticsTrackEvent("app action", "app opened", "is first time: "
				+ firstTime, 0);// core analytics
		}catch (Exception e) 
		{
		}

	}

	public void GoogleAnalyticsTrackEvent(String category, String action,
			String label, long value)// instantly send report
	{
		getTracker(act).send(
				new HitBuilders.EventBuilder().setCategory(category)
						.setAction(action).setLabel(label).setValue(value)
						.build());
	}

	public void GoogleAnalyticsFlush() {
	}

	public void sendCountryOpenedIn() {
		// The country code of the app's current locale configuration, sent as the event label.
		String country = act.getResources().getConfiguration().locale
				.getCountry();
		GoogleAnalyticsTrackEvent("app action", "user Country", country, 0);// core
																			// analytics
	}

	public void sendAppStopped() {

		GoogleAnalyticsTrackEvent("app action", "app stopped", "app stopped", 0);// core
																					// analytics

	}

}
