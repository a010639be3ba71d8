/*
 * Resolves a colour resource id to its packed int through ContextCompat, which picks the
 * theme-aware call where the platform has it.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.c;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Colour lookup (short names).
 */
public final class e {

    private e() {
    }

    /**
     * The colour of the resource in the context's theme.
     */
    public static int a(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
