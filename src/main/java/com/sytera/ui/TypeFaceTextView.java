package com.sytera.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the game's stencil font (assets/font/stencilstd.ttf), whether made in code or in a
 * layout.
 */
public class TypeFaceTextView extends TextView {

	private static Typeface stencil;

	public TypeFaceTextView(Context context) {
		super(context);
		useStencil(context);
	}

	public TypeFaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		useStencil(context);
	}

	private void useStencil(Context context) {
		if (stencil == null) {
			stencil = Typeface.createFromAsset(context.getAssets(), "font/stencilstd.ttf");
		}
		setTypeface(stencil);
	}
}
