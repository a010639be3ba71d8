package com.melrivik.core.common.util;

import android.os.Build;

/**
 * Tells whether the phone runs Xiaomi's MIUI.
 */
public final class MiuiUtils {

    private MiuiUtils() {
    }

    /**
     * True when the MIUI version property is set, or the maker is Xiaomi.
     */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object version = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            if (version instanceof String && !((String) version).isEmpty()) {
                return true;
            }
        } catch (Exception ignored) {
            // No system properties to read: the maker decides.
        }
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
