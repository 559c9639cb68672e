/*
 * Main menu activity: on creation it fixes landscape, loads the stencil font, inflates the layout
 * and may queue a full-screen house advert through showBigAdvert. showBigAdvert counts how often
 * the screen has opened in the "AVAds" preferences and, from the second time on, posts a message
 * to bigAdHandler, which picks the next interstitial slot in rotation and adds a BigAd over the
 * root layout. onCreate also loads the ad list from AdDatabase along with each ad's image, scales
 * the title image to the screen height, and wires the more-games, start, privacy and achievements
 * buttons. getHeightRatio and showRateQuestion are helpers.
 */
package com.sytera.speedboat.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytera.games.MoreGameActivity;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Settings;
import com.sytera.webaccess.AdDatabase;
import com.jirbo.adcolony.AdColony;

public class TitleScreen extends AVActivity {

	private Typeface stencil;

	/**
	 * Created with the default constructor during field setup, so messages are handled on the
	 * thread that builds the activity, which is the UI thread.
	 */
	private Handler bigAdHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int ht = displaymetrics.heightPixels;

			float heightRatio = ht / 480.0f;
			
			SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
			// Slots rotate: the stored slot is used, falling back to 1 if no ad exists for it, and
			// slot + 1 is saved for next time. For example, a stored 3 with no InterstitialAd3
			// shows slot 1 and saves 2.
			int slot = settings.getInt("inter", 1);
			
			
			
			if(!adExists("InterstitialAd"+slot)){
				slot = 1;
				
			}
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("inter", slot+1);
			editor.commit();
			
			String link = getAdLink("InterstitialAd"+slot);
			Bitmap image = ForceGetAdImage("InterstitialAd"+slot);
			
			// With no image nothing is added, but the slot counter has already moved on.
			if (image != null) {
				RelativeLayout root = (RelativeLayout) findViewById(R.id.rel1);
				BigAd ad = new BigAd(getApplicationContext(), root, heightRatio,
						image, link);
				root.addView(ad);
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		unbindDrawables(findViewById(R.id.rel1));
		System.gc();
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		AdColony.configure(this, "version:1.1,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

		analytics.sendScreenView("title");

		// Volume keys on this screen adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		stencil = Typeface.createFromAsset(getAssets(),
				"font/stencilstd.ttf");

		setContentView(R.layout.titlescreen);

		// sendMessage from the UI thread only queues the message, so the advert is built after
		// onCreate has finished.
		showBigAdvert();

		adDatabase = new AdDatabase(getApplicationContext());
		// The ad list is read and the database closed at once; each ad then loads its own image.
		ads = adDatabase.getAds(this);
		adDatabase.close();

		for (int i = 0; i < ads.size(); i++) {
			ads.get(i).loadImage();
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int ht = displaymetrics.heightPixels;

		float heightRatio = ht / 480.0f;

		// The title image is 282 by 178 at the 480-pixel reference height; a 1080-pixel-high
		// display gives 2.25, so 634 by 400.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (282 * heightRatio), (int) (178 * heightRatio));
		
		ImageView titleImg = (ImageView) findViewById(R.id.titleImg);
		titleImg.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams((int) (247 * heightRatio),
				(int) (87* heightRatio));
		// Only the width and height are scaled; the right and bottom margins stay at 20 and 10 raw
		// pixels.
		params.setMargins(0, 0, 20,10);

		LinearLayout moreBtn = ((LinearLayout) findViewById(R.id.moreBtn));
		moreBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						MoreGameActivity.class);
				startActivity(myIntent);
			}
		});

		LinearLayout startButton = ((LinearLayout) findViewById(R.id.startBtn));
		startButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The saved wave defaults to 1 when nothing is stored; any other value opens
				// ShopScreen, while wave 1 goes straight into the game with NEW_TASK and CLEAR_TOP
				// flags.
				SharedPreferences preferences = getSharedPreferences(Settings.PREFS_NAME,
						Context.MODE_PRIVATE);
				int saveWave = preferences.getInt(Settings.SAVE_WAVE, 1);

				if (!(saveWave == 1)) {
					Intent myIntent = new Intent(getApplicationContext(),
							ShopScreen.class);
					startActivity(myIntent);
				} else {
					Intent myIntent = new Intent(getApplicationContext(),
							WarzoneGetaway.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);

				}
			}
		});

		LinearLayout privacyBtn = (LinearLayout) findViewById(R.id.privacyBtn);
		privacyBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.studio.example/privacy.php"));
				startActivity(browserIntent);

			}
		});

		ImageView title = (ImageView) findViewById(R.id.titleImg);
		params = new LinearLayout.LayoutParams(
				(int) (282 * heightRatio), (int) (178 * heightRatio));
		title.setLayoutParams(params);
		
		LinearLayout achBtn = ((LinearLayout) findViewById(R.id.achBtn));
		achBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						AchievementScreen.class);
				startActivity(myIntent);

			}
		});

		TextView moreTxt = (TextView) findViewById(R.id.moreTxt);
		TextView startTxt = (TextView) findViewById(R.id.startTxt);
		TextView gloryTxt = (TextView) findViewById(R.id.gloryTxt);
		TextView privacyTxt = (TextView) findViewById(R.id.privacyText);
		
		moreTxt.setTypeface(stencil);
		startTxt.setTypeface(stencil);
		gloryTxt.setTypeface(stencil);
		privacyTxt.setTypeface(stencil);
		

	}

	/* Invoke the rate question dialog box */
	protected void showRateQuestion(final String title, final String packageString) {
		SharedPreferences settings = getSharedPreferences("AVAds",
				MODE_PRIVATE);
		// The dialog appears only while "rated" is false; the editor is captured so the OK handler
		// can set it to true, after which this method shows nothing. Cancel leaves the flag unset,
		// so the question comes back on the next call.
		final boolean rated = settings.getBoolean("rated", false);
		final SharedPreferences.Editor editor = settings.edit();
		editor.commit();

		if (!rated) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Rate me in market");
			builder.setMessage(
					"Hello users, If you like "
							+ title
							+ ", please give us 5 stars. Your sustained support is the source of our improvement")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent myIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ packageString));
									startActivity(myIntent);
									editor.putBoolean("rated", true);
									editor.commit();

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/* Get the ratio between the smaller screen dimension and the default resolution */
	protected float getHeightRatio() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int ht = displaymetrics.heightPixels;
		int wt = displaymetrics.widthPixels;
		// Uses the smaller screen side, so the ratio is the same in either orientation: 1280 by
		// 720 gives 720 / 480 = 1.5. The inline calculations elsewhere in this class use
		// heightPixels only.
		if (ht > wt)
			ht = wt;

		return ht / 480.0f;
	}

	public void showBigAdvert() {
		
		SharedPreferences settings = getSharedPreferences("AVAds",
				MODE_PRIVATE);
		// The stored count starts at 0, so the very first open shows no advert and every later
		// open queues one.
		int opens = settings.getInt("times opened2", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("times opened2", opens +1);
		editor.commit();

		if(opens > 0){
			Message m = bigAdHandler.obtainMessage();
			bigAdHandler.sendMessage(m);
		}
	}

}
