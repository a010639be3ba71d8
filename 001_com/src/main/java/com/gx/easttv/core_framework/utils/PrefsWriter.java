/*
 * Stores and reads strings, ints, longs and flags in the single private preferences file
 * FILE_NAME. Every method opens the file through one helper that returns null for a null context;
 * getters then return the caller's default, and putters do nothing. Writes go through apply, so
 * they reach memory at once and disk later.
 */
package com.gx.easttv.core_framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the framework's key-value settings, kept in one private preferences file.
 * A null context reads as the default and writes nothing.
 */
public class PrefsWriter {
    /** The name of the preferences file. */
    public static final String FILE_NAME = "com_gx_easttv_core_framework";

    protected PrefsWriter() {
    }

    private static SharedPreferences prefs(Context context) {
        // The system caches the preferences object for each file name within the process, so
        // opening it on every call does not reread the file each time.
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores text under the key. */
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            // apply updates memory before it returns and writes to disk in the background, so a
            // get right after a put sees the new value; a null value removes the key.
            prefs.edit().putString(key, value).apply();
        }
    }

    /** Same as {@link #putString(Context, String, String)}. */
    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** The text under the key, or the default. */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    /** The text under the key, or "". */
    public static String getString(Context context, String key) {
        // A missing key reads as "" and never as null, since the file cannot hold a null string.
        return getString(context, key, "");
    }

    /** Same as {@link #getString(Context, String)}. */
    public static String get(Context context, String key) {
        return getString(context, key, "");
    }

    /** Stores a number under the key. */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** The number under the key, or the default. */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = prefs(context);
        // Reading a key stored with a different type, such as text under a key read as an int,
        // throws ClassCastException rather than returning the default.
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    /** Stores a long number under the key. */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /** The long number under the key, or the default. */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    /** Stores a flag under the key. */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** The flag under the key, or the default. */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }
}
