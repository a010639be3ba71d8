/*
 * Shows one notification per download URL for integral wall tasks, with a title, a status line and
 * a progress bar in a custom layout. A shared instance created from the application context sets
 * up the notification channel once. showNotification uses the task's download URL as the
 * notification tag. It remembers when each URL was first shown, so the displayed time stays fixed
 * across updates. It cancels the notification instead when the status is 3 or -1.
 */
package com.peltebex.luckycat.business.integral_wall_task.download.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.shadow.utils.ThemeUtils;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.IntegralWallTask;

import java.util.HashMap;

public class DownloadTaskNotifier {

    public static DownloadTaskNotifier instance;
    /**
     * Maps each download URL to the time its notification first appeared; entries are added here
     * but never removed.
     */
    private final HashMap<String, Long> taskStartTimes = new HashMap<>();
    private NotificationManager notificationManager = null;
    private String channelName = "本地通知";
    private String channelDescription = "通知栏";
    private String channelId = "channel_notify_integral_wall_localId";
    private final Context context;

    public DownloadTaskNotifier(Context context) {
        this.context = context.getApplicationContext();
        createChannel(context);
    }


    /**
     * Double-checked creation from the application context; once the instance exists, later calls
     * ignore their context argument.
     */
    public static DownloadTaskNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskNotifier.class) {
                if (instance == null) {
                    instance = new DownloadTaskNotifier(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * This runs only while notificationManager is null, so the manager and channel are set up once
     * per instance; below API 26 only the manager is fetched.
     */
    private synchronized void createChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(channelDescription);
                mChannel.enableLights(false);//关灯
                mChannel.setSound(null, null); //可以精确配置铃声
                mChannel.setLightColor(Color.RED);//指示灯

                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    public void showNotification(IntegralWallTask task) {
        if(task == null) {
            return;
        }

        String lockKey = task.getDownLoadUrl();
        String title = task.getTitle();

        // Statuses 3 and -1 remove the notification, matched by URL tag and id 0, instead of
        // updating it.
        if (task.getTaskStatus() == 3
                || task.getTaskStatus() == -1) {

            notificationManager.cancel(lockKey,0);
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setAutoCancel(true); // 设置点击消息后自动清除通知

        //如果没有对应的时间就新建并存储
        long startTime;
        // Reusing the first time keeps the notification's displayed time stable while repeated
        // progress updates arrive for the same URL.
        if(taskStartTimes.containsKey(lockKey)) {
            startTime = taskStartTimes.get(lockKey);
        } else {
            startTime = System.currentTimeMillis();
            taskStartTimes.put(lockKey,startTime);
        }
        mBuilder.setWhen(startTime);

        // 设置Notification内容
        RemoteViews notificationView;
        // The dark or light layout is chosen on every call from the current theme.
        notificationView = new RemoteViews(context.getPackageName(), ThemeUtils.isDarkTheme(context) ? R.layout.ads_download_notification_layout_dark : R.layout.ads_download_notification_layout);

        title = TextUtils.isEmpty(title) ? "下载中" : title;
        notificationView.setTextViewText(R.id.tv_title, title);

        // For status 2, the text shows the percentage, so progress 45 gives "45%"; for statuses
        // with no case, the icon id stays 0 and the progress text is not set.
        int statusIconResId = 0;
        String subTitle = "";
        switch (task.getTaskStatus()) {
            case 2:
                statusIconResId = android.R.drawable.stat_sys_download;
                subTitle = task.getProgress() + "%";
                notificationView.setTextViewText(R.id.tv_progress, subTitle);
                break;
            case 3:
                statusIconResId = android.R.drawable.stat_sys_download_done;
                subTitle = "立即安装";
                notificationView.setTextViewText(R.id.tv_progress, subTitle);

                break;
            case -1:
                statusIconResId = android.R.drawable.stat_sys_warning;
                subTitle = "下载失败";
                notificationView.setTextViewText(R.id.tv_progress, subTitle);

                break;
            default:
                break;
        }

        mBuilder.setSmallIcon(statusIconResId);
        // The maximum is 100, matching the 0 to 100 range that DownloadTaskManager writes into
        // progress; false makes the bar determinate.
        notificationView.setProgressBar(R.id.progress_bar, 100, task.getProgress(), false);

        Notification notification = mBuilder.build();
        // The custom RemoteViews is attached after build as the notification's content view.
        notification.contentView = notificationView;

        // Tag plus id 0 means a later call for the same URL replaces this notification instead of
        // adding another.
        notificationManager.notify(lockKey, 0, notification);
    }
}
