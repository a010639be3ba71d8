/*
 * Builds the custom RemoteViews layout for a push notification from a message whose images were
 * already saved to local paths, and provides a time label for that layout plus a check on the MIUI
 * device model and system version. buildNotificationView reads the big and small local bitmap
 * paths set on the message beforehand and the icon, badge and auto-cancel settings from the shared
 * PushConfig. It returns null whenever the view cannot be built, and the caller is left to deal
 * with a missing view. getTimeText is used only by buildNotificationView.
 */
package com.peltebex.luckycat.business.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.DateFormatter;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.MiuiUtils;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.core.PushConfig;
import com.peltebex.luckycat.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义视图
 */

public class NotificationViews {

    /**
     * Returns null when the context or the message is missing, or when the big image cannot be
     * decoded from its local path; callers then receive no custom view.
     */
    public static RemoteViews buildNotificationView(final Context context, final NotificationMsg msg) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(msg)) {
            return null;
        }

        Bitmap largeBitmap = BitmapUtils.loadBitmap(context, msg.getBigBitmapLocalPath());
        if (CommonUtil.isNull(largeBitmap)) {
            return null;
        }

        PushConfig pushConfig = PushConfig.getInstance();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_layout_notification_view);
        remoteViews.setTextViewText(R.id.push_notification_title, msg.getTitle());
        remoteViews.setTextViewText(R.id.push_notification_text, msg.getContent());
        remoteViews.setTextViewText(R.id.push_notification_time, getTimeText(context));
        remoteViews.setImageViewBitmap(R.id.push_notification_large_icon, largeBitmap);
        // The small icon slot is made visible only under auto-cancel, and the block below then
        // either fills it or hides it again, so it is never left visible without a bitmap.
        remoteViews.setViewVisibility(R.id.push_notification_small_icon, pushConfig.isAutoCancel() ? View.VISIBLE : View.GONE);

        //如果自动取消，显示小图标
        if (pushConfig.isAutoCancel()) {
            Bitmap smallBitmap = BitmapUtils.getResourceBitmap(context, pushConfig.getSmallIcon());

            //如果显示角标
            if (pushConfig.isBadgeEnabled()) {
                Bitmap badgeBitmap = BitmapUtils.loadBitmap(context, msg.getSmallBitmapLocalPath());
                if (!CommonUtil.isNull(badgeBitmap)) {
                    smallBitmap = badgeBitmap;
                }
            }

            if (smallBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.push_notification_small_icon, smallBitmap);
            } else {
                remoteViews.setViewVisibility(R.id.push_notification_small_icon, View.GONE);
            }
        }

        return remoteViews;
    }

    /**
     * Returns true on any MIUI device except the exact pair of model "MI 8 SE" and system version
     * "8.1.0"; non-MIUI devices and a null context give false.
     */
    public static boolean needsMiuiFix(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        boolean miui = MiuiUtils.isMiui();
        String phoneModel = DeviceUtils.getPhoneModel();
        String systemVersionOnly = DeviceUtils.getSystemVersion();
        LogHelper.error("miui>>" + miui + "\nphoneModel>>" + phoneModel + "\nsystemVersionOnly>>" + systemVersionOnly);

        if (miui) {
            if (!StringUtils2.isEqual(phoneModel, "MI 8 SE") || !StringUtils2.isEqual(systemVersionOnly, "8.1.0")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private static CharSequence getTimeText(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        CharSequence timeText = "";
        // The 24-hour branch formats the clock directly, for example 15:07 as "15:07".
        if (CommonUtil.is24HourFormat(context)) {
            Date date = new Date();
            timeText = DateFormatter.format(date, "HH:mm");
        } else {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            int hours = date.getHours();
            int minute = date.getMinutes();
            String pm = "";
            // Hours 13 to 23 take the afternoon label and have 12 subtracted, while hours 0 to 12
            // keep their value with the morning label. For example, 15:07 gives the afternoon
            // string followed by "3:07", and 9:05 gives the morning string followed by "9:05",
            // because the minute is padded to two digits.
            if (hours > 12) {
                pm = context.getString(R.string.push_time_afternoon);
            } else {
                pm = context.getString(R.string.push_time_morning);
            }
            int hour12;
            if (hours <= 12) {
                hour12 = hours;
            } else {
                hour12 = hours - 12;
            }
            String time = String.format("%1$s%2$d:%3$02d", pm, hour12, minute);
            timeText = time;
        }
        return timeText;
    }
}
