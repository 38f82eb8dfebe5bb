/*
 * Makes card backgrounds as GradientDrawables with a fill, rounded corners and a coloured edge.
 */
package com.quadelix.emoji;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableHelper {
    private DrawableHelper() {
    }

    /** A rounded background filled with color and edged with the theme's colour. */
    public static Drawable createBackground(int color, int themeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius of 24 and the stroke width of 3 are raw pixels, not dp.
        drawable.setCornerRadius(24f);
        drawable.setStroke(3, themeColor);
        return drawable;
    }
}
