/*
 * Reads display metrics from the context's resources on each call, so the values follow the
 * current configuration; for example, width and height swap after a rotation.
 */
package com.brinotro.chocolateime.game;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes that game pages ask for, in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * density is the pixel ratio: 3.0 on a screen where 1 dp is 3 px.
     */
    public static float getPixelRatio(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The height of the status bar, or 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen resource by name. getIdentifier returns 0 when the
        // name is not found, and that gives a height of 0 here.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
