/*
 * Static check for the HTTP layer: a single null-or-empty test for maps, with no instances
 * allowed.
 */
package com.gx.easttv.core_framework.net.okhttputils.utils;

import java.util.Map;

/**
 * Small checks of the HTTP layer.
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /** True for a null or empty map. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
