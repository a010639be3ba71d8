/*
 * Builds and posts one custom-layout notification per download, using the download's raw URL as
 * the tag and 0 as the id, so later calls for the same URL replace the earlier notification. A
 * lazily created singleton holds the NotificationManager, and on Android O and later a silent
 * channel, both set up once in the constructor. showNotification keeps the first time each URL was
 * seen, so the timestamp stays fixed across progress updates. It also attaches a delete intent
 * that sends the URL back to AppDownloadHandlerService.
 */
package android.support.shadow.download.ui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.shadow.utils.ThemeUtils;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mop.catsports.R;

import java.util.HashMap;

public class DownloadNotifier {

    /**
     * Set once by getInstance under the class lock.
     */
    public static DownloadNotifier instance;
    /**
     * Epoch milliseconds at which each raw URL was first shown. Entries are added but never
     * removed in this class.
     */
    private final HashMap<String, Long> startTimes = new HashMap<String, Long>();
    private final Context appContext;
    private NotificationManager notificationManager = null;
    private String channelName = "本地通知";     //渠道名称
    private String channelDescription = "通知栏";   //渠道描述
    private String channelId = "channel_notify_localId";

    /**
     * Keeps only the application context so no activity is held. createChannel must run here
     * because showNotification uses notificationManager without a null check.
     */
    public DownloadNotifier(Context context) {
        this.appContext = context.getApplicationContext();
        createChannel(context);

    }

    /**
     * Lazy singleton built from the application context. Once it exists, later calls ignore their
     * context argument.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Status 5 is shown as paused and status 4 as a percentage. Any other status that is not
     * cancelled falls to the default icon 0.
     */
    public void showNotification(DownloadInfo downloadInfo) {
        Context context = this.appContext;

        // statuses 2 and 1 get no notification
        if (downloadInfo.status == 2 || downloadInfo.status == 1) {
            NotificationManager notificationManager = this.notificationManager;
            notificationManager.cancel(downloadInfo.rawurl, 0);
            return;
        }

        int small_resId;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);

        long timestamp;
        // Example: the first update for a URL at time T stores T, and every later update for that
        // URL reuses T, so the notification keeps its place in the shade.
        if (startTimes.containsKey(downloadInfo.rawurl)) {
            timestamp = startTimes.get(downloadInfo.rawurl);
        } else {
            timestamp = System.currentTimeMillis();
            startTimes.put(downloadInfo.rawurl, timestamp);
        }
        builder.setWhen(timestamp);
        //notif大视图
        RemoteViews notifView = new RemoteViews(context.getPackageName(),
                ThemeUtils.isDarkTheme(context) ? R.layout.ads_download_notification_layout_dark : R.layout.ads_download_notification_layout);
        // The layout follows the dark-theme check. An empty title falls back to a default
        // in-progress label.
        notifView.setTextViewText(R.id.tv_title,TextUtils.isEmpty(downloadInfo.title) ? "下载中" : downloadInfo.title);

        switch (downloadInfo.status) {
            case 5:
                small_resId = android.R.drawable.stat_sys_warning;
                notifView.setTextViewText(R.id.tv_progress, "暂停");
                break;
            case 2:
                small_resId = android.R.drawable.stat_sys_download_done;
                notifView.setTextViewText(R.id.tv_progress, "立即安装");
                break;
            case 4:
                small_resId = android.R.drawable.stat_sys_download;
                notifView.setTextViewText(R.id.tv_progress, downloadInfo.progress + "%");
                break;
            default:
                small_resId = 0;
                break;
        }

        builder.setSmallIcon(small_resId);
        // The bar's maximum is 100, so progress is taken as a percentage from 0 to 100, the same
        // number printed for status 4.
        notifView.setProgressBar(R.id.progress_bar, 100, downloadInfo.progress, false);


        // Only a paused download gets a tap action. Its request code is derived from the URL, so
        // each download keeps its own PendingIntent and extras.
        if (downloadInfo.status == 5) {
            Intent notifIntent = new Intent(context, AppDownloadHandlerService.class);
            notifIntent.setAction(AppDownloadHandlerService.ACTION_CONTINUE);
            notifIntent.putExtra(AppDownloadHandlerService.EXTRA_RAW_URL, downloadInfo.rawurl);
            builder.setContentIntent(PendingIntent.getService(context, downloadInfo.rawurl == null ? 0 : downloadInfo.rawurl.hashCode(), notifIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (downloadInfo.status == 2) {
            Intent notifIntent = new Intent(context, AppDownloadHandlerService.class);
            notifIntent.setAction(AppDownloadHandlerService.ACTION_INSTALL);
            notifIntent.putExtra(AppDownloadHandlerService.EXTRA_RAW_URL, downloadInfo.rawurl);
            builder.setContentIntent(PendingIntent.getService(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Notification notification = builder.build();
        // The custom view is assigned after build, replacing whatever content view the builder
        // produced.
        notification.contentView = notifView;
        Intent intent = new Intent();
        intent.putExtra(AppDownloadHandlerService.EXTRA_RAW_URL, downloadInfo.rawurl);
        intent.setClass(context, AppDownloadHandlerService.class);
        intent.setAction(AppDownloadHandlerService.ACTION_DELETE);
        // Dismissing the notification sends ACTION_DELETE with the URL. The request code is the
        // URL's hash so each download keeps its own delete intent; a null URL uses 0.
        notification.deleteIntent = PendingIntent.getService(context.getApplicationContext(), downloadInfo.rawurl == null ? 0 : downloadInfo.rawurl.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The tag and id pair identifies the notification, and the cancel in the early return uses
        // the same pair.
        notificationManager.notify(downloadInfo.rawurl, 0, notification);
    }

    /**
     * Synchronized and guarded by the null check, so the manager is fetched and the channel
     * registered once per instance. Channels exist only from API 26, so older versions only fetch
     * the manager.
     */
    private synchronized void createChannel(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);

                // Configure the notification channel.
                channel.enableLights(false);                //是否会有灯光
                // A null sound makes the channel silent. The system keeps a channel's sound and
                // importance as first registered, so changing them here does not affect an
                // existing install.
                channel.setSound(null, null);       //设置提示音
                channel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
