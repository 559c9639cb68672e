package com.sytera.inapp;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import store.BillingService;

/**
 * Talks to the store's billing service for one screen: asks the prices of the packs, starts the
 * store's purchase screen, and counts the packs the store reports bought. Every pack is
 * consumable: a bought pack is added to its kept count and then consumed at the store, so it is
 * counted once. The counts are kept in preferences, since the screens credit only the difference
 * between them and what they have already credited.
 */
public class AVInAppManager {

	private static final int REQUEST_BUY = 10001;

	private final Activity activity;
	private final SharedPreferences counts;
	private final Map<String, String> prices = new HashMap<String, String>();
	private BillingService service;

	public AVInAppManager(Activity activity, final PriceReciever receiver) {
		this.activity = activity;
		counts = activity.getSharedPreferences("inapp purchases", Context.MODE_PRIVATE);
		service = new BillingService(activity);
		service.queryPrices(InAppPurchases.codes, new BillingService.PriceListener() {
			public void onPrices(Map<String, String> found) {
				if (service != null && !found.isEmpty()) {
					prices.putAll(found);
					receiver.gotPrices();
				}
			}
		});
	}

	/** The store's price of sku, or "" while the store has reported none. */
	public String getInAppPrice(String sku) {
		String price = prices.get(sku);
		return price == null ? "" : price;
	}

	/** Opens the store's purchase screen for sku; the store itself records whether it was paid. */
	public void requestPurchase(String sku) {
		activity.startActivityForResult(service.getBuyIntent(sku), REQUEST_BUY);
	}

	/** How many packs of sku the store has reported bought, over every run of the app. */
	public int getAmountPurchased(String sku) {
		if (service != null) {
			for (Map.Entry<String, Integer> bought : service.getOwnedPurchases().entrySet()) {
				counts.edit().putInt(bought.getKey(), counts.getInt(bought.getKey(), 0) + bought.getValue()).commit();
				service.consume(bought.getKey(), bought.getValue());
			}
		}
		return counts.getInt(sku, 0);
	}

	// The connection lasts from the constructor to onDestroy, and purchases are read from the
	// store whenever a count is asked, so starting and stopping the screen changes nothing.
	public void onStart() {
	}

	public void onStop() {
	}

	/** The result the purchase screen hands back is not trusted; only the store's record counts. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
		if (service != null) {
			service.close();
			service = null;
		}
	}
}
