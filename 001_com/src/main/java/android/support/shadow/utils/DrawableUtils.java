/*
 * Builds ad-view backgrounds in code instead of from resources. Each call returns a new
 * GradientDrawable, so changing one does not affect another.
 */
package android.support.shadow.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables the ad views build in code.
 */
public class DrawableUtils {

    /**
     * A left-to-right gradient from the first colour to the second.
     */
    public static Drawable createGradient(int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
    }
}
