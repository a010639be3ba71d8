/*
 * Makes sure each storage directory that CacheDirs resolves for the given context exists, by
 * passing the paths one after another to FileUtils.ensureDirectory. The paths and the
 * create-if-missing behaviour come from those two classes; this class only fixes which directories
 * are ensured and in what order.
 */
package com.gx.easttv.core_framework.storage;

import android.content.Context;

import com.gx.easttv.core_framework.config.CacheDirs;
import com.gx.easttv.core_framework.utils.FileUtils;

/**
 * Creates the framework's storage directories (pictures, cache, log, camera, video, temp, files,
 * update, apk) under its root directory.
 */
public final class DirectoryInitializer {

    private DirectoryInitializer() {
    }

    /** Creates every directory that is missing; nothing happens for a null context. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The video-record directory is ensured too, so ten directories in all are handled for
        // every non-null context.
        FileUtils.ensureDirectory(CacheDirs.getPicDir(context));
        FileUtils.ensureDirectory(CacheDirs.getCacheDir(context));
        FileUtils.ensureDirectory(CacheDirs.getLogDir(context));
        FileUtils.ensureDirectory(CacheDirs.getCameraCacheDir(context));
        FileUtils.ensureDirectory(CacheDirs.getVideoCacheDir(context));
        FileUtils.ensureDirectory(CacheDirs.getVideoRecordCacheDir(context));
        FileUtils.ensureDirectory(CacheDirs.getTempDir(context));
        FileUtils.ensureDirectory(CacheDirs.getFileDir(context));
        FileUtils.ensureDirectory(CacheDirs.getUpdateDir(context));
        FileUtils.ensureDirectory(CacheDirs.getApkDir(context));
    }
}
