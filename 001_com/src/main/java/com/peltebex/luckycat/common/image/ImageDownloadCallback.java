package com.peltebex.luckycat.common.image;

import java.io.File;

/**
 * Outcome of ImageDownloader.download, delivered on the main thread.
 */
public interface ImageDownloadCallback {

    void onSuccess(File file);

    void onFailure();
}
