package com.gx.easttv.core_framework.utils;

/**
 * Turns values into text that is never null.
 */
public class StringConverter {

    protected StringConverter() {
    }

    /** The value as text; "" for null. */
    public static String convert(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
