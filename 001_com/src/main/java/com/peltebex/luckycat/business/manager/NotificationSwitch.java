/*
 * Checks whether the app's notifications are enabled and sends the user to the system screen where
 * they can be changed. isPushEnabled and isPushOpen only delegate to isEnabled, so all three give
 * the same answer.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Reads whether the app may post notifications, and opens the system page where the user turns
 * them on. Apps cannot switch notifications on by themselves.
 */
public final class NotificationSwitch {

    private NotificationSwitch() {
    }

    /**
     * Whether notifications of this app are enabled. A null context counts as disabled.
     */
    public static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isPushEnabled(Context context) {
        return isEnabled(context);
    }

    public static boolean isPushOpen(Context context) {
        return isEnabled(context);
    }

    /**
     * Opens the app's notification settings, falling back to its details page on systems before
     * Android 8.
     */
    public static void enable(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // Android 8 (API 26) and later open the per-app notification screen, with the package name
        // passed as an extra. Older versions open the app details page through a package: URI
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // The flag is needed because context may not be an Activity, and starting an activity from
        // a non-Activity context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
