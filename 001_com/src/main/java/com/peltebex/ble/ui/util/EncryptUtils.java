/*
 * One static method with no shared state; each call gets its own MessageDigest, so callers on
 * different threads share nothing.
 */
package com.peltebex.ble.ui.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for the ids the band module sends with its records.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * The MD5 digest of the text as 32 lower-case hex digits ("" for null).
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Fixed UTF-8 keeps the digest the same on every device; MD5 returns 16 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives 0–255, so each byte makes exactly two digits: byte -1 gives "ff".
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
