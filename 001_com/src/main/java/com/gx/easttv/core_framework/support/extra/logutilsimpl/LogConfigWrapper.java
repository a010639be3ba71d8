/*
 * Holds the settings that Logger reads on every print, in one eagerly created instance behind a
 * private constructor. The setters come from LogWriter and return this so they can be chained.
 */
package com.gx.easttv.core_framework.support.extra.logutilsimpl;

import com.gx.easttv.core_framework.log.api.LogWriter;

/**
 * The settings of {@link Logger}: on or off, tag, lowest level, thread name and caller. The SDK
 * finds it by name and hands it, with a Logger, to the framework's log.
 */
public final class LogConfigWrapper implements LogWriter {
    private static final LogConfigWrapper CONFIG = new LogConfigWrapper();

    /**
     * Every field is volatile, so a change made on one thread is seen by Logger on other threads.
     * Each field is read on its own, so changes to several fields together are not seen as one
     * step.
     */
    private volatile boolean debugEnabled = true;
    private volatile String tag = "LogHelper";
    private volatile boolean threadInfoEnabled;
    private volatile boolean stackTraceEnabled;
    /**
     * Logger compares this with the Android priority minus one. The default of 2 drops verbose
     * messages (2 - 1 = 1) and keeps debug and above (3 - 1 = 2).
     */
    private volatile int level = 2;

    private LogConfigWrapper() {
    }

    /** The shared settings. */
    public static LogConfigWrapper getLogConfig() {
        return CONFIG;
    }

    @Override
    public LogWriter setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
        return this;
    }

    @Override
    public LogWriter setTag(String tag) {
        // A null or empty tag falls back to the default "LogHelper", so Log.println always gets a
        // non-empty tag.
        this.tag = tag == null || tag.isEmpty() ? "LogHelper" : tag;
        return this;
    }

    @Override
    public LogWriter setThreadInfoEnabled(boolean enabled) {
        this.threadInfoEnabled = enabled;
        return this;
    }

    @Override
    public LogWriter setStackTraceEnabled(boolean enabled) {
        this.stackTraceEnabled = enabled;
        return this;
    }

    @Override
    public LogWriter setLevel(int level) {
        this.level = level;
        return this;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getTag() {
        return tag;
    }

    public boolean isThreadInfoEnabled() {
        return threadInfoEnabled;
    }

    public boolean isStackTraceEnabled() {
        return stackTraceEnabled;
    }

    public int getLevel() {
        return level;
    }
}
