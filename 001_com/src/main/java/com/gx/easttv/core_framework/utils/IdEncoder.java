/*
 * Turns an id into the 32-digit lower-case hex MD5 of its UTF-8 text, by way of HashUtils.
 */
package com.gx.easttv.core_framework.utils;

/**
 * Turns an account id into an opaque device-style id (its MD5 digest).
 */
public class IdEncoder extends HashUtils {

    /** The MD5 digest of the id; "" for null. */
    public static String encode(String id) {
        return md5(id);
    }
}
