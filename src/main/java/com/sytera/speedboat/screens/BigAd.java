/*
 * Full-screen overlay with a gradient background that centers an ad image box, with a close button
 * near the box's top-right corner. The caller adds it to bigAdHolder. Tapping the close button
 * only removes the overlay, while tapping anywhere else on the overlay also opens the link through
 * MoreGames.openStore.
 */
package com.sytera.speedboat.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.speedboat.R;

public class BigAd extends LinearLayout{


	public BigAd(final Context context, final RelativeLayout bigAdHolder,
			float heightRatio, Bitmap image, final String link) {
		super(context);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		setBackgroundResource(R.drawable.gradient);
		
		
		setLayoutParams(params2);
		setGravity(Gravity.CENTER);
		
		LinearLayout hold = new LinearLayout(context);
		addView(hold);
		
		// Sizes are base units scaled by heightRatio: with 0.5, the image is 375x196 and the
		// button 34x34 with 10 px margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (750 * heightRatio), (int) (392 * heightRatio));
		hold.setLayoutParams(params);
		

		BitmapDrawable bmd = new BitmapDrawable(image);

		hold.setBackgroundDrawable(bmd);

		LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.closebutton);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (68 * heightRatio), (int) (68 * heightRatio));
		params1.rightMargin = (int) (20 * heightRatio);
		params1.topMargin = (int) (20 * heightRatio);
		close.setLayoutParams(params1);

		final BigAd ad = this;
		
		// The close button handles its own tap, so the overlay's store listener does not also
		// fire.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bigAdHolder.removeView(ad);
			}
		});
		
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bigAdHolder.removeView(ad);
				MoreGames.openStore(context, link);
			}
		});
		

		// Right gravity places the close button at the right edge of the image box.
		hold.setGravity(Gravity.RIGHT);
		
		hold.addView(close);
	}
	

}
