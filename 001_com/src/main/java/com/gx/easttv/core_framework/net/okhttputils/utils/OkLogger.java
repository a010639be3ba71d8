/*
 * Forwards HTTP-layer error and debug messages unchanged to LogHelper, so LogHelper's own tag,
 * level and output rules decide what appears.
 */
package com.gx.easttv.core_framework.net.okhttputils.utils;

import com.gx.easttv.core_framework.log.LogHelper;

/**
 * The log of the HTTP layer, written through {@link LogHelper}.
 */
public class OkLogger {

    private OkLogger() {
    }

    /** Logs an error. */
    public static void e(Object message) {
        LogHelper.e(message);
    }

    /** Logs a debug message. */
    public static void d(Object message) {
        LogHelper.d(message);
    }
}
