/*
 * Streams a file through an MD5 digest and renders the 16-byte result as hex text.
 */
package com.melrivik.core.common.widget.update_app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a file, to tell whether a downloaded file is the one expected.
 */
public final class FileHashUtils {

    private FileHashUtils() {
    }

    /**
     * The file's MD5 as 32 lower-case hex digits.
     */
    public static String getFileHash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            // Reads 8 KB at a time so a large package is never held in memory whole; the try block
            // closes the stream even on error.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // b & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits: -1
            // gives "ff", 10 gives "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
