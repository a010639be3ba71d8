/*
 * Forwards emptiness checks to the core framework's ObjectUtils.isEmpty, so the push SDK shares
 * one meaning of empty.
 */
package com.my.sdk.core_framework.utils;

import com.gx.easttv.core_framework.utils.ObjectUtils;

/**
 * Emptiness checks of the push SDK.
 */
public final class EmptyChecker {

    private EmptyChecker() {
    }

    /**
     * True for null, an empty char sequence, an empty collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        return ObjectUtils.isEmpty(object);
    }
}
