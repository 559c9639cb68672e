/*
 * Shows the achievements queued as pending, in landscape with no title bar, and commits them. For
 * each one, the pending flag is cleared, the achievement is marked unlocked, its XP value is
 * added, and a panel for it is shown. Both save stores are written once after the loop, and
 * tapping the panel list closes the screen.
 */
package com.sytera.speedboat.screens;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sytera.speedboat.R;
import com.sytera.speedboat.achievementscreen.AchievmentPanel;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.saves.SaveData;
import com.sytera.speedboat.saves.SharedSaveData;

public class AchievementUnlockedScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int wt = displaymetrics.widthPixels;
		int ht = displaymetrics.heightPixels;
		setContentView(R.layout.achievementunlockedscreen);
		Typeface stencil = Typeface.createFromAsset(getAssets(),
				"font/stencilstd.ttf");

		SharedSaveData sharedSaveData = SharedSaveData
				.getInstance(getApplicationContext());
		SaveData saveData = SaveData.getInstance(getApplicationContext());

		LinearLayout achHolder = (LinearLayout) findViewById(R.id.achHolder);

		for (int i = 0; i < Achievements.Types.values().length; i++) {

			// pending and value are indexed by the enum ordinal, so they must stay in the same
			// order as Achievements.Types.
			if (Achievements.pending[i]) {
				Achievements.pending[i] = false;
				sharedSaveData
						.setUnlockedAchievement(Achievements.Types.values()[i]);
				sharedSaveData.addStartXPFromAchievement(
						Achievements.value[i], getApplicationContext());

				AchievmentPanel panel = new AchievmentPanel(
						getApplicationContext(), Achievements.Types.values()[i],
						wt, ht, stencil, sharedSaveData);

				achHolder.addView(panel);
			}
		}
		// Saved after every flag is processed, even when none were pending.
		saveData.save(getApplicationContext());
		sharedSaveData.save(getApplicationContext());

		achHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

}
