/*
 * Static predicates and parsers used across the band module; isEmpty delegates to the framework
 * class of the same name, and isNotEmpty, isAnyEmpty, isPermissionGranted and the parsers build on
 * it.
 */
package com.peltebex.ble.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Null and emptiness checks for the band module. An object is empty when it is null, an empty
 * char sequence, collection, map or array.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * True when every argument is null (and for no arguments at all).
     */
    public static boolean isAllNull(Object... objects) {
        // A call with a null array, such as isAllNull((Object[]) null), lands here and returns
        // true.
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (object != null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object object) {
        return com.gx.easttv.core_framework.utils.ObjectUtils.isEmpty(object);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * True when any argument is empty (see {@link #isEmpty(Object)}).
     */
    public static boolean isAnyEmpty(Object... objects) {
        // As with isAllNull, a null or empty argument list returns true, here without looking
        // further.
        if (objects == null || objects.length == 0) {
            return true;
        }
        for (Object object : objects) {
            if (isEmpty(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this app holds the permission. Below Android 6 install-time permissions are always
     * held.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // A null context or empty name returns false even below Android 6.
        if (context == null || isEmpty(permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Checks this process's own pid and uid, so it answers for this app only.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The number in the text, or def when the text is empty or not a number.
     */
    public static int parseInt(String text, int def) {
        if (isEmpty(text)) {
            return def;
        }
        try {
            // trim lets " 12 " parse as 12; "1.5" or a value past Integer.MAX_VALUE throws and
            // yields def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The number in the text, or 0 when the text is empty or not a number.
     */
    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0L;
        }
        try {
            // Same rules as parseInt with 0 as the fixed fallback; "2147483648" fits here but not
            // in parseInt.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
