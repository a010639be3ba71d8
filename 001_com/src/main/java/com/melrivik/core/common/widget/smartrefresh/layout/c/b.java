/*
 * Converts dp to pixels at the system display density, adding 0.5 before truncating to round: 10
 * dp at 2.75 gives 28.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.c;

import android.content.res.Resources;

/**
 * Density conversion (short names).
 */
public final class b {

    private b() {
    }

    /**
     * dp to pixels on this screen.
     */
    public static int a(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
