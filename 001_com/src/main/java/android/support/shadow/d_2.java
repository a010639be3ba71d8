/*
 * A thin static pass-through to SpUtils: each method calls the matching SpUtils getter or putter
 * with the same key and value, so values written here and through SpUtils share one store.
 */
package android.support.shadow;

import android.support.shadow.utils.SpUtils;

/**
 * The launch bookkeeping's stored values (open counts and times, the open-screen ad config), kept
 * with the ad module's other values. For longs and strings b reads and a writes; for booleans a
 * reads and b writes.
 */
public class d_2 {

    public static long b(String key, long defaultValue) {
        return SpUtils.getLong(key, defaultValue);
    }

    public static void a(String key, long value) {
        SpUtils.putLong(key, value);
    }

    public static String b(String key, String defaultValue) {
        return SpUtils.getString(key, defaultValue);
    }

    public static void a(String key, String value) {
        SpUtils.putString(key, value);
    }

    public static boolean a(String key, boolean defaultValue) {
        return SpUtils.getBoolean(key, defaultValue);
    }

    public static void b(String key, boolean value) {
        SpUtils.putBoolean(key, value);
    }
}
