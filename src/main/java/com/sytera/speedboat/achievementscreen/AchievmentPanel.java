/*
 * Builds one achievement card: a background chosen by whether the achievement is unlocked, a
 * title, an icon beside the description, and a bottom row with an optional COMPLETE label and the
 * XP reward. Name, description and reward are read from the parallel arrays in Achievements at the
 * enum's ordinal, and the same ordinal is passed to saveData.unlockedAchievement. All children sit
 * in one RelativeLayout, which becomes the card's only child.
 */
package com.sytera.speedboat.achievementscreen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Achievements;
import com.sytera.speedboat.saves.SharedSaveData;
import com.sytera.ui.TypeFaceTextView;

public class AchievmentPanel extends LinearLayout {

    /**
     * With no layout rules, a RelativeLayout stacks every child at its top-left corner, so the
     * title, the middle row and the bottom row overlap. The middle and bottom rows fill the card,
     * and their gravity alone decides where their contents appear.
     */
    private RelativeLayout main;

    public AchievmentPanel(Context context, Achievements.Types ach, int wt, int ht, Typeface stencil, SharedSaveData saveData) {
        super(context);

        main = new RelativeLayout(context);

        if (saveData.unlockedAchievement(ach.ordinal())) {
            this.setBackgroundResource(R.drawable.ach_window_complete);
        } else {
            this.setBackgroundResource(R.drawable.ach_window);
        }

        //get the ratio of the phones screen
        float heightRatio = 1;
        // The scale only ever shrinks the card and never enlarges it. For example, ht 320 gives
        // 0.667, turning 401x154 into 267x102, while ht 720 keeps the ratio at 1.
        if (ht < 480)
            heightRatio = ht / 480f;

        //size the base window
        LayoutParams frameParams = new LayoutParams((int) (401f * heightRatio), (int) (154f * heightRatio));
        // Because the class extends LinearLayout, this LayoutParams is LinearLayout.LayoutParams.
        this.setLayoutParams(frameParams);

        //add the name
        TypeFaceTextView title = new TypeFaceTextView(context);
        // Padding, text sizes and the 60x60 icon below are fixed numbers and are not multiplied by
        // heightRatio, so on small screens they take up more of the shrunken card.
        title.setPadding(10, 5, 0, 0);

        title.setTypeface(stencil);
        title.setText(Achievements.names[ach.ordinal()]);
        title.setTextColor(context.getResources().getColor(R.color.textgreen));
        title.setTextSize(18);

        main.addView(title);

        //add the icon and description
        LinearLayout middle = new LinearLayout(context);
        // The middle row fills the card, so CENTER_VERTICAL centres the icon and description
        // vertically within the whole card.
        LayoutParams middleParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        middle.setLayoutParams(middleParams);
        middle.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(60, 60);
        icon.setPadding(15, 0, 0, 0);
        icon.setImageResource(R.drawable.ach_icon);
        icon.setLayoutParams(iconParams);
        middle.addView(icon);

        TypeFaceTextView descript = new TypeFaceTextView(context);
        descript.setTypeface(stencil);
        descript.setTextSize(12);
        descript.setPadding(10, 0, 0, 0);
        descript.setText(Achievements.descriptions[ach.ordinal()]);

        middle.addView(descript);

        main.addView(middle);

        //add the reward and completed
        LinearLayout base = new LinearLayout(context);
        base.setOrientation(HORIZONTAL);
        LayoutParams baseParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        base.setLayoutParams(baseParams);
        // The bottom row also fills the card, and BOTTOM gravity pushes its children to the card's
        // lower edge beneath the centred middle row.
        base.setGravity(Gravity.BOTTOM);

        //add the completed if appropriate
        LinearLayout left = new LinearLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        left.setLayoutParams(leftParams);
        left.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        left.setPadding(25, 0, 0, 10);

        // When the achievement is locked, left stays empty but keeps its padding.
        if (saveData.unlockedAchievement(ach.ordinal())) {
            TypeFaceTextView complete = new TypeFaceTextView(context);
            complete.setTypeface(stencil);
            complete.setTextSize(12);
            complete.setText("COMPLETE");
            complete.setTextColor(context.getResources().getColor(R.color.achgreen));

            left.addView(complete);
        }

        //add the reward
        LinearLayout right = new LinearLayout(context);
        // Left wraps its content, so right takes the width that remains, and BOTTOM|RIGHT puts the
        // reward in the lower-right corner.
        LayoutParams rightParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        right.setLayoutParams(rightParams);
        right.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        TypeFaceTextView reward = new TypeFaceTextView(context);
        reward.setTypeface(stencil);
        reward.setTextSize(12);
        reward.setText("REWARD: ");
        reward.setTextColor(context.getResources().getColor(R.color.yellow));

        right.addView(reward);

        TypeFaceTextView value = new TypeFaceTextView(context);
        value.setTypeface(stencil);
        value.setTextSize(12);
        // A reward of 50 shows as "50XP".
        value.setText(Achievements.value[ach.ordinal()] + "XP");
        value.setTextColor(context.getResources().getColor(R.color.white));
        right.addView(value);
        right.setPadding(0, 0, 10, 10);

        base.addView(left);
        base.addView(right);

        main.addView(base);

        this.addView(main);
    }
}
