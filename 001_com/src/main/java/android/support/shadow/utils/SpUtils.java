/*
 * Typed wrappers over one private SharedPreferences file, fetched through AdSdkHelper's
 * application context on every call. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background, so a read right after a put already sees the new value.
 */
package android.support.shadow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.shadow.AdSdkHelper;

/**
 * The ad module's stored values: polling config, strategies, counters and open-screen bookkeeping,
 * in one preferences file of the app.
 */
public class SpUtils {
    /**
     * Renaming this file starts an empty store, and values saved under the old name are no longer
     * read.
     */
    static final String FILE_NAME = "shadow_ad_config";

    private static SharedPreferences prefs() {
        return AdSdkHelper.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
