package com.gx.easttv.core_framework.utils;

import android.os.Looper;

/**
 * The crash-safe {@link SafeHandler} under the name some callers use.
 */
public class WeakHandler extends SafeHandler {

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
