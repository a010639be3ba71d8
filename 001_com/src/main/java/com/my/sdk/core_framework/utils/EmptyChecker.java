package com.my.sdk.core_framework.utils;

import java.util.Collection;
import java.util.Map;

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
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) == 0;
        }
        return false;
    }
}
