/*
 * Derives cache keys by passing the URL to HashUtils.md5. The toKey method is only an alias, so
 * both names always give the same key for the same URL.
 */
package com.gx.easttv.core_framework.utils;

/**
 * Makes the key under which a response is cached from its URL.
 */
public class CacheKeyUtils {

    protected CacheKeyUtils() {
    }

    /** The cache key of the URL: the MD5 digest of it; "" for null. */
    public static String build(String url) {
        return HashUtils.md5(url);
    }

    /** Same as {@link #build(String)}. */
    public static String toKey(String url) {
        return build(url);
    }
}
