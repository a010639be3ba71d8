package com.gx.easttv.core_framework.utils;

/**
 * Small helpers of the framework's set-up.
 */
public class SdkUtils {
    /** The name used when none is given. */
    public static final String DEFAULT_NAME = "sdk";

    protected SdkUtils() {
    }

    /** The trimmed name, or {@link #DEFAULT_NAME} when it is blank. */
    public static String getDefaultName(String name) {
        return name == null || name.trim().isEmpty() ? DEFAULT_NAME : name.trim();
    }
}
