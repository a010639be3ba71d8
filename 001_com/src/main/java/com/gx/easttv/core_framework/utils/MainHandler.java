/*
 * Adds nothing to SafeHandler; the constructor hands the looper straight to it.
 */
package com.gx.easttv.core_framework.utils;

import android.os.Looper;

/**
 * The crash-safe {@link SafeHandler} under the name some callers use.
 */
public class MainHandler extends SafeHandler {

    public MainHandler(Looper looper) {
        super(looper);
    }
}
