/*
 * Returns the path of the app's image folder under the public DCIM directory, creating it the
 * first time.
 */
package com.peltebex.luckycat.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app saves files for the user.
 */
public class PathUtils {
    private static final String IMAGE_DIR_NAME = "demoapp";

    /**
     * The folder that saved images go to, DCIM/demoapp, made when missing.
     */
    public static String getImageSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), IMAGE_DIR_NAME);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the folder
            // could not be made.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
