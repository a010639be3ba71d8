/*
 * Callback contract for download progress: each call passes a DownloadInfo describing the download
 * at that moment.
 */
package android.support.shadow.download.progress;

import android.support.shadow.download.bean.DownloadInfo;

/**
 * Hears each change of a download (a copy of its state).
 */
public interface DownloadListener {
    void onDownloadChanged(DownloadInfo info);
}
