package com.peltebex.luckycat.business.walk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.peltebex.luckycat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步服务：前台服务，在通知栏显示今天的步数，让计步在应用退到后台后继续。
 * 服务器确认的步数由 {@link #saveStep} 记下（按天保存，次日从 0 起），计步过程中的步数由
 * {@link #reportStep} 刷新到通知上。由 {@link StepServiceManager} 启动。
 */
public class WalkService extends Service {

    public static final String ACTION_SHOW_STEP = "com.peltebex.luckycat.walk.ACTION_SHOW_STEP";
    public static final String EXTRA_STEP = "extra_step";
    static final int NOTIFICATION_ID = 0x5745;
    private static final String CHANNEL_ID = "walk_step";
    private static final String PREFS = "walk_service";
    private static final String KEY_STEP = "step";
    private static final String KEY_DAY = "day";

    /**
     * 正在运行的服务（未运行时为 null）
     */
    private static volatile WalkService running;

    private int shownStep = -1;

    /**
     * 记下服务器确认的今天步数，并显示在通知上
     */
    public static void saveStep(Context context, int step) {
        if (context == null || step < 0) {
            return;
        }
        prefs(context).edit().putInt(KEY_STEP, step).putString(KEY_DAY, today()).apply();
        showStep(context, step);
    }

    /**
     * 计步中步数变化：刷新通知上的步数（不保存）
     */
    public static void reportStep(Context context, int step) {
        if (context == null || step < 0) {
            return;
        }
        showStep(context, step);
    }

    /**
     * 今天已保存的步数；保存的是前一天的步数时为 0
     */
    public static int getSavedStep(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!today().equals(prefs.getString(KEY_DAY, ""))) {
            return 0;
        }
        return prefs.getInt(KEY_STEP, 0);
    }

    static boolean isRunning() {
        return running != null;
    }

    private static void showStep(Context context, int step) {
        WalkService service = running;
        if (service != null) {
            service.updateNotification(step);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.walk_service_channel), NotificationManager.IMPORTANCE_LOW));
            }
        }
        shownStep = getSavedStep(this);
        startForeground(NOTIFICATION_ID, buildNotification(shownStep));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int step = intent == null ? -1 : intent.getIntExtra(EXTRA_STEP, -1);
        updateNotification(step >= 0 ? step : getSavedStep(this));
        // The system starts the service again after killing it, so counting goes on.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void updateNotification(int step) {
        if (step < 0 || step == shownStep) {
            return;
        }
        shownStep = step;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, buildNotification(step));
        }
    }

    private Notification buildNotification(int step) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent content = launch == null ? null : PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_walk_notification)
                .setContentTitle(getString(R.string.walk_service_title, Math.max(step, 0)))
                .setContentText(getString(R.string.walk_service_text))
                .setContentIntent(content)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }
}
