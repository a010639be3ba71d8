/*
 * Downloads one request's body into a file and reports each stage to the registered listeners.
 * start marks the task running and queues download on the manager's executor. download picks the
 * target file and streams the body into it while updating the shared Progress. It posts start,
 * throttled progress, finish or error callbacks to the main-thread handler. remove may come from
 * any thread: it flags the task, cancels the live call, drops the task from the manager and posts
 * onRemove.
 */
package com.gx.easttv.core_framework.net.okhttpserver.download;

import android.net.Uri;

import com.gx.easttv.core_framework.net.okhttpserver.OkDownload;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: the request's body is written to folder/fileName on a worker thread of
 * {@link OkDownload}, and the registered listeners hear about it on the main thread.
 */
public class DownloadTask {
    /**
     * Allows at most one progress callback per 300 ms from the read loop, so listeners on the main
     * thread are not flooded with a call for every 8 KB chunk.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;
    private final Request<?> request;
    private final Progress progress = new Progress();
    /**
     * A concurrent map, so listeners can be added or dropped on one thread while callbacks iterate
     * over them on the main thread.
     */
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile Call call;
    private volatile boolean running;
    private volatile boolean removed;

    public DownloadTask(String tag, Request<?> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    /** The name of the file; by default the last part of the URL's path. */
    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** The directory the file goes to; by default the app's cache directory. */
    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    /** Registers the task with {@link OkDownload} under its tag. */
    public DownloadTask save() {
        OkDownload.getInstance().addTask(progress.tag, this);
        return this;
    }

    /** Adds a listener; one with the same tag is replaced. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            // A listener without a tag is keyed by itself, so each untagged listener keeps its own
            // entry and can be dropped only by passing the listener itself to unRegister.
            listeners.put(listener.tag == null ? listener : listener.tag, listener);
        }
        return this;
    }

    /** Drops the listener with the tag. */
    public void unRegister(Object tag) {
        if (tag != null) {
            listeners.remove(tag);
        }
    }

    /** The state of the download. */
    public Progress getProgress() {
        return progress;
    }

    /** Starts the download unless it is running. */
    public synchronized void start() {
        // The check and set under the lock keep two workers from writing the same file. After a
        // finish or an error, running is false again, so start restarts the download from byte
        // zero.
        if (running) {
            return;
        }
        running = true;
        // Clearing removed lets a task that was removed be started again.
        removed = false;
        progress.status = Progress.NONE;
        progress.exception = null;
        OkDownload.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /** Stops the download, unregisters the task and tells the listeners. */
    public void remove() {
        // Set before the cancel, so a worker that has not yet created its call cancels that call
        // as soon as it does.
        removed = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        OkDownload.getInstance().removeTask(progress.tag);
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onRemove(progress);
                }
            }
        });
    }

    private File target() {
        String folder = progress.folder;
        if (folder == null || folder.isEmpty()) {
            // Without a context from OkHttpUtils.init, the folder is the process's working
            // directory ".".
            folder = OkHttpUtils.getInstance().getContext() == null ? "."
                    : OkHttpUtils.getInstance().getContext().getCacheDir().getPath();
        }
        String name = progress.fileName;
        if (name == null || name.isEmpty()) {
            // With no name given, the URL's last path segment names the file, so a URL ending in
            // /files/app.apk gives app.apk. A URL with no path segment falls back to download_
            // plus the current milliseconds. The chosen name is stored back so that listeners can
            // see it.
            name = Uri.parse(progress.url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
            progress.fileName = name;
        }
        File dir = new File(folder);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private void download() {
        final File file = target();
        progress.filePath = file.getPath();
        progress.status = Progress.LOADING;
        // The sizes are reset because a restarted task reuses the same Progress object.
        progress.currentSize = 0;
        progress.fraction = 0;
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
        try {
            call = request.getCall();
            // Covers a remove that came before the call existed: the cancelled call makes execute
            // throw, and the error path deletes the file.
            if (removed) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A failed status or a missing body goes through the same error path as a
                    // network failure; a 404, for example, becomes "HTTP 404 for" followed by the
                    // URL.
                    throw new IOException("HTTP " + response.code() + " for " + progress.url);
                }
                // contentLength is -1 when the server sends no length.
                progress.totalSize = body.contentLength();
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        // The fraction is updated only when the size is known, so 4096 of 8192
                        // bytes gives 0.5. With an unknown size it stays 0 until the finish sets
                        // it to 1.
                        if (progress.totalSize > 0) {
                            progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        }
                        long now = System.currentTimeMillis();
                        // lastReport starts at 0, so the first chunk always reports; later chunks
                        // wait until 300 ms have passed since the last report.
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            reportProgress();
                        }
                    }
                }
            }
            // With no length from the server, the bytes received become the total, so the final
            // progress reads as complete.
            if (progress.totalSize <= 0) {
                progress.totalSize = progress.currentSize;
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            // running is cleared before the callbacks are posted, so a listener may start the task
            // again from onFinish or onError.
            running = false;
            // A last progress report at fraction 1 reaches listeners even when the throttle
            // skipped the final chunk.
            reportProgress();
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners.values()) {
                        listener.onFinish(file, progress);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            // The partial file is deleted so that a failed download does not leave a truncated
            // file under the final name.
            file.delete();
            progress.status = Progress.ERROR;
            progress.exception = e;
            running = false;
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners.values()) {
                        listener.onError(progress);
                    }
                }
            });
        }
    }

    private void reportProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * All callbacks go through the main-thread handler of OkHttpUtils, so listeners run on the
     * main thread in the order they were posted.
     */
    private static void post(Runnable task) {
        OkHttpUtils.getInstance().getDelivery().post(task);
    }
}
