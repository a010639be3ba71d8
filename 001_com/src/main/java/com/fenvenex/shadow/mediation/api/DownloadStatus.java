/*
 * An immutable pair of status code and progress, set once in the constructor and only read
 * afterwards.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * Where the download of an ad's app stands: status 1 idle, 2 downloading, 3 done, 4 failed, with
 * its progress 0 to 100.
 */
public class DownloadStatus {
    private final int status;
    private final int progress;

    public DownloadStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
