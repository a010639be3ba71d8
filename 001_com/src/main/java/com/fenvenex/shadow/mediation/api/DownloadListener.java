/*
 * Receives progress as an int, and success or failure as bare signals.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * Hears the download of the app an ad promotes.
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
