/*
 * Writes error-level log lines. The overloads without a tag use the default tag, and the throwable
 * overload passes the throwable to Log.e so its stack trace is printed.
 */
package com.my.sdk.core_framework.log;

import android.util.Log;

/**
 * Error logging of the push SDK: messages and throwables go to the Android log under one tag
 * (or the caller's).
 */
public final class LogUtils {

    /** The tag of messages logged without one. */
    public static final String TAG = "STPush";

    private LogUtils() {
    }

    /**
     * Logs a message at error level under {@link #TAG}.
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Logs a message at error level under the given tag.
     */
    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so the call still logs a line.
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a throwable, with its stack trace, at error level under {@link #TAG}.
     */
    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
