/*
 * Carries the state of one download as public fields that callers set and read directly, with no
 * behaviour beyond toString. Nothing here keeps fraction, currentSize and totalSize in step, so
 * whoever updates the sizes must also update fraction and status.
 */
package com.gx.easttv.core_framework.net.okhttputils.model;

/**
 * The state of a download: how much of how much has arrived, where it goes, and what went wrong.
 */
public class Progress {
    /**
     * The status codes are plain ints stored in status, which starts at NONE.
     */
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int FINISH = 2;
    public static final int ERROR = 3;

    /** The task's tag. */
    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** From 0 to 1; 0 while the size is unknown. */
    public float fraction;
    /** The full size in bytes, or -1 while unknown. */
    public long totalSize = -1;
    public long currentSize;
    /** One of NONE, LOADING, FINISH and ERROR. */
    public int status = NONE;
    /** What failed, for status ERROR. */
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", totalSize=" + totalSize + ", currentSize=" + currentSize + ", status=" + status
                + (exception == null ? "" : ", exception=" + exception) + '}';
    }
}
