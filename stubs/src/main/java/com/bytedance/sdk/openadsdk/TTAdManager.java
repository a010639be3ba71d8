/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Holds the app id and name and makes the ad loaders.
 */
public interface TTAdManager {
    TTAdManager setName(String name);

    TTAdManager setAppId(String appId);

    TTAdNative createAdNative(Context context);
}
