/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A full-screen video ad.
 */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    int getInteractionType();

    void showFullScreenVideoAd(Activity activity);

    /**
     * Hears the playing of the video.
     */
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
