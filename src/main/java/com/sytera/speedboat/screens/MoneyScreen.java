/*
 * Shows six purchase tiles, three for gold and three for experience, and starts an in-app purchase
 * through AVInAppManager when one is tapped, choosing the product by an index into
 * InAppPurchases.codes. The activity passes its start, stop, destroy and activity-result events on
 * to the manager. After a purchase flow returns, doInitializeOwnedItems compares the owned count
 * the manager reports for each product id with the count kept in SharedSaveData, and credits only
 * the difference to money or experience in SaveData. Prices arrive later through the PriceReciever
 * callback gotPrices, which writes them into the cost labels.
 */
package com.sytera.speedboat.screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytera.inapp.AVInAppManager;
import com.sytera.inapp.InAppPurchases;
import com.sytera.inapp.PriceReciever;
import com.sytera.math.Point;
import com.sytera.speedboat.R;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SharedSaveData;

public class MoneyScreen extends AVActivity implements PriceReciever {

	/**
	 * Indices into InAppPurchases.codes, shared by the click handlers and gotPrices; a tile and
	 * its cost label must use the same index so the price shown belongs to the product requested.
	 */
	private static final int GOLD20000 = 0;
	private static final int GOLD50000 = 1;
	private static final int GOLD1250000 = 2;
	private static final int XP1000 = 3;
	private static final int XP3000 = 4;
	private static final int XP10000 = 5;

	/**
	 * Both stores are fetched again through getInstance on each doInitializeOwnedItems call, so
	 * they are null until the first purchase result comes back.
	 */
	private SaveData saveData;
	private SharedSaveData sharedSaveData;
	
	/**
	 * Pairs each product id with a display-name string resource and a Managed marker; the ids are
	 * the same strings that doInitializeOwnedItems queries, and every entry is marked UNMANAGED.
	 */
	private final static CatalogEntry[] CATALOG = new CatalogEntry[] {
            new CatalogEntry("speedboat_shooting_20000_xp", R.string.purchase_gold_20000, Managed.UNMANAGED),
            new CatalogEntry("speedboat_shooting_50000_xp", R.string.purchase_gold_50000, Managed.UNMANAGED),
            new CatalogEntry("speedboat_shooting_300000_xp", R.string.purchase_gold_125000, Managed.UNMANAGED),
    		new CatalogEntry("speedboat_shooting_1000_xp", R.string.purchase_xp_1000, Managed.UNMANAGED),
    		new CatalogEntry("speedboat_shooting_3000_xp", R.string.purchase_xp_3000, Managed.UNMANAGED),
    		new CatalogEntry("speedboat_shooting_10000_xp", R.string.purchase_xp_10000, Managed.UNMANAGED),
	};
	
	/**
	 * Created in onCreate; onStart, onStop, onDestroy, onActivityResult and gotPrices all call
	 * into it, so it has to exist before the activity starts.
	 */
	private AVInAppManager inAppManager;

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The manager handles the result before doInitializeOwnedItems reads its purchase counts,
		// so the step order here matters.
		inAppManager.onActivityResult(requestCode, resultCode, data);
		doInitializeOwnedItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics.sendScreenView("money");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		// This activity is passed to the manager twice, once as the PriceReciever whose gotPrices
		// fills in the prices.
		inAppManager = new AVInAppManager(this, this);
		
		setContentView(R.layout.moneyscreen);

		// Must follow setContentView, since setUpStyle and correctSizes look up views from the
		// inflated layout.
		setUpStyle();


		LinearLayout goldOne = (LinearLayout) findViewById(R.id.goldOne);
		LinearLayout goldTwo = (LinearLayout) findViewById(R.id.goldTwo);
		LinearLayout goldThree = (LinearLayout) findViewById(R.id.goldThree);

		LinearLayout xpOne = (LinearLayout) findViewById(R.id.xpOne);
		LinearLayout xpTwo = (LinearLayout) findViewById(R.id.xpTwo);
		LinearLayout xpThree = (LinearLayout) findViewById(R.id.xpThree);

		
		
		// Each tile requests the product at its own index; any exception from the request is
		// caught and ignored, so a failed tap leaves the screen unchanged.
		goldOne.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[GOLD20000]);
				}catch (Exception e) {

				}
			}
		});
		
		goldTwo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[GOLD50000]);
				}catch (Exception e) {

				}
			}
		});
		
		goldThree.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[GOLD1250000]);
				}catch (Exception e) {

				}
			}
		});
		
		xpOne.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[XP1000]);
				}catch (Exception e) {

				}
			}
		});
		
		xpTwo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[XP3000]);
				}catch (Exception e) {

				}
			}
		});
		
		xpThree.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					inAppManager.requestPurchase(InAppPurchases.codes[XP10000]);
				}catch (Exception e) {

				}
			}
		});

	}

	@Override
	public void onStart() {
		System.out.println("STARTING");
		
		super.onStart();
		
		// The manager is started only after the activity's own onStart has run.
		inAppManager.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		inAppManager.onStop();

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		inAppManager.onDestroy();

		// Drawables under the root view are released after the manager has been shut down.
		unbindDrawables(findViewById(R.id.rel1));
		System.gc();
	}

	private void setUpStyle() {
		// The font is loaded from assets once and the same Typeface is applied to every label
		// below.
		Typeface stencil = Typeface.createFromAsset(getAssets(), "font/stencilstd.ttf");

		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView goldOneTxt = (TextView) findViewById(R.id.goldOneTxt);
		TextView goldTwoTxt = (TextView) findViewById(R.id.goldTwoTxt);
		TextView goldThreeTxt = (TextView) findViewById(R.id.goldThreeTxt);
		TextView xpOneTxt = (TextView) findViewById(R.id.xpOneTxt);
		TextView xpTwoTxt = (TextView) findViewById(R.id.xpTwoTxt);
		TextView xpThreeTxt = (TextView) findViewById(R.id.xpThreeTxt);
		
		TextView goldOnePrice = (TextView) findViewById(R.id.goldOnePrice);
		TextView goldTwoPrice = (TextView) findViewById(R.id.goldTwoPrice);
		TextView goldThreePrice = (TextView) findViewById(R.id.goldThreePrice);
		TextView xpOneXp = (TextView) findViewById(R.id.xpOneXP);
		TextView xpTwoXp = (TextView) findViewById(R.id.xpTwoXP);
		TextView xpThreeXp = (TextView) findViewById(R.id.xpThreeXP);
		
		TextView xpOnePrice = (TextView) findViewById(R.id.xpOnePrice);
		TextView xpTwoPrice = (TextView) findViewById(R.id.xpTwoPrice);
		TextView xpThreePrice = (TextView) findViewById(R.id.xpThreePrice);
		
		
		
		TextView goldOneCost = (TextView) findViewById(R.id.goldOneCost);
		TextView goldTwoCost = (TextView) findViewById(R.id.goldTwoCost);
		TextView goldThreeCost = (TextView) findViewById(R.id.goldThreeCost);
		TextView xpOneCost = (TextView) findViewById(R.id.xpOneCost);
		TextView xpTwoCost = (TextView) findViewById(R.id.xpTwoCost);
		TextView xpThreeCost = (TextView) findViewById(R.id.xpThreeCost);

		// set up text fonts
		titleTxt.setTypeface(stencil);
		goldOneTxt.setTypeface(stencil);
		goldTwoTxt.setTypeface(stencil);
		goldThreeTxt.setTypeface(stencil);
		xpOneTxt.setTypeface(stencil);
		xpTwoTxt.setTypeface(stencil);
		xpThreeTxt.setTypeface(stencil);
		
		goldOnePrice.setTypeface(stencil);
		goldTwoPrice.setTypeface(stencil);
		goldThreePrice.setTypeface(stencil);
		xpOneXp.setTypeface(stencil);
		xpTwoXp.setTypeface(stencil);
		xpThreeXp.setTypeface(stencil);
		xpOnePrice.setTypeface(stencil);
		xpTwoPrice.setTypeface(stencil);
		xpThreePrice.setTypeface(stencil);
		
		
		goldOneCost.setTypeface(stencil);
		goldTwoCost.setTypeface(stencil);
		goldThreeCost.setTypeface(stencil);
		xpOneCost.setTypeface(stencil);
		xpTwoCost.setTypeface(stencil);
		xpThreeCost.setTypeface(stencil);

		// Sizes are fixed after fonts are set, still inside onCreate, before the screen is first
		// drawn.
		correctSizes();

	}

	private void correctSizes() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int ht = displaymetrics.heightPixels;

		// Scales from a 480-pixel reference height, so a 720-pixel-high display gives 1.5 and each
		// tile becomes 430 by 177 pixels (287 × 1.5 = 430.5 and 118 × 1.5 = 177, cast to int).
		float heightRatio = ht / 480.0f;
		
		LinearLayout goldOne = (LinearLayout) findViewById(R.id.goldOne);
		LinearLayout goldTwo = (LinearLayout) findViewById(R.id.goldTwo);
		LinearLayout goldThree = (LinearLayout) findViewById(R.id.goldThree);

		LinearLayout xpOne = (LinearLayout) findViewById(R.id.xpOne);
		LinearLayout xpTwo = (LinearLayout) findViewById(R.id.xpTwo);
		LinearLayout xpThree = (LinearLayout) findViewById(R.id.xpThree);

		Point size;

		size = new Point(287 * heightRatio, 118 * heightRatio);

		// One LayoutParams instance is shared by all six tiles, so they always come out the same
		// size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) size.x, (int) size.y);

		goldOne.setLayoutParams(params);
		goldTwo.setLayoutParams(params);
		goldThree.setLayoutParams(params);
		xpOne.setLayoutParams(params);
		xpTwo.setLayoutParams(params);
		xpThree.setLayoutParams(params);

	}
	
	/**
	 * For each product, a credit is given only when the manager reports more units than are
	 * stored; the difference is credited, the stored count is raised to the manager's count and
	 * ads are hidden. For example, with 2 stored and 5 reported for the 20000 product, 3 × 20000 =
	 * 60000 money is added. Equal or lower counts change nothing, so calling this again after the
	 * same purchase credits nothing twice.
	 */
	public void doInitializeOwnedItems() {
		int amount;
		saveData = SaveData.getInstance(getApplicationContext());
		sharedSaveData = SharedSaveData.getInstance(getApplicationContext());

		
		if (sharedSaveData.getGold20000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_20000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_20000_xp");
			amount = amountOwned - sharedSaveData.getGold20000Bought();
			sharedSaveData.setGold20000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (amount * 20000));

		}
		if (sharedSaveData.getGold50000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_50000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_50000_xp");
			amount = amountOwned - sharedSaveData.getGold50000Bought();
			sharedSaveData.setGold50000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (50000* amount));

		}
		// This product credits 300000 money per unit and is tracked by its own Gold300000 counter.
		if (sharedSaveData.getGold300000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_300000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_300000_xp");
			amount = amountOwned - sharedSaveData.getGold300000Bought();
			sharedSaveData.setGold300000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (300000 * amount));

		}
		// The three experience products follow the same pattern but add to experience instead of
		// money.
		if (sharedSaveData.getXp1000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_1000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_1000_xp");
			amount = amountOwned - sharedSaveData.getXp1000Bought();
			sharedSaveData.setXp1000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 1000));

		}
		if (sharedSaveData.getXp3000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_3000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_3000_xp");
			amount = amountOwned - sharedSaveData.getXp3000Bought();
			sharedSaveData.setXp3000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 3000));

		}
		if (sharedSaveData.getXp10000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_10000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_10000_xp");
			amount = amountOwned - sharedSaveData.getXp10000Bought();
			sharedSaveData.setXp10000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 10000));

		}
		
		// Both stores are saved at the end even when no branch ran.
		sharedSaveData.save(getApplicationContext());

		saveData.save(getApplicationContext());
	}
	/**
	 * Plain holder for one catalog row: the product id, its name resource and whether it is
	 * managed.
	 */
	private static class CatalogEntry {
        public String sku;
        public int nameId;
        public Managed managed;

        public CatalogEntry(String sku, int nameId, Managed managed) {
            this.sku = sku;
            this.nameId = nameId;
            this.managed = managed;
        }
    }

	/**
	 * Runs when the manager has prices; each cost label gets the price string for the same code
	 * index that its tile's click handler requests.
	 */
	@Override
	public void gotPrices() {

		TextView goldOneCost = (TextView) findViewById(R.id.goldOneCost);
		TextView goldTwoCost = (TextView) findViewById(R.id.goldTwoCost);
		TextView goldThreeCost = (TextView) findViewById(R.id.goldThreeCost);

		TextView xpOneCost = (TextView) findViewById(R.id.xpOneCost);
		TextView xpTwoCost = (TextView) findViewById(R.id.xpTwoCost);
		TextView xpThreeCost = (TextView) findViewById(R.id.xpThreeCost);
		
		
		
		goldOneCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[GOLD20000]));
		goldTwoCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[GOLD50000]));
		goldThreeCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[GOLD1250000]));
		xpOneCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[XP1000]));
		xpTwoCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[XP3000]));
		xpThreeCost.setText(inAppManager.getInAppPrice(InAppPurchases.codes[XP10000]));
		
	}

	/**
	 * Marker used by CatalogEntry; CATALOG uses only UNMANAGED.
	 */
	private enum Managed { MANAGED, UNMANAGED}

}
