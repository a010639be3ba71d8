/*
 * Receives the stages of a download from a DownloadTask, which posts each call to the main thread.
 * The tag is the key under which the task keeps the listener, so registering another listener with
 * an equal tag replaces this one.
 */
package com.gx.easttv.core_framework.net.okhttpserver.download;

import com.gx.easttv.core_framework.net.okhttputils.model.Progress;

import java.io.File;

/**
 * Hears a download on the main thread: start, progress, the finished file, an error, or removal.
 */
public abstract class DownloadListener {
    /** The tag that tells this listener apart. */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The download starts. */
    public abstract void onStart(Progress progress);

    /** More bytes arrived. */
    public abstract void onProgress(Progress progress);

    /** The download failed; {@link Progress#exception} tells why. */
    public abstract void onError(Progress progress);

    /** The file is complete. */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed. */
    public abstract void onRemove(Progress progress);
}
