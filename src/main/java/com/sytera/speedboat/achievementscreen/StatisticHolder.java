/*
 * Builds a horizontal row with a white name label followed directly by a yellow value label, both
 * size 12 in the given typeface. The two labels have no padding between them, so any gap has to
 * come from the strings themselves.
 */
package com.sytera.speedboat.achievementscreen;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import com.sytera.speedboat.R;
import com.sytera.ui.TypeFaceTextView;

public class StatisticHolder extends LinearLayout {

    public StatisticHolder(Context context, String name, String value, Typeface stencil) {
        super(context);

        this.setOrientation(HORIZONTAL);

        TypeFaceTextView fixedName = new TypeFaceTextView(context);
        fixedName.setTextSize(12);
        fixedName.setTypeface(stencil);
        fixedName.setText(name);
        fixedName.setTextColor(context.getResources().getColor(R.color.white));

        TypeFaceTextView myValue = new TypeFaceTextView(context);
        myValue.setTextSize(12);
        myValue.setTypeface(stencil);
        myValue.setText(value);
        myValue.setTextColor(context.getResources().getColor(R.color.yellow));

        this.addView(fixedName);
        this.addView(myValue);
    }
}
