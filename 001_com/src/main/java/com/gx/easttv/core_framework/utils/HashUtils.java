/*
 * Computes MD5 digests of text or bytes and renders them as 32 lower-case hex digits, encoding
 * text as UTF-8 first.
 */
package com.gx.easttv.core_framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text as 32 lower-case hex digits.
 */
public class HashUtils {

    protected HashUtils() {
    }

    /** The MD5 digest of the text in UTF-8, as hex; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    /** The MD5 digest of the bytes, as hex; "" for null. */
    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte yields two hex digits, high nibble first; masking with 0xF after the
                // shift drops the sign bits, so the byte 0xA3 (-93) gives "a3".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #md5(String)}. */
    public static String hash(String text) {
        return md5(text);
    }
}
