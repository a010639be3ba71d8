/*
 * Static helpers that test for null or empty values and turn strings into floats without throwing.
 */
package com.peltebex.libdetect.util;

/**
 * Null, empty and number checks used by HealthDetectManager.
 */
public class NullCheckUtil {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The string as a float, or 0 when it is null or not a number.
     */
    public static float toFloat(String s) {
        // Surrounding spaces are trimmed before parsing, so " 2.5 " gives 2.5, while "abc" or null
        // gives 0.
        if (isEmpty(s)) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
