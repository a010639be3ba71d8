/*
 * Null-tolerant string helpers: isEmpty counts null and zero length as empty, and toLowerCase
 * returns null for null.
 */
package com.gx.easttv.core_framework.support.extra.components.util;

/**
 * Tips: 工具类
 *
 **/
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return (text == null) || (text.length() == 0);
    }

    //## --------

    public static String toLowerCase(String key) {
        return key == null ? null : key.toLowerCase();
    }
}
