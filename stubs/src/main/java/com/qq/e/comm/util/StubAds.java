/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What every load of the stand-in shares: the main-thread handler its answers go through, the
 * server setting its image URLs are built on, and the check on the position id.
 */
public final class StubAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    /**
     * The placeholder image of an ad position, on the servers the app reads from
     * {@code luckycat.server}.
     */
    public static String imageUrl(String posId) {
        String server = System.getProperty("luckycat.server", "http://localhost:8080");
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/images/ad/" + posId + ".png";
    }

    /**
     * The error a load without a position id answers, or null when the id is there.
     */
    public static AdError check(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(4001, "position id missing") : null;
    }
}
