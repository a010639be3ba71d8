/*
 * Stores one timestamp in a private shared-preferences file, which the update check reads to space
 * out dialogs.
 */
package com.melrivik.core.common.widget.update_app.util;

import android.content.Context;

/**
 * When the update dialog was last shown.
 */
public final class UpdatePrefs {

    private static final String FILE = "melrivik_update_app";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";

    private UpdatePrefs() {
    }

    public static void saveLastShowTime(Context context, long time) {
        // A null context saves nothing; apply writes in the background.
        if (context != null) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_SHOW_TIME, time).apply();
        }
    }

    /**
     * The time saved last, or 0.
     */
    public static long getLastShowTime(Context context) {
        // 0 when nothing is saved, which lets the one-day check pass.
        return context == null ? 0 : context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(KEY_LAST_SHOW_TIME, 0);
    }
}
