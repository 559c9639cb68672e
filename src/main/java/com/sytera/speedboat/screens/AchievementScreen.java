/*
 * Shows achievements and lifetime statistics in landscape, with a completed/total count on top.
 * One panel per achievement type goes into one list, and a column of label and value rows built
 * from SharedSaveData goes into another. setContentView must inflate the views before the setup
 * methods look them up, and every text uses the stencil font loaded once from assets. When the
 * screen is destroyed, drawables are detached from the rel1 tree.
 */
package com.sytera.speedboat.screens;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytera.math.AVMathFunctions;
import com.sytera.speedboat.R;
import com.sytera.speedboat.achievementscreen.AchievmentPanel;
import com.sytera.speedboat.achievementscreen.StatisticHolder;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.saves.SharedSaveData;

public class AchievementScreen extends AVActivity {

	/**
	 * The shared save singleton read by both setup methods; it is set in onCreate before they run.
	 */
	private SharedSaveData saveData;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches drawable callbacks and removes child views under rel1, so the destroyed
		// screen's views stop holding its drawables.
		unbindDrawables(findViewById(R.id.rel1));

		// Only asks the VM to collect garbage; the VM may ignore the request.
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because the base onCreate creates the analytics object used on the next
		// line.
		super.onCreate(savedInstanceState);
		analytics.sendScreenView("achievements");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Screen size in pixels, passed to each AchievmentPanel.
		int wt = displaymetrics.widthPixels;
		int ht = displaymetrics.heightPixels;

		saveData = SharedSaveData.getInstance(getApplicationContext());

		Typeface stencil = Typeface.createFromAsset(getAssets(),
				"font/stencilstd.ttf");

		// The layout must be set before the setup calls, because they look up achWindow and
		// statWindow in it.
		setContentView(R.layout.achievementscreen);

		setUpAchsWindow(wt, ht, stencil, saveData);

		setUpStatsWindow(stencil);

		TextView achCountTxt = (TextView) findViewById(R.id.achCountTxt);
		int achs = saveData.getAchievementsCompleted();
		int achTot = saveData.getTotalAchievements();
		// Shown as completed/total, so 7 of 20 gives "7/20".
		achCountTxt.setText(achs + "/" + achTot);
		achCountTxt.setTypeface(stencil);
		TextView title = (TextView) findViewById(R.id.achTitle);
		title.setTypeface(stencil);
		TextView statTxt = (TextView) findViewById(R.id.statTxt);
		statTxt.setTypeface(stencil);

	}

	/**
	 * Adds one panel per Achievements.Types value, in enum declaration order.
	 */
	private void setUpAchsWindow(int wt, int ht, Typeface stencil,
			SharedSaveData saveData) {

		LinearLayout achWindow = (LinearLayout) findViewById(R.id.achWindow);
		for (int i = 0; i < Achievements.Types.values().length; i++) {
			achWindow.addView(new AchievmentPanel(getApplicationContext(),
					Achievements.Types.values()[i], wt, ht, stencil, saveData));
		}

	}

	private void setUpStatsWindow(Typeface stencil) {

		LinearLayout statWindow = (LinearLayout) findViewById(R.id.statWindow);
		// Each row pairs a label with a value that is turned into text by concatenation with an
		// empty string.
		StatisticHolder waves = new StatisticHolder(this, "Waves Completed: ",
				saveData.getWavesSurvived() + "", stencil);

		// The float cast makes the division fractional: 37 hits out of 50 shots gives 0.74 * 100 =
		// 74.0 instead of the integer result 0. The value is then passed with 2 to roundDecimal
		// before display.
		double acc = ((float) saveData.getTotalHits() / saveData
				.getTotalShots()) * 100f;

		acc = AVMathFunctions.roundDecimal(acc, 2);

		StatisticHolder accuracy = new StatisticHolder(this, "Accuracy: ", acc
				+ "", stencil);
		StatisticHolder restarts = new StatisticHolder(this, "Restarts: ",
				saveData.getRestarts() + "", stencil);
		StatisticHolder goldEarned = new StatisticHolder(this, "Gold Earned: ",
				saveData.getMoneyGained() + "", stencil);
		StatisticHolder goldSpent = new StatisticHolder(this, "Gold Spent: ",
				saveData.getMoneySpent() + "", stencil);
		StatisticHolder xpEarned = new StatisticHolder(this, "XP Earned: ",
				saveData.getXpEarned() + "", stencil);
		StatisticHolder xpSpent = new StatisticHolder(this, "XP Spent: ",
				saveData.getXpSpent() + "", stencil);
		StatisticHolder miles = new StatisticHolder(this, "Miles Travelled: ",
				saveData.getDistance() + "", stencil);
		StatisticHolder bullets = new StatisticHolder(this, "Bullets Fired: ",
				saveData.getTotalShots() + "", stencil);
		StatisticHolder grenades = new StatisticHolder(this,
				"Grenades Thrown: ", saveData.getGrenadesThrown() + "", stencil);
		StatisticHolder bikesKilled = new StatisticHolder(this,
				"Divers destroyed: ", saveData.getBikesDestroyed() + "", stencil);
		StatisticHolder jeepsKilled = new StatisticHolder(this,
				"JetSki's destroyed: ", saveData.getJeepsDestroyed() + "", stencil);
		StatisticHolder buggiesKilled = new StatisticHolder(this,
				"Dinghy destroyed: ", saveData.getBuggiesDestroyed() + "", stencil);
		StatisticHolder gunJeepsKilled = new StatisticHolder(this,
				"Speedboats destroyed: ", saveData.getTrucksDestroyed() + "", stencil);
		StatisticHolder armouredJeepsKilled = new StatisticHolder(this,
				"PatrolBoats destroyed: ", saveData.getArmourDestroyed() + "", stencil);
		StatisticHolder apcsKilled = new StatisticHolder(this,
				"Yauchts destroyed: ", saveData.getTank1sDestroyed() + "", stencil);
		StatisticHolder tanksKilled = new StatisticHolder(this,
				"Destroyers destroyed: ", saveData.getTank2sDestroyed() + "", stencil);
		StatisticHolder sideCarsKilled = new StatisticHolder(this,
				"Subs destroyed: ", saveData.getSidecardsDestroyed() + "", stencil);
		StatisticHolder uh1sKilled = new StatisticHolder(this,
				"Helicopters's destroyed: ", saveData.getHueysDestroyed() + "", stencil);
		StatisticHolder ah1sKilled = new StatisticHolder(this,
				"Planes destroyed: ", saveData.getApachesDestroyed() + "", stencil);
		StatisticHolder b17sKilled = new StatisticHolder(this,
				"Jets destroyed: ", saveData.getAirplanesDestroyed() + "", stencil);

		// Kills is the sum of the eleven per-type counters listed below, so 3 divers and 5 jetskis
		// with nothing else gives 8.
		int killCount = 0;
		killCount += saveData.getBikesDestroyed();
		killCount += saveData.getJeepsDestroyed();
		killCount += saveData.getBuggiesDestroyed();
		killCount += saveData.getTrucksDestroyed();
		killCount += saveData.getArmourDestroyed();
		killCount += saveData.getTank1sDestroyed();
		killCount += saveData.getTank2sDestroyed();
		killCount += saveData.getSidecardsDestroyed();
		killCount += saveData.getHueysDestroyed();
		killCount += saveData.getApachesDestroyed();
		killCount += saveData.getAirplanesDestroyed();

		StatisticHolder kills = new StatisticHolder(this, "Kills: ", killCount
				+ "", stencil);

		// The order of addView sets the display order: waves, kills and accuracy first, then the
		// gold, XP, distance and weapon totals, then each per-type counter. Kills is shown second
		// even though it is built last.
		statWindow.addView(waves);
		statWindow.addView(kills);
		statWindow.addView(accuracy);
		statWindow.addView(restarts);
		statWindow.addView(goldEarned);
		statWindow.addView(goldSpent);
		statWindow.addView(xpEarned);
		statWindow.addView(xpSpent);
		statWindow.addView(miles);
		statWindow.addView(bullets);
		statWindow.addView(grenades);
		statWindow.addView(bikesKilled);
		statWindow.addView(jeepsKilled);
		statWindow.addView(buggiesKilled);
		statWindow.addView(gunJeepsKilled);
		statWindow.addView(armouredJeepsKilled);
		statWindow.addView(apcsKilled);
		statWindow.addView(tanksKilled);
		statWindow.addView(sideCarsKilled);
		statWindow.addView(uh1sKilled);
		statWindow.addView(ah1sKilled);
		statWindow.addView(b17sKilled);

	}

}
