/*
 * Caches one Typeface for the whole process in a static field.
 */
package com.peltebex.ble.ui.util;

import android.graphics.Typeface;

/**
 * The typeface of the alarm times (wheels and list).
 */
public final class FontUtils {

    private static Typeface typeface;

    private FontUtils() {
    }

    /**
     * The condensed sans-serif face, created once.
     */
    public static synchronized Typeface getTypeface() {
        // The method is synchronized, so two first callers cannot both create it.
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return typeface;
    }
}
