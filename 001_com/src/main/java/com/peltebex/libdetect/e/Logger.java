/*
 * Writes debug messages under one tag, only while the manager reports debug mode; the check runs
 * on every call.
 */
package com.peltebex.libdetect.e;

import android.util.Log;

import com.peltebex.libdetect.HealthDetectManager;

/**
 * The detection library's log: writes a message while HealthDetectManager is in debug mode.
 */
public class Logger {

    private static final String TAG = "libdetect";

    public static void log(String msg) {
        if (HealthDetectManager.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
