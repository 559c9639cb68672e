package com.sytera.speedboat.screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.sytera.speedboat.R;

/**
 * Splash screen that opens the title screen after a 2 second delay.
 */
public class PreLoader extends AVActivity {

	private Handler handler;
	private Launcher launcher;

	@Override
	public void onDestroy() {
		super.onDestroy();

		unbindDrawables(findViewById(R.id.rel1));
		System.gc();
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(R.layout.preloader);

		// launch the menu after 2 seconds
		handler = new Handler();
		launcher = new Launcher();
		
		processDynamicAds();

		handler.postDelayed(launcher, 2000);
	}

	public void onStop() {
		super.onStop();

		// The delayed launcher still fires after the stop. This flag makes it do nothing, so
		// leaving the splash opens no title screen until the splash is shown again.
		launcher.cancelled = true;
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// back on the splash: hand over to the title screen 2 seconds from now
		handler.removeCallbacks(launcher);
		launcher.cancelled = false;
		handler.postDelayed(launcher, 2000);
	}

	public void launchTitleScreen() {
		Intent myIntent;

		myIntent = new Intent(getApplicationContext(), TitleScreen.class);
		startActivity(myIntent);
		// Finishing removes the splash from the back stack.
		finish();
	}

	private class Launcher implements Runnable {
		public boolean cancelled = false;

		public void run() {
			if (!cancelled) {
				launchTitleScreen();
			}
		}
	}

}
