/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

/**
 * Hears the download of an app ad.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
