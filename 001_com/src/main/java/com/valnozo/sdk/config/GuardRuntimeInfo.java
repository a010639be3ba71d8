/*
 * Keeps the install's id in memory once load has read it from private SharedPreferences, creating
 * and saving a random UUID the first time. appId is a public field for callers to fill.
 */
package com.valnozo.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The wake-up SDK's identity in this process: the app id (from the manifest) and the install's
 * id (made once and kept).
 */
public final class GuardRuntimeInfo {

    /** The app id from the manifest's GETUI_APPID. */
    public static volatile String appId;

    private static volatile String uuid;

    private GuardRuntimeInfo() {
    }

    /**
     * Reads (or makes and keeps) the install's id.
     */
    public static synchronized void load(Context context) {
        // synchronized and the null check together make the disk read happen once per process,
        // even with concurrent callers.
        if (uuid != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("guard_runtime", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            // A new random id is made only when none is stored; apply writes it in the background,
            // while the field already holds it.
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
    }

    /**
     * The install's id, or null before {@link #load}.
     */
    public static String getUuid() {
        return uuid;
    }
}
