/*
 * Wraps the SDK's private preferences file. STPushManager keeps the client id there and this class
 * keeps the push state. It also checks whether the keep-alive STJobService is among the running
 * services.
 */
package com.my.sdk.stpush.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.my.sdk.stpush.business.services.STJobService;
import com.my.sdk.stpush.common.inner.PushConfig;

import java.util.List;

/**
 * The push SDK's saved state and keep-alive check.
 */
public final class PushHelper {

    /**
     * One private preferences file holds both the state kept here and STPushManager's client id.
     */
    private static final String PREFS = "stpush_sdk";
    private static final String KEY_STATE = "state";

    private PushHelper() {
    }

    /**
     * True when the SDK's keep-alive job service runs in this app.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. Newer Android versions return only the
        // caller's own services, which is all this check needs.
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches both the package and the class name, so a service of the same class in
            // another app does not count.
            if (info.service != null && context.getPackageName().equals(info.service.getPackageName())
                    && STJobService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the push state (on or off) for the next start.
     */
    public static void saveState(Context context, int state) {
        prefs(context).edit().putInt(KEY_STATE, state).apply();
    }

    /**
     * The push state kept by {@link #saveState}; on when none was kept.
     */
    public static int loadState(Context context) {
        // With no saved value push counts as on, so a fresh install delivers messages.
        return prefs(context).getInt(KEY_STATE, PushConfig.STATE_ON);
    }

    /**
     * The SDK's own preferences (its client id and state).
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
