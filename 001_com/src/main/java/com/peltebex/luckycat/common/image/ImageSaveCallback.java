package com.peltebex.luckycat.common.image;

/**
 * Outcome of ImageLoader.saveImage, delivered on the main thread: the saved file, or a failure.
 */
public interface ImageSaveCallback extends ImageDownloadCallback {
}
