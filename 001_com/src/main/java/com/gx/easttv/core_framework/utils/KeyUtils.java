package com.gx.easttv.core_framework.utils;

/**
 * The cache key helpers of {@link CacheKeyUtils} under the name some callers use.
 */
public class KeyUtils extends CacheKeyUtils {
}
