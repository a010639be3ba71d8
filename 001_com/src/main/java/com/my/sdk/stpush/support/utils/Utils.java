/*
 * Wraps EmptyChecker for general emptiness and adds a blank-text check; for example,
 * trimToEmptyNull gives true for null, "" and "  " but false for " a ".
 */
package com.my.sdk.stpush.support.utils;

import com.my.sdk.core_framework.utils.EmptyChecker;

/**
 * Small checks shared by the push SDK's support code.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * True for null, an empty text, collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        return EmptyChecker.isEmpty(object);
    }

    /**
     * True when the text is null or holds only white space.
     */
    public static boolean trimToEmptyNull(String text) {
        return text == null || text.trim().length() == 0;
    }
}
