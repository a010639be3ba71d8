package com.gx.easttv.core_framework.utils;

import android.content.Context;
import android.graphics.Point;

/**
 * The screen size in px.
 */
public class ScreenUtils {

    protected ScreenUtils() {
    }

    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    /** The screen height in px. */
    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }

    /** The screen width (x) and height (y) in px. */
    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    /** The dp value in px. */
    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
