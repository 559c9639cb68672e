/*
 * Base activity for the game's screens. It creates an analytics wrapper in onCreate, reports app
 * start and stop from onStart and onStop, and pauses and resumes AdColony along with the activity.
 * It also keeps a list of dynamic ads that loadTheDynamicAdverts builds on a background thread,
 * merging ads cached in AdDatabase with an XML feed fetched at most once a day. The slot lookups
 * read that list. Subclasses must call super.onCreate before they use analytics, and ads must have
 * been filled before any lookup runs.
 */
package com.sytera.speedboat.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.WebAccess;
import com.sytera.webaccess.WebData;
import com.jirbo.adcolony.AdColony;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AVActivity extends Activity {

	/**
	 * Built in onCreate and used by onStart and onStop, so it is set for the rest of the
	 * lifecycle.
	 */
	protected AndroidGoogleAnalyitics analytics;

	/**
	 * Filled by loadTheDynamicAdverts on the GetAds background thread; the lookups below scan it
	 * in list order.
	 */
	protected ArrayList<DynamicAdData> ads;
	protected AdDatabase adDatabase;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		analytics = new AndroidGoogleAnalyitics(this, this, "UA-00000000-0");

	}

	@Override
	public void onStart() {
		super.onStart();

		analytics.sendAppOpened();
	}

	@Override
	public void onPause() {
		super.onPause();
		AdColony.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdColony.resume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		analytics.sendAppStopped();
	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback and, after a
	 * group's children are handled, removing all of that group's children. A null view is ignored.
	 * Each call has its own catch, so an exception is swallowed at the level where it occurs and
	 * the parent still goes on with its other children.
	 */
	protected void unbindDrawables(View view) {

		if (view != null) {
			try {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
				if (view instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) view).getChildAt(i));
					}
					((ViewGroup) view).removeAllViews();
				}
			} catch (Exception e) {
			}
		}

	}

	/* ad handling */
	protected Bitmap getAdImage(String slotid) {

		// Returns the bitmap of the first active ad for the slot, or null when none matches; a
		// match whose bitmap is not loaded yet also gives null.
		Bitmap bm = null;
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {
				bm = ads.get(i).bm;
				return bm;
			}
		}

		return bm;
	}

	/**
	 * Only the first active match is considered, and only its bitmap is loaded on demand.
	 */
	protected Bitmap ForceGetAdImage(String slotid) {// loads the image of the
														// active slot first if
														// it is not loaded yet
		Bitmap bm = null;
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {
				if (ads.get(i).bm == null)
					ads.get(i).forceLoadImage();
				bm = ads.get(i).bm;
				return bm;
			}
		}
		return bm;
	}

	/**
	 * Uses the same first-active-match rule as getAdImage, returning the click-through link.
	 */
	protected String getAdLink(String slotid) {

		String adurl = null;
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {
				adurl = ads.get(i).adurl;
				return adurl;
			}
		}

		return adurl;
	}

	/**
	 * True exactly when getAdImage and getAdLink would find an active entry for the slot.
	 */
	protected boolean adExists(String slotid) {

		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * With no active network, getActiveNetworkInfo gives null, so the result is false.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Runs the feed load off the UI thread. onPostExecute does nothing, so callers see the results
	 * only by reading ads later.
	 */
	protected void processDynamicAds() {

		new GetAds().execute();

	}

	private class GetAds extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			loadTheDynamicAdverts("https://adserver.example/a/ad/18");
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

		}

	}

	/**
	 * Rebuilds ads from the database, refreshes them from the XML feed when a refresh is due, then
	 * loads every image and writes every ad back.
	 */
	protected void loadTheDynamicAdverts(String xmllink) {

		adDatabase = new AdDatabase(getApplicationContext());
		ads = adDatabase.getAds(this);

		SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
		// A missing key reads as 0, so the first run is always due for a refresh.
		long lastupdate = settings.getLong("last update", 0);

		long time = System.currentTimeMillis();

		// One day in milliseconds: 1000*60*60*24 = 86,400,000. With lastupdate 0, any current time
		// passes the check.
		long updatetime = 1000 * 60 * 60 * 24;
		if (isOnline() && (lastupdate + updatetime < time)) {

			// The stamp is stored before the request, so a failed fetch still waits a full day
			// before the next try.
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("last update", time);
			editor.commit();

			WebData[] requestValues = new WebData[0];

			String xml = WebAccess.sendRequest(requestValues, xmllink);

			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				// A parse error anywhere ends the rest of the feed, but ads already merged are
				// kept and the final loop below still runs.
				xpp.setInput(new StringReader(xml));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_DOCUMENT) {
					} else if (eventType == XmlPullParser.START_TAG) {

						if (xpp.getName().equals("ad")) {

							// An error inside one ad, such as a non-numeric updatetime or x, drops
							// just that ad; attributes not named here are ignored.
							try {
								DynamicAdData ad = new DynamicAdData(this);
								for (int i = 0; i < xpp.getAttributeCount(); i++) {

									if (xpp.getAttributeName(i).equals(
											"updatetime")) {
										ad.updatetime = Integer.parseInt(xpp
												.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals(
											"slotid")) {
										ad.slotid = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals(
											"adurl")) {
										ad.adurl = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals(
											"imgurl")) {
										ad.imgurl = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals(
											"hd")) {
										ad.hd = xpp.getAttributeValue(i).equals("true");
									} else if (xpp.getAttributeName(i).equals(
											"x")) {
										ad.x = Float.parseFloat(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals(
											"y")) {
										ad.y = Float.parseFloat(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals(
											"hd")) {
										ad.hd = xpp.getAttributeValue(i).equals("true");
									} else if (xpp.getAttributeName(i).equals(
											"active")) {
										ad.setActive(xpp.getAttributeValue(i).equals("1"));
									}

								}

								// Merges by slotid. An existing entry is replaced, and flagged as
								// updated, only when updatetime differs, so cached 3 with feed 4
								// replaces it while 4 with 4 keeps the cached one. Every entry
								// with that slotid is checked, and an ad that matches none is
								// appended.
								boolean notin = true;
								for (int i = 0; i < ads.size(); i++) {
									if (ads.get(i).slotid.equals(ad.slotid)) {
										// update image
										if (ads.get(i).updatetime != ad.updatetime) {
											ad.setUpdated(true);
											ads.set(i, ad);
										}
										notin = false;
									}
								}
								if (notin)
									ads.add(ad);

							} catch (Exception ex) {
							}
						} else if (xpp.getName().equals("container")) {
							// A container with a slotid attribute sets the shared
							// AdDatabase.promoTime, in milliseconds, from its description.
							boolean hasSlotId = false;
							String description = "3600000";// default time for
															// offers to show.
															// one hour
							for (int i = 0; i < xpp.getAttributeCount(); i++) {

								if (xpp.getAttributeName(i).equals("slotid")) {
									hasSlotId = true;
								} else if (xpp.getAttributeName(i).equals(
										"description")) {
									description = xpp.getAttributeValue(i);
								}

							}
							if (hasSlotId) {
								long promoTime;
								try {
									// A non-numeric description falls back to the same default
									// used when description is absent.
									promoTime = Long.parseLong(description);
								} catch (NumberFormatException e) {
									promoTime = 3600000;
								}
								AdDatabase.promoTime = promoTime;
							}

						}
					}
					eventType = xpp.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Runs whether or not the feed was fetched, so cached ads also get their images loaded and
		// are written back.
		for (int i = 0; i < ads.size(); i++) {

			ads.get(i).loadImage();
			adDatabase.addAd(ads.get(i));
		}

	}

}
