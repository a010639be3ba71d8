/*
 * Builds a NotificationCompat.Builder for push notifications, registering a notification channel
 * first when both the platform and the support library allow it. createBuilder picks the path.
 * Before Android O, or when supportsChannels finds no two-argument builder constructor, it returns
 * a builder without a channel. Otherwise it configures a channel whose id and name come from
 * channelId and channelName, registers it, and binds the builder to that id. Any failure during
 * channel setup falls back to the builder without a channel.
 */
package com.cyralin.components.push.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gx.easttv.core_framework.utils.HashUtils;
import com.my.sdk.stpush.support.utils.Utils;
import com.cyralin.components.push.core.PushConfig;

import java.lang.reflect.Constructor;

public final class NotificationChannels {
    @SuppressWarnings("deprecation")
    public static NotificationCompat.Builder createBuilder(Context context,
                                                           NotificationManager notificationManager, PushConfig pushConfig) {
        // Returns null rather than a builder when either argument is empty, so every caller must
        // check the result before use.
        if (Utils.isEmpty(context) || Utils.isEmpty(notificationManager)) return null;
        //android 8.0以前
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context);
        }
        //android 8.0(O)以上
        if (!supportsChannels()) {
            return new NotificationCompat.Builder(context);
        }
        try {
            // Importance is fixed at the default level; the description reuses the config's
            // channel name when a config is present.
            NotificationChannel channel = new NotificationChannel(channelId(context, pushConfig), channelName(pushConfig), NotificationManager.IMPORTANCE_DEFAULT);
            if (!Utils.isEmpty(pushConfig)) channel.setDescription(pushConfig.getChannelName());
            channel.enableLights(true);//开启指示灯，如果设备有的话。
            channel.setLightColor(Color.GREEN);//设置指示灯颜色
            channel.setBypassDnd(true);//设置绕过免打扰模式
            channel.canBypassDnd();//检测是否绕过免打扰模式
            channel.setShowBadge(true);//设置在长按桌面图标时显示此渠道的通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//设置此频道的通知在锁定屏幕上的可见性
            //设置是否应该震动,Vibration
            channel.enableVibration(true);
            channel.setSound(null, null);
            //设置震动模式
            long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
            channel.setVibrationPattern(vibrationPattern);
            notificationManager.createNotificationChannel(channel);
            // The id given here must match the channel just registered, so it is recomputed from
            // the same inputs.
            return new NotificationCompat.Builder(context, channelId(context, pushConfig));
        } catch (Throwable e) {
            return new NotificationCompat.Builder(context);
        }
    }

    private static String channelId(Context context, PushConfig pushConfig) {
        // With no config, or an app key flagged by trimToEmptyNull, the id falls back to a hash of
        // the package name, which stays the same for the app.
        if (Utils.isEmpty(pushConfig) || Utils.trimToEmptyNull(pushConfig.getAppKey())) {
            return HashUtils.hash(context.getPackageName());
        }
        return pushConfig.getAppKey();
    }

    private static String channelName(PushConfig pushConfig) {
        if (Utils.isEmpty(pushConfig) || Utils.trimToEmptyNull(pushConfig.getChannelName())) {
            return "通知消息";
        }
        return pushConfig.getChannelName();
    }

    /**
     * 返回当前设备是否可使用渠道ID构造notification.  8.0新特性
     */
    public static boolean supportsChannels() {
        boolean forChannels = false;
        try {
            // Looks up, by reflection, the builder constructor that takes a channel id; any lookup
            // failure leaves the result false.
            Constructor constructor = Class.forName("android.support.v4.app.NotificationCompat$Builder").
                    getConstructor(new Class[]{Context.class, String.class});
            forChannels = !Utils.isEmpty(constructor);
        } catch (Exception e) {
        }
        return forChannels;
    }
}
