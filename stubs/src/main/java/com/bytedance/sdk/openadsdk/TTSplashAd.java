/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A splash ad.
 */
public interface TTSplashAd {
    View getSplashView();

    int getInteractionType();
}
