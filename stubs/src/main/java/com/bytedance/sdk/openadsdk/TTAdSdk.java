/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The SDK's entry: init once, then the one ad manager.
 */
public final class TTAdSdk {
    private static TTAdConfig config;
    private static final StubAdManager MANAGER = new StubAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        // Any non-null config counts as initialized, and the context is ignored.
        config = adConfig;
        if (adConfig != null) {
            MANAGER.setAppId(adConfig.appId).setName(adConfig.appName);
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
