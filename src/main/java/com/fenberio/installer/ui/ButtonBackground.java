/*
 * Builds button backgrounds as state lists of rounded GradientDrawables in one colour.
 */
package com.fenberio.installer.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonBackground {

    /** A rounded background in the colour, darker while pressed. */
    public static Drawable create(int color) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed shade scales each channel by 3/4 with integer division, so red 101 becomes
        // 75, and Color.rgb makes the result fully opaque.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                rounded(Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4)));
        // Added last because an empty state set matches every state, and StateListDrawable uses
        // the first state that matches.
        drawable.addState(new int[]{}, rounded(color));
        return drawable;
    }

    private static Drawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(8 * Resources.getSystem().getDisplayMetrics().density);
        return shape;
    }
}
