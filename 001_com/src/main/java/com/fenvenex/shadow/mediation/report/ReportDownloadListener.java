/*
 * Adapts a source's download callbacks into Reporter events for one material: start, success and
 * failure.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.mediation.api.DownloadListener;
import com.fenvenex.shadow.mediation.source.MaterialAd;

/**
 * Reports the download of a material's app as it starts, ends and fails.
 */
public class ReportDownloadListener implements DownloadListener {
    private final MaterialAd material;
    /**
     * Makes the start event fire only once, on the first progress call whatever its value; it is
     * never reset, so a retried download reports no second start.
     */
    private boolean started;

    public ReportDownloadListener(MaterialAd material) {
        this.material = material;
    }

    @Override
    public void onProgress(int progress) {
        if (!started) {
            started = true;
            Reporter.reportDownload(material, Reporter.EVENT_DOWNLOAD_START);
        }
    }

    @Override
    public void onSuccess() {
        // Success and failure are reported on every call, with no once-only guard.
        Reporter.reportDownload(material, Reporter.EVENT_DOWNLOAD_SUCCESS);
    }

    @Override
    public void onFailure() {
        Reporter.reportDownload(material, Reporter.EVENT_DOWNLOAD_FAILURE);
    }
}
