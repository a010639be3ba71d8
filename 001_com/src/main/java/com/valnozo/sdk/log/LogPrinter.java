/*
 * Forwards the SDK's log lines to android.util.Log, debug or error, under the caller's tag.
 */
package com.valnozo.sdk.log;

import android.util.Log;

/**
 * The wake-up SDK's log.
 */
public final class LogPrinter {

    private LogPrinter() {
    }

    /** Logs a message at debug level. */
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", since Log rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs a failure at error level. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
