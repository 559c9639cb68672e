/*
 * Runs the between-waves shop, where the player spends money or experience from the per-game save
 * on guns, gun upgrades, turrets and jeep upgrades. Three tab buttons rebuild a horizontal strip
 * of ShopPanel tiles. Tapping a tile calls a setXTo method, which records the selection in a field
 * and fills the title, description and shared buy button. The buy button then dispatches on the
 * page field to a tryToBuy method, which deducts the cost, records the spending in SharedSaveData
 * and redraws the strip, or opens MoneyScreen when the balance is short. In-app pack purchases are
 * credited on create and resume, a rewarded video grants experience the first time and money
 * afterwards, and the continue button saves both stores before starting the game activity.
 */
package com.sytera.speedboat.screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytera.inapp.AVInAppManager;
import com.sytera.inapp.PriceReciever;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.data.Guns;
import com.sytera.speedboat.data.JeepUpgrades;
import com.sytera.speedboat.data.Turrets;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.speedboat.shop.ShopPanel;
import com.sytera.speedboat.shop.TruckView;
import com.sytera.ui.TypeFaceTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class ShopScreen extends AVActivity implements PriceReciever {

	/**
	 * Billing helper created in onCreate before doInitializeOwnedItems runs. It receives this
	 * activity's destroy, stop and activity-result callbacks, and is asked for owned pack counts.
	 */
	private AVInAppManager inAppManager;

	/**
	 * Per-game save singleton holding money, experience, jeep health, owned and equipped items,
	 * and upgrade levels. Every purchase reads and writes through it.
	 */
	private SaveData saveData;
	/**
	 * Cross-game store holding totals spent, how many of each in-app pack have already been
	 * credited, the ad flag and unlocked achievements. onResume fetches it again.
	 */
	private SharedSaveData sharedSaveData;
	/**
	 * Gun-page selection. The two setGunTo overloads keep exactly one of currentGunUpgrade and
	 * currentGun non-null, and tryToBuyGun picks its branch by that.
	 */
	private Guns.Upgrades currentGunUpgrade;
	private Guns.Types currentGun;
	private Turrets.Types currentTurret;
	/**
	 * Jeep-page selection, set only by setUpgradeTo. tryToBuyUpgrade compares it against each
	 * upgrade type in turn.
	 */
	private JeepUpgrades.Types currentUpgrade;
	/**
	 * The tile currently drawn as selected. setCurrentPanel deselects it before marking the new
	 * one.
	 */
	private ShopPanel currentPanel;

	/**
	 * Stencil font loaded once in onCreate. It is handed to every ShopPanel and set on each label.
	 */
	private Typeface stencil;

	/**
	 * Preview of the truck. It is told about every turret or defender change so the drawing
	 * matches the save.
	 */
	private TruckView truckView;

	/**
	 * The single buy/equip button shared by all three pages. clearDescriptPanel hides it, and the
	 * setXTo methods pick its image and visibility. Because it stays hidden until a tile is
	 * tapped, a purchase always follows a selection.
	 */
	private ImageView buyBtn;
	/**
	 * Display size in pixels, read in onCreate. ht / 480 is the scale factor for sizes and for the
	 * scroll offset.
	 */
	private int wt, ht;

	/**
	 * The tab being shown. It starts as GUNS to match the gun strip built in onCreate, selects the
	 * buy action, and tells the fillBuyPanel methods whether the tab changed.
	 */
	private Page page = Page.GUNS;

	/**
	 * Rewarded video and its callback. The listener is added to AdColony in onCreate and removed
	 * in onDestroy.
	 */
	private AdColonyV4VCAd ad;
	private AdColonyV4VCListener listener;
	
    /**
     * Undoes onCreate's setup. The billing helper is released, the view tree under rel1 is passed
     * to unbindDrawables, and the reward listener is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        inAppManager.onDestroy();
    	unbindDrawables(findViewById(R.id.rel1));
    	System.gc();
    	
    	AdColony.removeV4VCListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();

        inAppManager.onStop();
    }

    /**
     * Forwards results to the billing helper so it receives the outcome of purchase flows it
     * started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inAppManager.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Order matters here. The billing helper and both save singletons must exist before
	 * doInitializeOwnedItems, setContentView must come before any findViewById, and buyBtn must be
	 * assigned before clearDescriptPanel hides it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ad = new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID");
		
		listener = new AdColonyV4VCListener() {
			@Override
			public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
				// Only completed views pay out. While HasWatchedVideo is false, the view sets that
				// flag and grants 5 experience. Every later view grants 100 money. The button
				// image chosen below shows which reward comes next.
				if(reward.success()){
					if(SaveData.getInstance(getApplicationContext()).HasWatchedVideo(getApplicationContext())){
						SaveData.getInstance(getApplicationContext()).setMoney(SaveData.getInstance(getApplicationContext()).getMoney() + 100);
					}else{
						SaveData.getInstance(getApplicationContext()).SetWatchedVideo(getApplicationContext());
						SaveData.getInstance(getApplicationContext()).setExp(SaveData.getInstance(getApplicationContext()).getExp() + 5);
					}
				}
			}
		};
		AdColony.addV4VCListener( listener );
		
		
		analytics.sendScreenView("shop");
		
		inAppManager = new AVInAppManager(this, this);
		saveData = SaveData.getInstance(getApplicationContext());
		sharedSaveData = SharedSaveData.getInstance(getApplicationContext());
		
		// Credits any purchased packs before the balances are first drawn.
		doInitializeOwnedItems();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The pixel size is read once. Later sizing and the truck buffer are derived from it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wt = dm.widthPixels;
		ht = dm.heightPixels;

		stencil = Typeface.createFromAsset(getAssets(), "font/stencilstd.ttf");

		// set the content view
		setContentView(R.layout.shop);
		
		// The selection starts from the equipped gun and turret. The buy button stays hidden until
		// the player taps a tile.
		currentGun = saveData.getCurrentGun();
		currentTurret = saveData.getCurrentTurret();

		TextView healthTxt = (TextView) findViewById(R.id.healthTxt);
		healthTxt.setText(AVMathFunctions.commaCoder(saveData.getJeepHealth()) + "/" + AVMathFunctions.commaCoder(saveData.getMaxJeepHealth()));
		healthTxt.setTypeface(stencil);
		
		TextView xpLabel = (TextView) findViewById(R.id.xpLabel);
		xpLabel.setTypeface(stencil);


		LinearLayout continueBtn = (LinearLayout) findViewById(R.id.nextLvlBtn);
		continueBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both stores are written to disk before the game starts. finish() then removes
				// the shop, so Back from the game does not return here.
				sharedSaveData.save(getApplicationContext());
				saveData.save(getApplicationContext());
				Intent myIntent = new Intent(getApplicationContext(), WarzoneGetaway.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				finish();

			}
		});
		
		final ImageView videoBtn = (ImageView) findViewById(R.id.videoBtn);
				
		if(SaveData.getInstance(getApplicationContext()).HasWatchedVideo(getApplicationContext())){
			videoBtn.setImageResource(R.drawable.videocoins);
		}else{
			videoBtn.setImageResource(R.drawable.videoxp);
		}
		videoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Click handlers already run on the UI thread, so this runnable executes straight
				// away. If the ad is not ready the tap does nothing and the button stays visible.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						if(ad.isReady()){
							ad.show();
							videoBtn.setVisibility(View.INVISIBLE);
						}
						
					}
				});

			}
		});

		ImageView buyTurentBtn = (ImageView) findViewById(R.id.buyTurretBtn);
		buyTurentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tab clears the old description, because the previous selection belongs to
				// another page. page is assigned after the strip is filled, so the fill method
				// still sees the old tab and resets the scroll only on a real tab change.
				clearDescriptPanel();

				fillBuyPanelTurrets();
				page = Page.TURRETS;
			}
		});
		ImageView buyGunsBtn = (ImageView) findViewById(R.id.buyGunsBtn);
		buyGunsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearDescriptPanel();

				fillBuyPanelGuns();
				page = Page.GUNS;

			}
		});
		ImageView buyJeepBtn = (ImageView) findViewById(R.id.buyJeepBtn);
		buyJeepBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearDescriptPanel();

				fillBuyPanelJeep();
				page = Page.JEEP;
			}
		});

		ImageView moreBtn = (ImageView) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openMoneyScreen();
			}
			
		});

		buyBtn = (ImageView) findViewById(R.id.buyBtn);
		buyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sends the single buy button to the purchase method for the visible tab. The
				// balance labels are refreshed afterwards, whatever the outcome.
				switch (page) {
				case GUNS:
					tryToBuyGun();
					break;
				case TURRETS:
					tryToBuyTurret();
					break;
				case JEEP:
					tryToBuyUpgrade();
					break;

				}
				updateMoneyTxt();

			}
		});
		updateMoneyTxt();
		// Scale against a 480-pixel-tall reference. For example, ht = 720 gives 1.5, so the truck
		// surface buffer is fixed at 300 x 150 pixels.
		final float heightRatio = ht / 480f;
		truckView = (TruckView) findViewById(R.id.truckView);
		// A transparent surface format plus drawing on top lets the layout show around the truck
		// instead of a black rectangle.
		truckView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		truckView.setZOrderOnTop(true);
		truckView.setScreenSize(wt, ht);
		truckView.setDefender1(saveData.isDefender1());
		truckView.setDefender2(saveData.isDefender2());
		truckView.setTurret(saveData.getCurrentTurret());

		truckView.getHolder().setFixedSize((int) (200 * heightRatio), (int) (100 * heightRatio));

		clearDescriptPanel();
		fillBuyPanelGuns();

		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.leftView);
		// Keeps the left column at least a quarter of the screen, e.g. 320 px on a 1280-px-wide
		// display.
		leftLayout.setMinimumWidth(wt / 4);

		TextView conTxt = (TextView) findViewById(R.id.conTxt);
		conTxt.setTypeface(stencil);

		TextView tilteTxt = (TextView) findViewById(R.id.titleTxt);
		tilteTxt.setTypeface(stencil);

		TextView descriptionLeft = (TextView) findViewById(R.id.descriptLeftTxt);
		descriptionLeft.setTypeface(stencil);

		TextView descriptionRight = (TextView) findViewById(R.id.descriptRightTxt);
		descriptionRight.setTypeface(stencil);

		TextView moneyTxt = (TextView) findViewById(R.id.moneyTxt);
		moneyTxt.setTypeface(stencil);

		TextView xpTxt = (TextView) findViewById(R.id.xpTxt);
		xpTxt.setTypeface(stencil);

		// Only screens shorter than 480 px are shrunk. For example, ht = 320 scales by 0.667.
		if (ht < 480) {
			correctToScreenSize();
		}

		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		// Posting defers the scroll until after layout, when the strip has a measured width. The
		// ratio is capped at 1, so the offset is 110 px on tall screens and (int)(221 * 0.667 *
		// 0.5) = 73 px at ht = 320.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				float heightRatio = ht / 480f;
				if (heightRatio > 1) {
					heightRatio = 1;
				}
				scrollView.scrollTo((int) (221 * heightRatio * 0.5f), 0);
			}
		});

		scrollView.setScrollbarFadingEnabled(false);

		// The banner is added only while the ad flag is on. Crediting any in-app pack calls
		// hideAds.
		if (sharedSaveData.shouldShowAds()) {

			AdView adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId("YOUR_AD_UNIT_ID");
			adview.loadAd(new AdRequest.Builder().build());
			LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
			adHolder.addView(adview);
		}

	}
	
	/**
	 * Used by every tryToBuy method when the balance is too low. The shop is not finished, so
	 * returning resumes it and onResume credits anything bought.
	 */
	private void openMoneyScreen(){
		
		Intent myIntent = new Intent(getApplicationContext(), MoneyScreen.class);
		startActivity(myIntent);

	}

	/**
	 * Shrinks buttons, icons and labels by ht / 480 for short screens. For example, at ht = 320
	 * the buy button becomes 61 x 61 px and the labels 25 * 0.667 ≈ 16.7 sp. The three tab buttons
	 * share one weighted params object, so they split their row equally.
	 */
	private void correctToScreenSize() {

		ImageView buyTurentBtn = (ImageView) findViewById(R.id.buyTurretBtn);
		ImageView buyGunsBtn = (ImageView) findViewById(R.id.buyGunsBtn);
		ImageView buyJeepBtn = (ImageView) findViewById(R.id.buyJeepBtn);

		ImageView moreBtn = (ImageView) findViewById(R.id.moreBtn);

		ImageView buyBtn = (ImageView) findViewById(R.id.buyBtn);

		ImageView coinImg = (ImageView) findViewById(R.id.coinImg);
		ImageView badgeImg = (ImageView) findViewById(R.id.badgeImg);

		ImageView leftArrow = (ImageView) findViewById(R.id.leftArrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.rightArrow);

		float heightRatio = ht / 480f;

		Point turretBtnSize = new Point(259 * heightRatio, 64 * heightRatio);
		Point gunBtnSize = new Point(259 * heightRatio, 64 * heightRatio);
		Point jeepBtnSize = new Point(259 * heightRatio, 64 * heightRatio);

		Point moreBtnSize = new Point(206 * heightRatio, 79 * heightRatio);

		Point buyBtnSize = new Point(92 * heightRatio, 92 * heightRatio);

		Point coinImgSize = new Point(45 * heightRatio, 49 * heightRatio);

		Point arrowSize = new Point(25 * heightRatio, 178 * heightRatio);

		Point badgeSize = new Point(37 * heightRatio, 39 * heightRatio);

		TextView moneyTxt = (TextView) findViewById(R.id.moneyTxt);
		TextView xpLabel = (TextView) findViewById(R.id.xpLabel);
		TextView xpTxt = (TextView) findViewById(R.id.xpTxt);

		TextView conTxt = (TextView) findViewById(R.id.conTxt);
		moneyTxt.setTextSize(25 * heightRatio);
		xpLabel.setTextSize(25 * heightRatio);
		xpTxt.setTextSize(25 * heightRatio);
		conTxt.setTextSize(25 * heightRatio);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		buyTurentBtn.setLayoutParams(params);
		buyGunsBtn.setLayoutParams(params);
		buyJeepBtn.setLayoutParams(params);

		LinearLayout.LayoutParams moreBtnParams = new LinearLayout.LayoutParams((int) moreBtnSize.x, (int) moreBtnSize.y);
		moreBtn.setLayoutParams(moreBtnParams);

		LinearLayout.LayoutParams buyBtnParams = new LinearLayout.LayoutParams((int) buyBtnSize.x, (int) buyBtnSize.y);
		buyBtn.setLayoutParams(buyBtnParams);

		LinearLayout.LayoutParams coinImgParams = new LinearLayout.LayoutParams((int) coinImgSize.x, (int) coinImgSize.y);
		coinImg.setLayoutParams(coinImgParams);

		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams((int) badgeSize.x, (int) badgeSize.y);
		badgeImg.setLayoutParams(badgeParams);

		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) arrowSize.x, (int) arrowSize.y);
		leftArrow.setLayoutParams(arrowParams);
		rightArrow.setLayoutParams(arrowParams);

	}

	/**
	 * Grenade, both defenders and health increase are paid in experience; oil and repair are paid
	 * in money. Repair cost grows with the wave and adds 650 health (e.g. 500 becomes 1150).
	 * Health increase cost grows with its level and adds 200 to both maximum and current health
	 * (e.g. 500/1000 becomes 700/1200). Every spend is also added to the SharedSaveData totals.
	 */
	private void tryToBuyUpgrade() {
		// buy it if it can, and then set the currentUpgrade to the new upgrade

		if (currentUpgrade == JeepUpgrades.Types.GRENADE) {

			if (saveData.getExp() >= JeepUpgrades.cost[JeepUpgrades.Types.GRENADE.ordinal()]) {
				saveData.setExp(saveData.getExp() - JeepUpgrades.cost[JeepUpgrades.Types.GRENADE.ordinal()]);
				sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + JeepUpgrades.cost[JeepUpgrades.Types.GRENADE.ordinal()]);
				saveData.setGrenades(saveData.getGrenades() + 1);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}

		} else if (currentUpgrade == JeepUpgrades.Types.OIL) {
			if (saveData.getMoney() >= JeepUpgrades.cost[JeepUpgrades.Types.OIL.ordinal()]) {
				saveData.setMoney(saveData.getMoney() - JeepUpgrades.cost[JeepUpgrades.Types.OIL.ordinal()]);
				sharedSaveData.setMoneySpent(sharedSaveData.getMoneySpent() + JeepUpgrades.cost[JeepUpgrades.Types.OIL.ordinal()]);
				saveData.setOil(saveData.getOil() + 1);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}
		} else if (currentUpgrade == JeepUpgrades.Types.DEFENDER1) {
			if (saveData.getExp() >= JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER1.ordinal()]) {
				saveData.setExp(saveData.getExp() - JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER1.ordinal()]);
				sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER1.ordinal()]);
				saveData.setDefender1(true);
				truckView.setDefender1(true);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}
		} else if (currentUpgrade == JeepUpgrades.Types.DEFENDER2) {
			if (saveData.getExp() >= JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER2.ordinal()]) {
				saveData.setExp(saveData.getExp() - JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER2.ordinal()]);
				sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + JeepUpgrades.cost[JeepUpgrades.Types.DEFENDER2.ordinal()]);
				saveData.setDefender2(true);
				truckView.setDefender2(true);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}
		} else if (currentUpgrade == JeepUpgrades.Types.REPAIR) {
			int cost = JeepUpgrades.getRepairCost(saveData.getWave());
			if (saveData.getMoney() >= cost) {
				saveData.setMoney(saveData.getMoney() - cost);
				sharedSaveData.setMoneySpent(sharedSaveData.getMoneySpent() + cost);
				saveData.setJeepHealth(saveData.getJeepHealth() + 650);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}
		} else if (currentUpgrade == JeepUpgrades.Types.INCREASEHEALTH) {
			int cost = JeepUpgrades.getIncreaseCost(saveData.getIncreaseHealthLevel());
			if (saveData.getExp() >= cost) {
				saveData.setExp(saveData.getExp() - cost);
				sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + cost);
				saveData.setMaxJeepHealth(saveData.getMaxJeepHealth() + 200);
				saveData.setJeepHealth(saveData.getJeepHealth() + 200);
				saveData.setHealthLevel(saveData.getIncreaseHealthLevel() + 1);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}
		}
		// Redraws the description and the strip so counts and buy state reflect the purchase. The
		// defenders achievement is then checked after every attempt, including failed ones. It is
		// marked pending and its screen opened only while it is still locked.
		setUpgradeTo(currentUpgrade);
		fillBuyPanelJeep();
		if (saveData.isDefender1() && saveData.isDefender2() && !sharedSaveData.unlockedAchievement(Achievements.Types.DEFENDERS.ordinal())) {
			Achievements.pending[Achievements.Types.DEFENDERS.ordinal()] = true;
			Intent myIntent = new Intent(getApplicationContext(), AchievementUnlockedScreen.class);
			startActivity(myIntent);
		}
	}

	/**
	 * Runs on return from MoneyScreen or other screens. The shared store is fetched again and
	 * newly bought packs are credited. Any exception from the label refresh is caught and ignored.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sharedSaveData = SharedSaveData.getInstance(getApplicationContext());
		
		doInitializeOwnedItems();
		
		try {
			updateMoneyTxt();
		} catch (Exception e) {

		}

	}

	/**
	 * NONE can never be bought. Selecting it, or an owned turret, simply equips it. Buying deducts
	 * money, marks the turret owned and equips it at once, so setTurretTo then hides the buy
	 * button because the turret is now current.
	 */
	private void tryToBuyTurret() {

		if (!saveData.hasBoughtTurret(currentTurret) && currentTurret != Turrets.Types.NONE) {

			if (saveData.getMoney() >= Turrets.cost[currentTurret.ordinal()]) {
				saveData.setMoney(saveData.getMoney() - Turrets.cost[currentTurret.ordinal()]);
				sharedSaveData.setMoneySpent(sharedSaveData.getMoneySpent() + Turrets.cost[currentTurret.ordinal()]);
				saveData.setBoughtTurret(currentTurret, true);
				saveData.setCurrentTurret(currentTurret);

				truckView.setTurret(saveData.getCurrentTurret());

				setTurretTo(currentTurret);
				updateMoneyTxt();
			} else {

				openMoneyScreen();

			}

		} else {
			saveData.setCurrentTurret(currentTurret);
			truckView.setTurret(saveData.getCurrentTurret());
		}
		setTurretTo(currentTurret);
		fillBuyPanelTurrets();

	}

	/**
	 * Gun branch: an unowned gun is bought with money and equipped, and an owned one is only
	 * equipped. Upgrade branch: accuracy and clip size cost experience, priced by their current
	 * level, and each purchase raises the level by one. The all-guns achievement is checked
	 * afterwards, in the same way as the defenders one.
	 */
	private void tryToBuyGun() {
		// if we are buying a gun - it has either been bought old or can now be
		// bought
		if (currentGun != null) {
			if (!saveData.hasBoughtGun(currentGun)) {

				if (saveData.getMoney() >= Guns.cost[currentGun.ordinal()]) {
					saveData.setMoney(saveData.getMoney() - Guns.cost[currentGun.ordinal()]);
					sharedSaveData.setMoneySpent(sharedSaveData.getMoneySpent() + Guns.cost[currentGun.ordinal()]);
					
					saveData.setBoughtGun(currentGun, true);
					saveData.setCurrentGun(currentGun);
					setGunTo(currentGun);
					updateMoneyTxt();
				} else {

					openMoneyScreen();

				}
			} else {
				saveData.setCurrentGun(currentGun);
			}
			setGunTo(currentGun);
			fillBuyPanelGuns();

		} else if (currentGunUpgrade != null) {
			if (currentGunUpgrade == Guns.Upgrades.ACCURACY) {
				int cost = Guns.getUpgradeCost(saveData.getAccuracyLvl());
				if (cost <= saveData.getExp()) {
					saveData.setExp(saveData.getExp() - cost);
					sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + cost);
					saveData.setAccuracyLvl(saveData.getAccuracyLvl() + 1);

					setGunTo(currentGunUpgrade);
					fillBuyPanelGuns();
					updateMoneyTxt();
				} else {

					openMoneyScreen();

				}
			} else if (currentGunUpgrade == Guns.Upgrades.CLIPSIZE) {
				int cost = Guns.getUpgradeCost(saveData.getClipSizeLvl());
				if (cost <= saveData.getExp()) {
					saveData.setExp(saveData.getExp() - cost);
					sharedSaveData.setXpSpent(sharedSaveData.getXpSpent() + cost);
					saveData.setClipSizeLvl(saveData.getClipSizeLvl() + 1);

					setGunTo(currentGunUpgrade);
					fillBuyPanelGuns();
					updateMoneyTxt();
				} else {
					openMoneyScreen();

				}
			}
		}
		if (saveData.hasAllGuns() && !sharedSaveData.unlockedAchievement(Achievements.Types.GUNS.ordinal())) {
			Achievements.pending[Achievements.Types.GUNS.ordinal()] = true;
			// lets open up the unlocked achievement screen
			Intent myIntent = new Intent(getApplicationContext(), AchievementUnlockedScreen.class);
			startActivity(myIntent);
		}

	}

	/**
	 * Rewrites health as current/max, money and experience using commaCoder's formatting. The
	 * money label is cast to TypeFaceTextView, so the layout must declare that view type.
	 */
	private void updateMoneyTxt() {
		TextView healthTxt = (TextView) findViewById(R.id.healthTxt);
		healthTxt.setText(AVMathFunctions.commaCoder(saveData.getJeepHealth()) + "/" + AVMathFunctions.commaCoder(saveData.getMaxJeepHealth()));

		int money = saveData.getMoney();

		TypeFaceTextView moneyTxt = (TypeFaceTextView) findViewById(R.id.moneyTxt);

		moneyTxt.setText(AVMathFunctions.commaCoder(money));

		int xp = saveData.getExp();

		TextView xpTxt = (TextView) findViewById(R.id.xpTxt);

		xpTxt.setText(AVMathFunctions.commaCoder(xp));
	}

	/**
	 * Resets the detail area to its no-selection state. The hidden buy button means nothing can be
	 * bought until a tile is chosen again.
	 */
	private void clearDescriptPanel() {
		buyBtn.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.titleTxt)).setText("");
		((TextView) findViewById(R.id.descriptLeftTxt)).setText("");
		((TextView) findViewById(R.id.descriptRightTxt)).setText("");
	}

	/**
	 * Stops the truck surface from drawing while the activity is not in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();

		truckView.stopDrawing();
	}

	/**
	 * Gun upgrades can always be bought again, so the button is always shown as Buy, along with
	 * the current level. Nulling currentGun routes the next buy to the upgrade branch.
	 */
	private void setGunTo(Guns.Upgrades upgrade) {
		currentGunUpgrade = upgrade;
		currentGun = null;
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		TextView descriptLeftTxt = (TextView) findViewById(R.id.descriptLeftTxt);
		((TextView) findViewById(R.id.descriptRightTxt)).setText("");
		int lev = 0;
		switch (upgrade) {
		case ACCURACY:
			lev = saveData.getAccuracyLvl();
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setImageResource(R.drawable.shop_buy);

			titleTxt.setText("Upgrade Damage");
			descriptLeftTxt.setText("current level: " + lev);
			break;
		case CLIPSIZE:
			lev = saveData.getClipSizeLvl();
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setImageResource(R.drawable.shop_buy);

			titleTxt.setText("Upgrade Clip Size");
			descriptLeftTxt.setText("current level: " + lev);
			break;
		}
	}

	/**
	 * The button has three states. An unowned gun shows Buy, an owned gun that is not equipped
	 * shows Equip, and the equipped gun hides the button. Damage and clip size are read from the
	 * Guns tables by ordinal.
	 */
	private void setGunTo(Guns.Types gun) {
		currentGun = gun;
		currentGunUpgrade = null;
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		switch (gun) {
		case UZI:
			titleTxt.setText("Uzi");
			break;
		case P90:
			titleTxt.setText("P90");
			break;
		case UMP45:
			titleTxt.setText("UMP45");
			break;
		case FAMAS:
			titleTxt.setText("Famas");
			break;
		case AK47:
			titleTxt.setText("AK-47");
			break;
		case M60:
			titleTxt.setText("M60");
			break;
		}
		TextView descriptLeftTxt = (TextView) findViewById(R.id.descriptLeftTxt);
		descriptLeftTxt.setText("Damage:" + Guns.power[gun.ordinal()]);

		TextView descriptRightTxt = (TextView) findViewById(R.id.descriptRightTxt);
		descriptRightTxt.setText("Clip Size:" + Guns.clipSize[gun.ordinal()]);

		buyBtn.setVisibility(View.VISIBLE);
		if (saveData.hasBoughtGun(gun)) {
			if (saveData.getCurrentGun() == gun) {

				buyBtn.setVisibility(View.INVISIBLE);
			} else {
				buyBtn.setImageResource(R.drawable.shop_equip);
			}

		} else {
			buyBtn.setImageResource(R.drawable.shop_buy);
		}

	}

	/**
	 * Defenders are one-time purchases, so their button is hidden once owned. Every other upgrade
	 * keeps the button visible. Grenade and oil also show the stock owned, e.g. "x3".
	 */
	private void setUpgradeTo(JeepUpgrades.Types upgrade) {
		currentUpgrade = upgrade;
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		switch (currentUpgrade) {
		case GRENADE:
			titleTxt.setText("Grenade");
			break;
		case OIL:
			titleTxt.setText("Oil");
			break;
		case REPAIR:
			titleTxt.setText("Repair");
			break;
		case DEFENDER1:
			titleTxt.setText("Defender 1");
			break;
		case DEFENDER2:
			titleTxt.setText("Defender 2");
			break;
		case INCREASEHEALTH:
			titleTxt.setText("Increase Health");
			break;

		}

		if (upgrade == JeepUpgrades.Types.DEFENDER1 && !saveData.isDefender1()) {
			buyBtn.setImageResource(R.drawable.shop_buy);
			buyBtn.setVisibility(View.VISIBLE);
		} else if (upgrade == JeepUpgrades.Types.DEFENDER2 && !saveData.isDefender2()) {
			buyBtn.setImageResource(R.drawable.shop_buy);
			buyBtn.setVisibility(View.VISIBLE);
		} else if (upgrade != JeepUpgrades.Types.DEFENDER2 && upgrade != JeepUpgrades.Types.DEFENDER1) {
			buyBtn.setVisibility(View.VISIBLE);
		} else {
			buyBtn.setVisibility(View.INVISIBLE);
		}

		TextView descriptLeftTxt = (TextView) findViewById(R.id.descriptLeftTxt);

		((TextView) findViewById(R.id.descriptLeftTxt)).setText("");

		if (upgrade == JeepUpgrades.Types.GRENADE) {
			buyBtn.setImageResource(R.drawable.shop_buy);
			descriptLeftTxt.setText("x" + saveData.getGrenades());
		} else if (upgrade == JeepUpgrades.Types.OIL) {
			buyBtn.setImageResource(R.drawable.shop_buy);
			descriptLeftTxt.setText("x" + saveData.getOil());
		} else {
			descriptLeftTxt.setText("");
		}

	}

	/**
	 * Only one tile is highlighted at a time. The previous tile is cleared before the new one is
	 * stored and marked.
	 */
	private void setCurrentPanel(ShopPanel panel) {
		if (currentPanel != null) {
			currentPanel.setSelected(false);
		}
		currentPanel = panel;
		currentPanel.setSelected(true);
	}

	/**
	 * Unowned turrets show their price from Turrets.cost, and owned ones show "Purchased". NONE
	 * shows blank text. The button uses the same Buy, Equip or hidden rule as guns.
	 */
	private void setTurretTo(Turrets.Types turret) {
		currentTurret = turret;
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);

		switch (turret) {
		case MACHINE_GUN:
			titleTxt.setText("Machine Gun");
			break;
		case FLAME_THROWER:
			titleTxt.setText("Flame Thrower");
			break;
		case TESLA:
			titleTxt.setText("Tesla Coil");
			break;
		case LAZER:
			titleTxt.setText("Lazer");
			break;
		case CANNON:
			titleTxt.setText("Cannon");
			break;
		case MISSILE:
			titleTxt.setText("Missile Launcher");
			break;
		case ROCKETS:
			titleTxt.setText("Rocket Launcher");
			break;

		case NONE:
			titleTxt.setText("");
			break;
		}

		TextView descriptLeftTxt = (TextView) findViewById(R.id.descriptLeftTxt);

		((TextView) findViewById(R.id.descriptRightTxt)).setText("");
		if (saveData.hasBoughtTurret(turret)) {
			descriptLeftTxt.setText("Purchased");
		} else {
			if (turret != Turrets.Types.NONE) {
				descriptLeftTxt.setText("$" + Turrets.cost[turret.ordinal()]);

			} else {
				descriptLeftTxt.setText("");
			}

		}

		buyBtn.setVisibility(View.VISIBLE);
		if (saveData.hasBoughtTurret(turret)) {
			if (saveData.getCurrentTurret() == turret) {
				buyBtn.setVisibility(View.INVISIBLE);
			} else {
				buyBtn.setImageResource(R.drawable.shop_equip);
			}
		} else {
			buyBtn.setImageResource(R.drawable.shop_buy);
		}

	}

	/**
	 * Highlights the guns tab and rebuilds the strip from scratch, with the two upgrades first and
	 * then the guns. Each listener captures its own tile so setCurrentPanel can highlight it. The
	 * scroll is reset to the fixed offset only when arriving from another tab, so a redraw after a
	 * purchase keeps the player's position.
	 */
	private void fillBuyPanelGuns() {
		ImageView buyJeepBtn = (ImageView) findViewById(R.id.buyJeepBtn);
		ImageView buyGunsBtn = (ImageView) findViewById(R.id.buyGunsBtn);
		ImageView buyTurretBtn = (ImageView) findViewById(R.id.buyTurretBtn);

		buyJeepBtn.setImageResource(R.drawable.shop_buy_upgrades);
		buyGunsBtn.setImageResource(R.drawable.shop_buy_guns_selected);
		buyTurretBtn.setImageResource(R.drawable.shop_buy_turrets);

		final LinearLayout buyPanel = (LinearLayout) findViewById(R.id.buyPanel);
		buyPanel.removeAllViews();

		final ShopPanel accuracyBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		accuracyBtn.setGunUpgrade(Guns.Upgrades.ACCURACY, saveData);
		accuracyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Upgrades.ACCURACY);
				setCurrentPanel(accuracyBtn);

			}
		});
		final ShopPanel clipBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		clipBtn.setGunUpgrade(Guns.Upgrades.CLIPSIZE, saveData);
		clipBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Upgrades.CLIPSIZE);
				setCurrentPanel(clipBtn);
			}
		});

		final ShopPanel uziBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		uziBtn.setGun(Guns.Types.UZI, saveData);
		uziBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.UZI);
				setCurrentPanel(uziBtn);
			}
		});

		final ShopPanel p90Btn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		p90Btn.setGun(Guns.Types.P90, saveData);
		p90Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.P90);
				setCurrentPanel(p90Btn);
			}
		});

		final ShopPanel umpBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		umpBtn.setGun(Guns.Types.UMP45, saveData);
		umpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.UMP45);
				setCurrentPanel(umpBtn);
			}
		});

		final ShopPanel akBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		akBtn.setGun(Guns.Types.AK47, saveData);
		akBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.AK47);
				setCurrentPanel(akBtn);
			}
		});

		final ShopPanel m60Btn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		m60Btn.setGun(Guns.Types.M60, saveData);
		m60Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.M60);
				setCurrentPanel(m60Btn);
			}
		});

		final ShopPanel famasBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		famasBtn.setGun(Guns.Types.FAMAS, saveData);
		famasBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setGunTo(Guns.Types.FAMAS);
				setCurrentPanel(famasBtn);
			}
		});

		buyPanel.addView(accuracyBtn);
		buyPanel.addView(clipBtn);
		buyPanel.addView(uziBtn);
		buyPanel.addView(p90Btn);
		buyPanel.addView(umpBtn);
		buyPanel.addView(famasBtn);
		buyPanel.addView(akBtn);
		buyPanel.addView(m60Btn);

		if (page != Page.GUNS) {
			float heightRatio = ht / 480f;
			if (heightRatio > 1) {
				heightRatio = 1;
			}
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

			scrollView.scrollTo((int) (221 * heightRatio * 0.5f), 0);
		}

	}

	/**
	 * Highlights the turrets tab and rebuilds the turret tiles. The strip order differs from the
	 * order the tiles are created in. The scroll is reset only on a tab change.
	 */
	private void fillBuyPanelTurrets() {
		ImageView buyJeepBtn = (ImageView) findViewById(R.id.buyJeepBtn);
		ImageView buyGunsBtn = (ImageView) findViewById(R.id.buyGunsBtn);
		ImageView buyTurretBtn = (ImageView) findViewById(R.id.buyTurretBtn);
		buyJeepBtn.setImageResource(R.drawable.shop_buy_upgrades);
		buyGunsBtn.setImageResource(R.drawable.shop_buy_guns);
		buyTurretBtn.setImageResource(R.drawable.shop_buy_turrets_selected);
		LinearLayout buyPanel = (LinearLayout) findViewById(R.id.buyPanel);
		buyPanel.removeAllViews();

		final ShopPanel machineGunBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		machineGunBtn.setTurret(Turrets.Types.MACHINE_GUN, saveData);
		machineGunBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.MACHINE_GUN);
				setCurrentPanel(machineGunBtn);
			}
		});

		final ShopPanel teslaBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		teslaBtn.setTurret(Turrets.Types.TESLA, saveData);
		teslaBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.TESLA);
				setCurrentPanel(teslaBtn);
			}
		});

		final ShopPanel cannonBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		cannonBtn.setTurret(Turrets.Types.CANNON, saveData);
		cannonBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.CANNON);
				setCurrentPanel(cannonBtn);
			}
		});

		final ShopPanel lazerBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		lazerBtn.setTurret(Turrets.Types.LAZER, saveData);
		lazerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.LAZER);
				setCurrentPanel(lazerBtn);
			}
		});

		final ShopPanel flameBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		flameBtn.setTurret(Turrets.Types.FLAME_THROWER, saveData);
		flameBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.FLAME_THROWER);
				setCurrentPanel(flameBtn);
			}
		});

		final ShopPanel missileBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		missileBtn.setTurret(Turrets.Types.MISSILE, saveData);
		missileBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.MISSILE);
				setCurrentPanel(missileBtn);
			}
		});

		final ShopPanel rocketsBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		rocketsBtn.setTurret(Turrets.Types.ROCKETS, saveData);
		rocketsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTurretTo(Turrets.Types.ROCKETS);
				setCurrentPanel(rocketsBtn);
			}
		});

		buyPanel.addView(machineGunBtn);
		buyPanel.addView(flameBtn);
		buyPanel.addView(teslaBtn);
		buyPanel.addView(lazerBtn);
		buyPanel.addView(cannonBtn);
		buyPanel.addView(missileBtn);
		buyPanel.addView(rocketsBtn);

		if (page != Page.TURRETS) {
			float heightRatio = ht / 480f;
			if (heightRatio > 1) {
				heightRatio = 1;
			}
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

			scrollView.scrollTo((int) (221 * heightRatio * 0.5f), 0);
		}

	}

	/**
	 * Highlights the jeep tab and rebuilds its six tiles. It is also called after each jeep
	 * purchase so the tiles show updated counts and ownership. The scroll is reset only on a tab
	 * change.
	 */
	private void fillBuyPanelJeep() {
		ImageView buyJeepBtn = (ImageView) findViewById(R.id.buyJeepBtn);
		ImageView buyGunsBtn = (ImageView) findViewById(R.id.buyGunsBtn);
		ImageView buyTurretBtn = (ImageView) findViewById(R.id.buyTurretBtn);
		buyJeepBtn.setImageResource(R.drawable.shop_buy_upgrades_selected);
		buyGunsBtn.setImageResource(R.drawable.shop_buy_guns);
		buyTurretBtn.setImageResource(R.drawable.shop_buy_turrets);

		LinearLayout buyPanel = (LinearLayout) findViewById(R.id.buyPanel);
		buyPanel.removeAllViews();

		final ShopPanel grenadeBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		grenadeBtn.setJeepUpgrade(JeepUpgrades.Types.GRENADE, saveData);
		grenadeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.GRENADE);
				setCurrentPanel(grenadeBtn);
			}
		});

		final ShopPanel oilBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		oilBtn.setJeepUpgrade(JeepUpgrades.Types.OIL, saveData);
		oilBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.OIL);
				setCurrentPanel(oilBtn);
			}
		});

		final ShopPanel repairBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		repairBtn.setJeepUpgrade(JeepUpgrades.Types.REPAIR, saveData);
		repairBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.REPAIR);
				setCurrentPanel(repairBtn);
			}
		});

		final ShopPanel increaseBtn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		increaseBtn.setJeepUpgrade(JeepUpgrades.Types.INCREASEHEALTH, saveData);
		increaseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.INCREASEHEALTH);
				setCurrentPanel(increaseBtn);
			}
		});

		final ShopPanel defender1Btn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		defender1Btn.setJeepUpgrade(JeepUpgrades.Types.DEFENDER1, saveData);
		defender1Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.DEFENDER1);
				setCurrentPanel(defender1Btn);
			}
		});

		final ShopPanel defender2Btn = new ShopPanel(getApplicationContext(), stencil, wt, ht);
		defender2Btn.setJeepUpgrade(JeepUpgrades.Types.DEFENDER2, saveData);
		defender2Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpgradeTo(JeepUpgrades.Types.DEFENDER2);
				setCurrentPanel(defender2Btn);
			}
		});

		buyPanel.addView(grenadeBtn);
		buyPanel.addView(oilBtn);
		buyPanel.addView(repairBtn);
		buyPanel.addView(increaseBtn);
		buyPanel.addView(defender1Btn);
		buyPanel.addView(defender2Btn);

		if (page != Page.JEEP) {
			float heightRatio = ht / 480f;
			if (heightRatio > 1) {
				heightRatio = 1;
			}
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
			scrollView.scrollTo((int) (221 * heightRatio * 0.5f), 0);
		}
	}

	/**
	 * Required by PriceReciever. The shop does nothing when prices arrive.
	 */
	@Override
	public void gotPrices() {

	}

	/**
	 * Reconciles store purchases with the saves. For each pack, the owned count is compared with
	 * the count already credited, only the difference is paid out, and the new count is stored.
	 * For example, 1 credited and 3 owned of the 20000 pack adds 40000 money. A second call then
	 * adds nothing. The first three packs add money and the last three add experience, and any
	 * credit turns ads off.
	 */
	public void doInitializeOwnedItems() {
		
		if (sharedSaveData.getGold20000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_20000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_20000_xp");
			int amount = amountOwned - sharedSaveData.getGold20000Bought();
			sharedSaveData.setGold20000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (amount * 20000));
			
		}
		
		if (sharedSaveData.getGold50000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_50000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_50000_xp");
			int amount = amountOwned - sharedSaveData.getGold50000Bought();
			sharedSaveData.setGold50000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (50000 * amount));
		}
		
		if (sharedSaveData.getGold300000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_300000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_300000_xp");
			int amount = amountOwned - sharedSaveData.getGold300000Bought();
			sharedSaveData.setGold300000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setMoney(saveData.getMoney() + (300000 * amount));
		}
		
		if (sharedSaveData.getXp1000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_1000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_1000_xp");
			int amount = amountOwned - sharedSaveData.getXp1000Bought();
			sharedSaveData.setXp1000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 1000));
		}
		
		if (sharedSaveData.getXp3000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_3000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_3000_xp");
			int amount = amountOwned - sharedSaveData.getXp3000Bought();
			sharedSaveData.setXp3000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 3000));
		}
		
		if (sharedSaveData.getXp10000Bought() < inAppManager.getAmountPurchased("speedboat_shooting_10000_xp")) {
			int amountOwned = inAppManager.getAmountPurchased("speedboat_shooting_10000_xp");
			int amount = amountOwned - sharedSaveData.getXp10000Bought();
			sharedSaveData.setXp10000Bought(amountOwned);
			sharedSaveData.hideAds();
			saveData.setExp(saveData.getExp() + (amount * 10000));
		}
		
		// Both stores are written at once, so a credited pack and its updated count are saved
		// together.
		sharedSaveData.save(getApplicationContext());
		saveData.save(getApplicationContext());

	}

	/**
	 * The three shop tabs.
	 */
	private enum Page {
		JEEP, GUNS, TURRETS
	}

}
