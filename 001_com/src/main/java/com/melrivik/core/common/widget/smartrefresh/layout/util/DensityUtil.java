/*
 * Readable-named wrapper that forwards dp-to-pixel conversion to the short-named b helper and
 * returns its rounded result unchanged.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.util;

import com.melrivik.core.common.widget.smartrefresh.layout.c.b;

/**
 * Density conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to pixels on this screen.
     */
    public static int dp2px(float dp) {
        return b.a(dp);
    }
}
