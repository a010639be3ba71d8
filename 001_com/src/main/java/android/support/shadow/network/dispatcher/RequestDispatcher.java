/*
 * Holds one static step: prepare marks later socket traffic of the calling thread with TRAFFIC_TAG
 * in Android's traffic statistics.
 */
package android.support.shadow.network.dispatcher;

import android.net.TrafficStats;

/**
 * Set-up for network work done directly on a queue thread.
 */
public final class RequestDispatcher {
    /**
     * The traffic tag of the ad module's sockets.
     */
    public static final int TRAFFIC_TAG = 0xAD;

    private RequestDispatcher() {
    }

    /**
     * Tags the calling thread's sockets as the ad module's traffic, before it opens a connection.
     */
    public static void prepare() {
        // The tag belongs to the thread and stays until changed, so a pooled thread keeps it for
        // every later task it runs.
        TrafficStats.setThreadStatsTag(TRAFFIC_TAG);
    }
}
