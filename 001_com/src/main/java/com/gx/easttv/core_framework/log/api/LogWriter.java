package com.gx.easttv.core_framework.log.api;

/**
 * The settings of the log output, set in a chain.
 */
public interface LogWriter {

    /** Turns logging on or off. */
    LogWriter setDebugEnabled(boolean enabled);

    /** Sets the tag the messages carry. */
    LogWriter setTag(String tag);

    /** Adds the thread name to each message, or not. */
    LogWriter setThreadInfoEnabled(boolean enabled);

    /** Adds the calling class and method to each message, or not. */
    LogWriter setStackTraceEnabled(boolean enabled);

    /** Sets the lowest level printed, in android.util.Log's numbers less one (1 is debug). */
    LogWriter setLevel(int level);
}
