/*
 * Shows the end-of-wave report. The title and image depend on whether the last wave was completed.
 * A Handler-driven Updater then reveals the last kills, accuracy, money and XP one at a time and
 * finally shows the continue button. onCreate also loads a rewarded video that adds 100 money, an
 * optional banner, an interstitial on a countdown or timer, and two square house ads rotated by a
 * static slot counter. Before building the layout it may start the achievements screen, and both
 * continue and back go to ShopScreen and finish this one.
 */
package com.sytera.speedboat.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytera.games.MoreGames;
import com.sytera.math.Point;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.webaccess.AdDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class LevelCompleteScreen extends AVActivity 
{
	private TextView killTxt, accuracyTxt, moneyTxt, xpTxt;
	private LinearLayout continueBtn;
	private SharedSaveData sharedSaveData;
	private Handler handler;
	private Updater updater;
	/**
	 * Full wake lock created in onCreate, acquired in onResume and released in onPause, so the two
	 * calls stay paired.
	 */
	private PowerManager.WakeLock wl;
	private RewardedVideoAd mAd;
	/**
	 * Static, so the house-ad rotation carries over between instances of this screen in the same
	 * process; holds the number of the next SquareAd entry to try.
	 */
	private static int slot = 1;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mAd.destroy(this);
		unbindDrawables(findViewById(R.id.screenLayout));
		System.gc();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		wl.release();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		wl.acquire();
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAd = MobileAds.getRewardedVideoAdInstance(this);
		mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.v("Videos", "Video loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reads the current money and writes it back plus a fixed 100; the amount in
                // rewardItem is not used.
                SaveData.getInstance(LevelCompleteScreen.this.getApplicationContext()).setMoney(SaveData.getInstance(LevelCompleteScreen.this.getApplicationContext()).getMoney() + 100);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.v("Videos", "Video failed to load");
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest);
        
        analytics.sendScreenView("level complete");
        adDatabase = new AdDatabase(getApplicationContext());	
		ads = adDatabase.getAds(this);
		// The database is closed right after the ads are read, before each ad loads its image.
		adDatabase.close();
		for (int i = 0; i < ads.size(); i++)
		{
			ads.get(i).loadImage();
		}
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but first acquired in onResume, which runs after onCreate.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sharedSaveData = SharedSaveData.getInstance(getApplicationContext());
        
        handler = new Handler();
		updater = new Updater();
        
        setContentView(R.layout.levelcomplete);
        
        continueBtn = (LinearLayout)findViewById(R.id.continueBtn);
        continueBtn.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				Intent myIntent = new Intent(getApplicationContext(), ShopScreen.class);
				startActivity(myIntent);
				finish();
			}
        });
        // Hidden until the Updater's fifth stage makes it visible, so continuing only becomes
        // possible after all four values are shown.
        continueBtn.setVisibility(View.INVISIBLE);
        
        // If anything is pending, this starts AchievementUnlockedScreen on top while this screen
        // goes on setting itself up.
        checkForNewAchievements();
        setUpTxt();
        correctSizes();
        
        
        // The banner is added only when shouldShowAds allows it; otherwise adHolder stays empty.
        if (sharedSaveData.shouldShowAds())
		{
			AdView advert = new AdView(this);
			advert.setAdSize(AdSize.BANNER);
			advert.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	
			advert.loadAd(new AdRequest.Builder().build());
	
			LinearLayout ad = (LinearLayout) findViewById(R.id.adHolder);
			ad.addView(advert);
		}
		
		

        LinearLayout ad = (LinearLayout)findViewById(R.id.ad);
        // If the current slot has no ad, the rotation restarts at SquareAd1. With only SquareAd1
        // and SquareAd2 present and slot at 3, slot resets to 1, this view gets SquareAd1, and
        // slot moves to 2.
        if (!adExists("SquareAd" + slot))
        {
        	slot = 1;
        }
        final String slotID = "SquareAd" + slot;
        slot++;
        // When no image comes back, the layout keeps its own background and clicks go to a fixed
        // MoreGames target instead.
        Bitmap image = ForceGetAdImage(slotID);
        if (image != null)
        {
        	ad.setBackgroundDrawable(new BitmapDrawable(image));
        	ad.setOnClickListener(new View.OnClickListener()
            {
    			public void onClick(View v)
    			{
    				// slotID is final, so the listener keeps the entry chosen now even though slot
    				// changes afterwards.
    				MoreGames.openStore(getApplicationContext(), getAdLink(slotID));
    			}
            });

        }
        else
        {
        	ad.setOnClickListener(new View.OnClickListener()
            {
    			public void onClick(View v)
    			{
    				MoreGames.openStore(getApplicationContext(), MoreGames.STICKMAN_STUNTS);
    			}
            });
        }
        
        LinearLayout ad2 = (LinearLayout)findViewById(R.id.ad2);
        // Same wrap-around check for the second view; with only SquareAd1 present, both views end
        // up on SquareAd1.
        if (!adExists("SquareAd" + slot))
        {
        	slot = 1;
        }
        final String slotID2 = "SquareAd" + (slot);
        Bitmap image2 = ForceGetAdImage(slotID2);
        slot++;
        if (image2 != null)
        {
        	ad2.setBackgroundDrawable(new BitmapDrawable(image2));
        	ad2.setOnClickListener(new View.OnClickListener()
            {
    			public void onClick(View v)
    			{
    				MoreGames.openStore(getApplicationContext(), getAdLink(slotID2));
    			}
            });
        }
        else
        {
        	ad2.setOnClickListener(new View.OnClickListener()
            {
    			public void onClick(View v)
    			{
    				MoreGames.openStore(getApplicationContext(), MoreGames.ZOMBIE_DEFENSE);
    			}
            });
        }
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Sizes scale against a 480-pixel-tall reference. A 1080-pixel-tall screen gives 2.25, so
        // each square ad is 288 px on a side and the continue button is 337 by 101 px after
        // truncation.
        float heightRatio = displaymetrics.heightPixels/480f;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(128 * heightRatio), (int)(128 * heightRatio));
        // One LayoutParams instance is shared by both ad views.
        ad2.setLayoutParams(params);
        ad.setLayoutParams(params);
        
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)(150 * heightRatio), (int)(45 * heightRatio));
        continueBtn.setLayoutParams(params1);
        
        // Starting from slot 1: ad takes SquareAd1 and ad2 takes SquareAd2 if it exists. The next
        // visit goes on from SquareAd3, or from slot 1 when that ad is missing.
        if (!adExists("SquareAd" + slot))
        	slot = 1;
        
        // Interstitial every few screens or after the minimum interval has passed
        if (savedInstanceState == null || !savedInstanceState.getBoolean("From this", false) )
		{
        	SharedPreferences sp = getSharedPreferences("Inters", MODE_PRIVATE);
        	// Defaults to 2 and drops by one per visit. The first visit leaves 1, and the second
        	// reaches 0, which qualifies. A shown interstitial sets it back to 2.
        	int toInter = sp.getInt("toInter", 2);
        	toInter--;
        	// A time in milliseconds that defaults to 0, so the time check passes on the first
        	// run. Later it qualifies once 300180 ms, just over five minutes, have passed since
        	// the last shown interstitial.
        	long interTime = sp.getLong("interTime", 0);
        	final SharedPreferences.Editor ed = sp.edit();
    		if (toInter <= 0 || (300180 + interTime) < System.currentTimeMillis())
    		{
    			// With ads off, the countdown is still decremented and saved below, so it keeps
    			// dropping below zero.
    			if (sharedSaveData.shouldShowAds())
    			{
    				final InterstitialAd inter = new InterstitialAd(this);
            		inter.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    		  
            		AdRequest adRequest1 = new AdRequest.Builder().build();
            		
            		inter.loadAd(adRequest1);
    		  
            		// Nothing is shown until onAdLoaded fires. The show then runs on the UI
            		// thread, and only then are the time and the countdown reset.
            		inter.setAdListener(new AdListener()
            		{
            			@Override
            			public void onAdLoaded()
            			{
            				runOnUiThread(new Runnable()
        					{
        						public void run()
        						{
        							if (inter.isLoaded())
        							{
        								inter.show();
        								// Uses the same editor as the countdown below; if this
        								// runs after that commit, it overwrites the decremented
        								// value with 2.
        								ed.putLong("interTime", System.currentTimeMillis());
        								ed.putInt("toInter", 2);
        								ed.commit();
        							}
        						}
        							
        					});
            			}
            		});
    			}
    		}
    		// Saved on every fresh visit, whether or not an interstitial was requested.
    		ed.putInt("toInter", toInter);
    		ed.commit();
		}
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Lets a recreated instance tell that it was restored from this screen.
		outState.putBoolean("From this", true);
	}
    
    @Override
	public void onStart()
	{
		super.onStart();
		// The first stage runs 300 ms after each start. Clearing cancelled after posting is still
		// in time, because the post runs later on this thread. stage is never reset, so after a
		// stop and start the reveal resumes where it stopped.
		handler.postDelayed(updater, 300);
		updater.cancelled = false;
	}
	
    private void correctSizes()
    {
        LinearLayout backLayout = (LinearLayout)findViewById(R.id.backLayout);
        
        LinearLayout completeImg = (LinearLayout)findViewById(R.id.completeImg);
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        int ht = displaymetrics.heightPixels;
        // Uses the same 480-pixel reference as onCreate; at 1080 pixels the back panel becomes
        // 1253 by 720 px and the image 562 px square.
        float heightRatio = ht/480f;
        
        Point backSize = new Point(557 * heightRatio, 320 * heightRatio);
        Point imgSize = new Point(250 * heightRatio, 250 * heightRatio);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)backSize.x, (int)backSize.y);
        backLayout.setLayoutParams(params);
        
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)imgSize.x, (int)imgSize.y);
        completeImg.setLayoutParams(params1);
        
        LinearLayout adWindow1 = (LinearLayout)findViewById(R.id.adwindow);
        LinearLayout adWindow2 = (LinearLayout)findViewById(R.id.adWindow2);
        
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(150 * heightRatio), (int)(150 * heightRatio));
        adWindow1.setLayoutParams(params2);
        adWindow2.setLayoutParams(params2);
    }
    
    private void setUpTxt()
    {
    	SaveData saveData = SaveData.getInstance(getApplicationContext());
    	
    	Typeface stencil = Typeface.createFromAsset(getAssets(), "font/stencilstd.ttf");
    	
    	TextView reportTxt = (TextView)findViewById(R.id.reportTxt);
    	TextView titleTxt = (TextView)findViewById(R.id.titleTxt);
    	TextView continueTxt = (TextView)findViewById(R.id.continueTxt);
    	
    	killTxt = (TextView)findViewById(R.id.killTxt);
    	accuracyTxt = (TextView)findViewById(R.id.accuracyTxt);
    	moneyTxt = (TextView)findViewById(R.id.moneyTxt);
    	xpTxt = (TextView)findViewById(R.id.xpTxt);
    	
    	TextView killLabel = (TextView)findViewById(R.id.killLabel);
    	TextView accuracyLabel = (TextView)findViewById(R.id.accuracyLabel);
    	TextView moneyLabel = (TextView)findViewById(R.id.moneyLabel);
    	TextView xpLabel = (TextView)findViewById(R.id.xpLabel);
    	
    	if (sharedSaveData.getLastComplete())
    	{
    		// Shows getWave minus one, so a stored wave of 6 reads as "Wave 5 Complete".
    		titleTxt.setText("Wave " + (saveData.getWave() - 1) + " Complete");
    		((LinearLayout)findViewById(R.id.completeImg)).setBackgroundResource(R.drawable.complete_success);
    	}
    	else
    	{
    		titleTxt.setText("Wave Failed");
    		((LinearLayout)findViewById(R.id.completeImg)).setBackgroundResource(R.drawable.complete_lose);
    	}
		// Value fields start blank, and the Updater fills them in after onStart.
		killTxt.setText("");
    	accuracyTxt.setText("");
    	moneyTxt.setText("");
    	xpTxt.setText("");
    	
    	continueTxt.setTypeface(stencil);
    	reportTxt.setTypeface(stencil);
    	titleTxt.setTypeface(stencil);
    	killTxt.setTypeface(stencil);
    	accuracyTxt.setTypeface(stencil);
    	moneyTxt.setTypeface(stencil);
    	xpTxt.setTypeface(stencil);
    	
    	killLabel.setTypeface(stencil);
    	accuracyLabel.setTypeface(stencil);
    	moneyLabel.setTypeface(stencil);
    	xpLabel.setTypeface(stencil);
    }
    
    private void checkForNewAchievements()
	{
		boolean showAchs = false;
		
		SharedSaveData sharedSaveData = SharedSaveData.getInstance(getApplicationContext());
		SaveData saveData = SaveData.getInstance(getApplicationContext());
		
		if (sharedSaveData.getKills() >= 100)
		{
			// Each threshold queues its achievement only if it is not yet unlocked, by marking the
			// static Achievements.pending array, which is not cleared here.
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.KILL100.ordinal()))
			{
				Achievements.pending[Achievements.Types.KILL100.ordinal()] = true;
				showAchs = true;
			}
		}
		
		if (sharedSaveData.getKills() >= 500)
		{
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.KILL500.ordinal()))
			{
				Achievements.pending[Achievements.Types.KILL500.ordinal()] = true;
				showAchs = true;
			}
		}
		
		if (sharedSaveData.getKills() >= 2000)
		{
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.KILL2000.ordinal()))
			{
				Achievements.pending[Achievements.Types.KILL2000.ordinal()] = true;
				showAchs = true;
			}
		}
		
		// Wave checks use strictly greater than, so WAVE10 needs getWave to return 11 or more.
		if (saveData.getWave() > 10)
		{
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.WAVE10.ordinal()))
			{
				Achievements.pending[Achievements.Types.WAVE10.ordinal()] = true;
				showAchs = true;
			}
		}
		
		if (saveData.getWave() > 50)
		{
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.WAVE50.ordinal()))
			{
				Achievements.pending[Achievements.Types.WAVE50.ordinal()] = true;
				showAchs = true;
			}
		}

		if (saveData.getWave() > 100)
		{
			if (!sharedSaveData.unlockedAchievement(Achievements.Types.WAVE100.ordinal()))
			{
				Achievements.pending[Achievements.Types.WAVE100.ordinal()] = true;
				showAchs = true;
			}
		}
		
		// Entries left true by earlier visits also trigger the screen, even when no new threshold
		// was met on this visit.
		for (int i = 0; i < Achievements.pending.length; i++)
		{
			if (Achievements.pending[i])
			{
				showAchs = true;
			}
		}
		
		if (showAchs)
		{
			Intent myIntent = new Intent(getApplicationContext(), AchievementUnlockedScreen.class);
	        startActivity(myIntent);
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back goes to the shop just as the continue button does, even before the report has
		// finished revealing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent myIntent = new Intent(getApplicationContext(), ShopScreen.class);
    		startActivity(myIntent);
			finish();
			result = true;
		}
		else 
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
    
    public void onStop()
	{
		super.onStop();
		
		// A still-posted Updater run then returns without touching any view.
		updater.cancelled = true;
	}
    
    // Reveals the result values one by one, then shows the continue button
    private class Updater implements Runnable
	{
		public boolean cancelled = false;
		/**
		 * Counts from 1 to 5. Stages 1 to 4 fill kills, accuracy, money and XP, and stage 5 shows
		 * the button and ends the chain without advancing.
		 */
		private int stage = 1;

		public void run()
		{
			if (!cancelled)
			{
				if (stage < 6)
				{
					if (stage == 1)
					{
						killTxt.setText("" + sharedSaveData.getLastKills());
					}
					else if (stage == 2)
					{
						accuracyTxt.setText(""+sharedSaveData.getLastAccuracy());
					}
					else if (stage == 3)
					{
						moneyTxt.setText("" + sharedSaveData.getLastMoney());
					}
					else if (stage == 4)
					{
						xpTxt.setText("" + sharedSaveData.getLastXP());
					}
					else
					{
						continueBtn.setVisibility(View.VISIBLE);
						cancelled = true;
					}
					
					if (!cancelled)
					{
						stage++;
						// Each stage schedules the next 300 ms later, so the button appears about
						// 1500 ms after onStart.
						handler.postDelayed(updater, 300);
					}
				}
			}
		}
		
	}
}
