/*
 * Adds nothing to SafeHandler; the only constructor hands the given looper straight to it.
 */
package com.gx.easttv.core_framework.utils;

import android.os.Looper;

/**
 * The crash-safe {@link SafeHandler} under the name some callers use.
 */
public class MainThreadHandler extends SafeHandler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
