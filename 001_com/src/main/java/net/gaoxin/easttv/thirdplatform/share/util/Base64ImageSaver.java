/*
 * Decodes Base64 image text and writes the bytes to a file, cutting off a data-URI header first
 * when there is one. It reports the absolute path, or an error, through the callback instead of
 * throwing. Every failure path reports ERROR_CODE and returns before the success call, so the
 * callback hears exactly one outcome.
 */
package net.gaoxin.easttv.thirdplatform.share.util;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image given as Base64 text (plain, or a "data:image/...;base64," URI) to a file.
 */
public final class Base64ImageSaver {
    /** The code of a failure to decode or write. */
    public static final int ERROR_CODE = -1;

    private Base64ImageSaver() {
    }

    /** Hears where the image went, or why it did not. */
    public interface SaveCallback<T> {

        /** The image is at the path. */
        void onSuccess(T path);

        /** The image could not be saved. */
        void onError(int code, String message);
    }

    /** Decodes the text and writes the bytes to the path, then tells the callback. */
    public static void save(String path, String base64, SaveCallback<String> callback) {
        if (path == null || base64 == null || base64.trim().isEmpty()) {
            callback.onError(ERROR_CODE, "no image");
            return;
        }
        String data = base64.trim();
        int comma = data.indexOf(',');
        // A header such as "data:image/png;base64," is cut at its first comma. Text that does not
        // start with "data:" is decoded whole, even if it holds a comma.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            callback.onError(ERROR_CODE, "bad base64: " + e.getMessage());
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // The partly written file is deleted, so a failed save leaves no truncated image
            // behind.
            file.delete();
            callback.onError(ERROR_CODE, e.getMessage());
            return;
        }
        callback.onSuccess(file.getAbsolutePath());
    }
}
