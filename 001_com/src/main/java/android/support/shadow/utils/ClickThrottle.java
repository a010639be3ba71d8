/*
 * One static timestamp guards every caller, so a click anywhere within the interval after any
 * accepted click is refused.
 */
package android.support.shadow.utils;

import android.os.SystemClock;

/**
 * Lets an ad click through at most once per interval, so a double tap opens one target.
 */
public class ClickThrottle {
    public static final long INTERVAL_MS = 500;

    /**
     * Starts at -500 so the first click passes even near time 0; a pass at 1000 ms refuses 1300
     * and accepts 1500, and a refused click does not move the window.
     */
    private static long lastPassed = -INTERVAL_MS;

    /**
     * True, and the interval restarts, when INTERVAL_MS has passed since the last click let
     * through; false for a click inside the interval.
     */
    public static synchronized boolean isIntervalPassed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPassed < INTERVAL_MS) {
            return false;
        }
        lastPassed = now;
        return true;
    }
}
