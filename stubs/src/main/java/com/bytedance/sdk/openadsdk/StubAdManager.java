/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The manager TTAdSdk hands out.
 */
class StubAdManager implements TTAdManager {
    String name;
    String appId;

    @Override
    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public TTAdNative createAdNative(Context context) {
        return new StubAdNative(context, appId);
    }
}
