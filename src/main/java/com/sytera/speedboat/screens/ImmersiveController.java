/*
 * Applies and reapplies full-screen mode to one Activity's window. hideSystemUI sets the hideUI
 * flag and hides the bars, and showSystemUI clears the flag and shows them again.
 * onWindowFocusChanged and onResume repeat the hiding when called, but only while that flag is
 * set. Each method takes one of two paths: on API 16 or later without a hardware back key it sets
 * decor-view system UI flags, otherwise it sets or clears the window FULLSCREEN flag.
 */
package com.sytera.speedboat.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class ImmersiveController {
	private Activity mainActivity;
	/**
	 * Set by hideSystemUI and cleared by showSystemUI; the focus, resume and delayed re-hide paths
	 * act only while it is true.
	 */
	private boolean hideUI = false;
	
	public ImmersiveController(Activity activity)
	{
		mainActivity = activity;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hideUI)
		{
			// A device with a hardware back key takes the window-flag path, so its navigation bar
			// is never hidden through decor flags here.
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasBackKey)
			{
				// Uses IMMERSIVE_STICKY here, while onResume and hideSystemUI use plain IMMERSIVE,
				// so bars brought back by a swipe after a focus change hide again by themselves.
				mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			else
			{
				mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onResume()
	{
		// Any exception from the window calls is swallowed, leaving the bars in whatever state
		// they were.
		try
		{
			if (hideUI)
			{
				boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasBackKey)
				{
					mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
				}
				else
				{
					mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void hideSystemUI()
	{
		// Set first, so that from now on onWindowFocusChanged and onResume also reapply the
		// hiding, on either path.
		hideUI = true;
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasBackKey)
		{
			System.out.println("here in full");
			mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
			
			// Re-hide the system bars a couple of seconds after they reappear
			mainActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
			(new View.OnSystemUiVisibilityChangeListener()
			{
				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// Each visibility change while hidden starts a new thread. The thread waits
					// 2000 ms, then applies the flags again through runOnUiThread, because view
					// calls must run on the UI thread, unless showSystemUI has run meanwhile.
					if (hideUI)
					{
						Thread t = new Thread(new Runnable()
						{
							public void run()
							{
								try
								{
									// An interrupted sleep is ignored, and the re-hide is still
									// posted straight away.
									Thread.sleep(2000);
								}
								catch (Exception e)
								{
									
								}
								mainActivity.runOnUiThread(new Runnable()
								{
									public void run()
									{
										try
										{
											if (hideUI)
												mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
										}
										catch (Exception e)
										{
											
										}
									}
								});
							}
						});
						t.start();
					}
				}
				
			});
		}
		else
		{
			// This path installs no visibility listener, so nothing re-hides the bars after they
			// appear.
			mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showSystemUI()
	{
		hideUI = false;
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasBackKey)
		{
			// Keeps only the LAYOUT flags, so content stays laid out as if the bars were hidden
			// while the HIDE and FULLSCREEN flags are removed and the bars show.
			mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		else
		{
			// The listener from hideSystemUI stays attached but does nothing while hideUI is
			// false.
			mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
