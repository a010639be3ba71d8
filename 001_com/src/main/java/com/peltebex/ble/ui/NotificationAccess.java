/*
 * Sends the user to the system screen where notification listener access is granted, and reports
 * whether this app's package appears among the enabled listeners. The opener tries the standard
 * settings action first and then an explicit settings component, while the checker reads the
 * secure setting directly and needs no Activity.
 */
package com.peltebex.ble.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.peltebex.ble.ui.util.ObjectUtils;

/**
 * Opens and checks the notification listener access settings.
 */
public class NotificationAccess {
    /**
     * Does nothing for an empty activity or below API 18; the outcome comes back through the
     * activity's onActivityResult under requestCode.
     */
    public static void openNotificationSettings(Activity activity, int requestCode) {
        if (!ObjectUtils.isEmpty(activity)) {
            if (Build.VERSION.SDK_INT >= 18) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the standard action, the settings screen is
                    // targeted by component name with an extra naming the fragment to show; a
                    // failure there is swallowed.
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                    intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                    try {
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            return false;
        }
        String pkgName = context.getApplicationContext().getPackageName();
        // The value lists flattened component names joined by colons, such as
        // pkg/pkg.Listener:other/other.Svc; the test is a substring search for the package name on
        // that whole string, and null means none are enabled.
        final String flat = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            if (flat.contains(pkgName)) {
                return true;
            }
        }
        return false;
    }
}
