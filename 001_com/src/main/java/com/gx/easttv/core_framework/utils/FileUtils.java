/*
 * Creates directory trees and deletes single files or whole directory trees on the local file
 * system, reporting success as a boolean rather than throwing.
 */
package com.gx.easttv.core_framework.utils;

import java.io.File;

/**
 * Creates and deletes files and directories.
 */
public class FileUtils {

    protected FileUtils() {
    }

    /** Creates the directory and its parents when missing; true when it exists afterwards. */
    public static boolean ensureDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        // A path that names an existing plain file is not a directory, so mkdirs fails and the
        // result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read; the loop is then skipped,
            // and the final delete of a non-empty directory fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted depth-first and their results are ignored; any child
                    // left behind makes the parent's delete below return false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Same as {@link #deleteFile(File)}, by path. */
    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    /** Same as {@link #deleteFile(String)}. */
    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }
}
