/* Stand-in for the OnceClick click aspect (not served): its settings, set once at start. */
package com.java02014.onceclick.aop;

/**
 * The settings of the once-click aspect.
 */
public final class OnceClickConfig {

    private static final long DEFAULT_INTERVAL = 500L;
    private static volatile boolean debug;

    private OnceClickConfig() {
    }

    /**
     * Sets whether dropped clicks are logged.
     */
    public static void init(boolean debugEnabled) {
        debug = debugEnabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The interval for a handler whose annotation names none.
     */
    public static long getDefaultInterval() {
        return DEFAULT_INTERVAL;
    }
}
