/*
 * Logging facade: each one-argument level method forwards its message to the matching tag-taking
 * overload with the fixed tag "PLogger". As shown, the tag-taking overloads have empty bodies, so
 * no level writes anything.
 */
package com.melrivik.core.app.log;

/**
 * 日志记录
 *
 */
public class PLogger {

    private static final String TAG = "PLogger";
    private static final boolean ENABLED = false;

    public static void verbose(String message) {
        verbose(TAG, message);
    }

    public static void verbose(String tag, String message) {
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String message) {
    }

}
