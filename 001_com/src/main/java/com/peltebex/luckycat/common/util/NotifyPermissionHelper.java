/*
 * Checks through NotificationManagerCompat whether the app's notifications are on, and otherwise
 * sends the user to the system screen where they can be switched on. Nothing is granted in code,
 * so after requestNotificationPermission the caller must check isNotificationEnabled again.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the app may show notifications, and the way to the system setting that allows them.
 */
public class NotifyPermissionHelper {

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or its details page where the system has none.
     */
    public static void requestNotificationPermission(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // Per-app notification settings exist from API 26; older systems get the app's details
        // page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // A device without such a screen only logs the error; the caller is not told.
            e.printStackTrace();
        }
    }
}
