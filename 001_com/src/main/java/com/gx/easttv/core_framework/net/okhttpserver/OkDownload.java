/*
 * Keeps one process-wide download manager. request builds a task without keeping it; a task's save
 * puts it into the map by tag, and its start hands the transfer to this manager's executor.
 * Lookups and removal go by the same tag, usually the URL.
 */
package com.gx.easttv.core_framework.net.okhttpserver;

import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadTask;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download manager: makes {@link DownloadTask}s for requests, keeps the saved ones by tag and
 * runs them on its worker threads.
 */
public class OkDownload {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile OkDownload instance;
    private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * There are three fixed workers, so at most three downloads transfer at once and later starts
     * wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    protected OkDownload() {
    }

    /** The shared instance. */
    public static OkDownload getInstance() {
        if (instance == null) {
            synchronized (OkDownload.class) {
                if (instance == null) {
                    instance = new OkDownload();
                }
            }
        }
        return instance;
    }

    /** A new download task of the request, under the tag (usually the URL). */
    public static DownloadTask request(String tag, Request<?> request) {
        return new DownloadTask(tag, request);
    }

    /** Keeps the task under the tag, replacing one kept before. */
    public void addTask(String tag, DownloadTask task) {
        // ConcurrentHashMap rejects null keys and values, so a null tag or task is ignored here
        // instead of throwing.
        if (tag != null && task != null) {
            tasks.put(tag, task);
        }
    }

    /** The task kept under the tag, or null. */
    public DownloadTask getTask(String tag) {
        return tag == null ? null : tasks.get(tag);
    }

    /** Stops keeping the task under the tag and gives it, or null. */
    public DownloadTask removeTask(String tag) {
        return tag == null ? null : tasks.remove(tag);
    }

    /** The threads downloads run on. */
    public ExecutorService getExecutor() {
        return executor;
    }
}
