/*
 * Converts sizes between dp, sp and px through display metrics, and reports the screen size in px.
 * Every conversion reads its metrics through one helper, which takes the given context's resources
 * or, for a null context, the system resources. The many alias methods only forward to dp2px or
 * sp2px, with or without a context.
 */
package com.gx.easttv.core_framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between dp, sp and px with the display metrics of the context given, or of the system
 * when none is given, and gives the screen size in px.
 */
public class DensityUtils {

    protected DensityUtils() {
    }

    /**
     * A null context falls back to the system resources' metrics, which do not carry configuration
     * that only the app's own resources hold.
     */
    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    /** The dp value in px, as a float. */
    public static float dp2pxFloat(Context context, float dp) {
        // applyDimension multiplies dp by the density, so at density 2.75, 16 dp gives 44.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    /** The dp value in px, as a float. */
    public static float dp2pxFloat(float dp) {
        return dp2pxFloat(null, dp);
    }

    /** The dp value in px, rounded. */
    public static int dp2px(Context context, float dp) {
        // Math.round on a float rounds half up to an int: 10.5 dp at density 1.5 is 15.75 px and
        // is returned as 16.
        return Math.round(dp2pxFloat(context, dp));
    }

    /** The dp value in px, rounded. */
    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dipToPx(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPxRounded(float dp) {
        return dp2px(null, dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int convertDpToPx(float dp) {
        return dp2px(null, dp);
    }

    /** The px value in dp, rounded. */
    public static int pxToDp(float px) {
        // The reverse conversion always uses the system metrics, even where the forward one was
        // given a context; 33 px at density 3.0 gives 11 dp.
        return Math.round(px / metrics(null).density);
    }

    /** The sp value in px, rounded. */
    public static int sp2px(Context context, float sp) {
        // For sp the factor is the scaled density, which includes the user's font size setting, so
        // the same number can give more px as sp than as dp.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    /** The sp value in px, rounded. */
    public static int sp2px(float sp) {
        return sp2px(null, sp);
    }

    /** Same as {@link #sp2px(float)}. */
    public static int spToPx(float sp) {
        return sp2px(null, sp);
    }

    /** Same as {@link #sp2px(Context, float)}. */
    public static int sp(Context context, float sp) {
        return sp2px(context, sp);
    }

    /** Same as {@link #sp2px(float)}. */
    public static int sp(float sp) {
        return sp2px(null, sp);
    }

    /** The px value in sp, rounded. */
    public static int px2sp(float px) {
        // Always divides by the system scaled density; with a scaled density of 2.0, 29 px is 14.5
        // sp and rounds to 15.
        return Math.round(px / metrics(null).scaledDensity);
    }

    /** Same as {@link #px2sp(float)}. */
    public static int pxToSp(float px) {
        return px2sp(px);
    }

    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** The screen height in px. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
