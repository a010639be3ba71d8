/*
 * Gives the download manager a second class name; its constructor is private.
 */
package com.gx.easttv.core_framework.net.okhttpserver;

/**
 * The download manager of {@link OkDownload} under the name some callers use.
 */
public class DownloadManager extends OkDownload {

    private DownloadManager() {
    }
}
