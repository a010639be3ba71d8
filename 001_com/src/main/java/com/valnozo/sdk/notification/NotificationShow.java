/*
 * Turns the "msg" extra of a wake-up intent into one notification. Title and text come from a JSON
 * object, or else the app's name and the raw text. Tapping the notification opens the app's launch
 * activity when the package has one.
 */
package com.valnozo.sdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valnozo.sdk.log.LogPrinter;

import org.json.JSONObject;

/**
 * Shows the message that came with a wake-up as a notification that opens the app.
 */
public final class NotificationShow {

    private static final String TAG = "GuardAD_NotificationShow";
    private static final String CHANNEL_ID = "guard_wakeup";

    private NotificationShow() {
    }

    /**
     * The intent's "msg" extra is a JSON object with "title" and "content", or the plain text to
     * show under the app's name.
     */
    public static void showNotification(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // A missing or whitespace-only message posts nothing.
        if (msg == null || msg.trim().length() == 0) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        String title = appName.toString();
        String content = msg;
        try {
            JSONObject json = new JSONObject(msg);
            title = json.optString("title", title);
            // A JSON message without "content" shows an empty text, for example {"title":"Hi"}
            // gives the title only.
            content = json.optString("content", "");
        } catch (Exception notJson) {
            // plain text: shown as it is
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating an existing id again does not alter the
        // channel the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Falls back to a system icon when the application declares none, because a notification
        // without a small icon is rejected.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // Without a launch intent the notification still shows but does nothing when tapped.
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification and refreshes its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Notification notification = builder.build();
        // The message's hashCode is the id, so the same message replaces its own notification
        // while different messages stack.
        manager.notify(msg.hashCode(), notification);
        LogPrinter.log(TAG, "shown: " + title);
    }
}
