/*
 * Turns incoming push payloads into system notifications, or hands them to PushFacade.
 * showPushMessage either parses the payload locally into a NotificationMsg or asks
 * PushFacade.bindAccount for one through a callback. dispatchNotification then persists messages
 * flagged as coming from a third-party platform and posts the rest. postNotification derives the
 * notification id from the clock and uses either a builder-based default layout or a RemoteViews
 * layout. Both are wired with click and cancel PendingIntents that carry the message as Parcel
 * bytes. The singleton holds storeKey, the last id and the customStyle switch, which all these
 * calls share.
 */
package com.cyralin.components.push.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.R;
import com.cyralin.components.push.business.facade.PushFacade;
import com.cyralin.components.push.business.serverbean.ServerNotification;
import com.cyralin.components.push.business.ui.StPushCancelActivity;
import com.cyralin.components.push.business.ui.StPushClickActivity;
import com.cyralin.components.push.common.AppLaunchHelper;
import com.cyralin.components.push.common.PushLogger;
import com.cyralin.components.push.core.PushConfig;
import com.cyralin.components.push.core.PushDispatcher;
import com.cyralin.components.push.core.PushManager;
import com.cyralin.components.push.core.callback.MessageCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushNotifier {
    /**
     * Created lazily in getInstance, using double-checked locking on the class.
     */
    private static PushNotifier instance;
    /**
     * 应用启动页的类名，首次显示通知时获取。
     */
    private String storeKey;
    /**
     * Modulus for notification ids; it keeps each id below 1,000,000,000, so the id fits in an
     * int.
     */
    private int maxNotificationId = 1000000000;
    /**
     * Id of the latest notification set in postNotification, also used as the request code for its
     * default-style intents.
     */
    private int notificationCount = 0;
    /**
     * Read by postNotification; setCustomStyle changes it for all later calls on the singleton.
     */
    private boolean customStyle = false;//是否使用自定义通知栏样式,默认为false


    private PushNotifier() {
        this.notificationCount = 0;
    }


    /**
     * 获取 {@linkplain PushNotifier} 实例。
     *
     * @return 实例。
     */
    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                }
            }
        }
        return instance;
    }


    /**
     * 显示推送消息。
     *
     * @param context           应用上下文环境。
     * @param message           内容字符串。
     * @param symbolId          推荐标识
     * @param messageFromServer 消息是否来自第三方平台
     */
    public void showPushMessage(final Context context, String message, String symbolId, final boolean messageFromServer) {
        if (context == null) {
            return;
        }

        //是否直接对推送消息做解析--直接本地组装notificationMsg...
        boolean parseNotification = PushManager.getInstance().isAliasEnabled();
        // In alias mode the payload is parsed here and dispatched with fetchFromServer false and
        // no custom view; a null parse result is dropped later by dispatchNotification.
        if (parseNotification) {
            NotificationMsg notificationMsg = PushNotifier.getInstance().parseNotification(message);
            if (!ObjectUtils.isEmpty(notificationMsg)) {
                notificationMsg.setSymbolId(symbolId);
            }
            //直接本地组装notification
            dispatchNotification(context, notificationMsg, false, null, messageFromServer);
            return;
        }
        //从服务器获取通知栏消息
        fetchNotification(context, message, symbolId, messageFromServer, new MessageCallback<NotificationMsg>() {

            @Override
            public void onResult(NotificationMsg notificationMsg, boolean fromServer, RemoteViews contentView) {
                // Empty results are dropped; otherwise fromServer and contentView pass straight
                // through to dispatchNotification.
                if(ObjectUtils.isEmpty(notificationMsg)) return;
                PushLogger.error(notificationMsg.toString());
                dispatchNotification(context, notificationMsg, fromServer, contentView, messageFromServer);
            }
        });
    }

    /**
     * 显示推送消息，或者持久化存储推送消息。
     *
     * @param context         {@linkplain Context}
     * @param notificationMsg {@linkplain NotificationMsg}
     * @param messageFromServer 消息是否来自第三方平台
     */
    private void dispatchNotification(Context context, NotificationMsg notificationMsg, boolean fetchFromServer, RemoteViews contentView, boolean messageFromServer) {
        // Messages without a type are dropped here, before either persisting or posting.
        if (context == null || ObjectUtils.isEmpty(notificationMsg)) return;
        if (ObjectUtils.isEmpty((CharSequence) notificationMsg.getType())) return;

        //持久化存储消息通知model
        if (messageFromServer) {
            PushLogger.warn("notificationMsg>>" +notificationMsg);
            // Third-party messages are not displayed by this class; they go to PushFacade with
            // sound on, and the method stops.
            persistNotification(context, notificationMsg, true);
            return;
        }

        //展示通知栏消息
        postNotification(context, notificationMsg, fetchFromServer, contentView);
    }

    /**
     * 通知栏消息显示处理
     *
     * @param context           应用上下文环境。
     * @param notificationMsg   通知栏消息。
     * @param fetchFromServer   为 true 时使用默认样式显示
     * @param contentView       通知栏自定义View
     */
    public void postNotification(Context context, NotificationMsg notificationMsg, boolean fetchFromServer, RemoteViews contentView) {
        if (context == null || notificationMsg == null) return;
        if (StringUtils2.isEmpty(notificationMsg.getType())) return;
        // The launcher activity is looked up once, then kept in storeKey for later calls.
        if (StringUtils2.isEmpty(storeKey)) {
            storeKey = AppLaunchHelper.findLauncherActivity(context, context.getPackageName());
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The id is the clock modulo maxNotificationId, so it fits in an int and changes every
        // millisecond; for example, 1700000000123 ms gives 123.
        notificationCount = (int) (currentTimeMillis % maxNotificationId);

        PushLogger.warn("currentTimeMillis>>" + currentTimeMillis +
                "\nnotificationCount>>" + notificationCount +
                "\nisCustomerStyle>>" + customStyle);

        // Default style is used unless customStyle is on, and a message fetched from the server
        // always gets it.
        if (!customStyle || fetchFromServer) {
            showDefaultNotification(context, notificationMsg);
        } else {
            showCustomNotification(context, notificationMsg, contentView);
        }

        // Runs after either display path, so the facade sees every posted message.
        PushFacade.getInstance().showNotification(context, notificationMsg);
    }

    /**
     * 显示默认的通知栏
     *
     * @param context           应用上下文环境。
     * @param notificationMsg   通知栏消息。
     */
    private void showDefaultNotification(Context context, NotificationMsg notificationMsg) {
        PushConfig pushConfig = PushConfig.getInstance();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using notificationCount as the request code gives each notification its own
        // PendingIntent instead of one whose extras FLAG_UPDATE_CURRENT would overwrite.
        PendingIntent mainPendingIntent = createClickIntent(context, notificationCount, notificationMsg);
        NotificationCompat.Builder mBuilder = NotificationChannels.createBuilder(context, notificationManager, pushConfig);
        // No builder means the context or manager was empty, so nothing is shown.
        if (ObjectUtils.isEmpty(mBuilder)) return;
        if (mainPendingIntent != null) {
            mBuilder.setContentIntent(mainPendingIntent);
        }
        PendingIntent cancelPendingIntent = createCancelIntent(context, notificationCount, notificationMsg);
        if (cancelPendingIntent != null) {
            mBuilder.setDeleteIntent(cancelPendingIntent);
        }

        // The config's large icon is the fallback; a decodable file at bigBitmapLocalPath replaces
        // it.
        Bitmap largeBitmap = decodeResourceBitmap(context, pushConfig.getLargeIcon());
        Bitmap bigBitmap = decodeFileBitmap(context, notificationMsg.bigBitmapLocalPath);
        if (!ObjectUtils.isEmpty(bigBitmap)) {
            PushLogger.warn("largeBitmap.getWidth()>>" + bigBitmap.getWidth()
                    + "\nlargeBitmap.getHeight()>>" + bigBitmap.getHeight());
            largeBitmap = bigBitmap;
        }

        mBuilder
                //设置通知布局
                .setContentTitle(notificationMsg.getTitle()) //标题
                .setContentText(notificationMsg.getContent())  //内容

                .setTicker(notificationMsg.getContent())//状态栏显示
                .setWhen(System.currentTimeMillis())//通知时间
                //设置优先级
                .setPriority(Notification.PRIORITY_MAX)//// 默认是 Notification.PRIORITY_DEFAULT
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_ALL) // must requires VIBRATE permission
                .setLargeIcon(largeBitmap);
        mBuilder.setSmallIcon(pushConfig.getSmallIcon());
        Notification notification = mBuilder.build();
        // These flags are applied to the built Notification, so FLAG_AUTO_CANCEL still makes a tap
        // dismiss it despite setAutoCancel(false) above.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_ALL;
        // Posting with the same id that served as the intents' request code ties those intents to
        // this notification.
        notificationManager.notify(notificationCount, notification);
    }

    /**
     * 显示自定义的通知栏 -- 通俗来讲-就是显示带自定义布局的通知栏
     *
     * @param context           应用上下文环境。
     * @param notificationMsg   通知栏消息。
     * @param contentView       自定义布局view
     */
    private void showCustomNotification(Context context, NotificationMsg notificationMsg, RemoteViews contentView) {
        PushConfig pushConfig = PushConfig.getInstance();
        // Casting the millisecond clock to int keeps its low 32 bits, so this id can be negative,
        // and it is separate from notificationCount.
        int id = (int) System.currentTimeMillis();//每次调用id都不一致
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = NotificationChannels.createBuilder(context, notificationManager, pushConfig);
        if (ObjectUtils.isEmpty(mBuilder)) return;
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        mBuilder.setSmallIcon(pushConfig.getSmallIcon());
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_ALL;

        //设置通知布局
        if (contentView == null) {
            //自定义样式
            contentView = new RemoteViews(context.getPackageName(), R.layout.components_push_layout_notification_view);
            // A layout is filled in here only when the caller passed none; a supplied RemoteViews
            // is used as is, with no title, icon or time set.
            contentView.setTextViewText(R.id.components_push_notification_title, notificationMsg.getTitle()); // 标题
            contentView.setTextViewText(R.id.components_push_notification_text, notificationMsg.getContent()); // 内容

            Bitmap defaultBitmap = decodeResourceBitmap(context, pushConfig.getLargeIcon());
            Bitmap bigBitmap = decodeFileBitmap(context, notificationMsg.bigBitmapLocalPath);
            if (!ObjectUtils.isEmpty(bigBitmap)) {
                defaultBitmap = bigBitmap;
            }
            contentView.setImageViewBitmap(R.id.components_push_notification_large_icon, defaultBitmap);
            // The small-icon view is shown only when isAutoCancel is true, and the same flag
            // decides whether an icon is decoded for it.
            contentView.setViewVisibility(R.id.components_push_notification_small_icon, pushConfig.isAutoCancel() ? View.VISIBLE : View.GONE);
            if (pushConfig.isAutoCancel()) {//是否设置通知小图标
                Bitmap smallBitmap = decodeResourceBitmap(context, pushConfig.getSmallIcon());
                // With isBadgeEnabled on, a decodable file at smallBitmapLocalPath overrides the
                // config's small icon.
                if (pushConfig.isBadgeEnabled()) {//是否使用自定义的通知小图标
                    Bitmap smallBitmap2 = decodeFileBitmap(context, notificationMsg.smallBitmapLocalPath);
                    if (!ObjectUtils.isEmpty(smallBitmap2)) {
                        smallBitmap = smallBitmap2;
                    }
                }
                // If neither source decodes, the view is hidden rather than left empty.
                if (smallBitmap != null) {
                    contentView.setImageViewBitmap(R.id.components_push_notification_small_icon, smallBitmap);
                } else {
                    contentView.setViewVisibility(R.id.components_push_notification_small_icon, View.GONE);
                }
            }

            //设置通知栏消息--时间
            contentView.setTextViewText(R.id.components_push_notification_time, currentTimeText(context));
        }
        // Assigned after build, so this layout replaces whatever content view the builder
        // produced.
        notification.contentView = contentView;

        //通知意图--获得 PendingIntent
        PendingIntent mainPendingIntent = createClickIntent(context, id, notificationMsg);
        // Both intents here use the clock-derived id as their request code, matching the id passed
        // to notify.
        notification.contentIntent = mainPendingIntent;
        PendingIntent cancelPendingIntent = createCancelIntent(context, id, notificationMsg);
        notification.deleteIntent = cancelPendingIntent;
        //发送自定义样式的通知
        notificationManager.notify(id, notification);
    }

    private Bitmap decodeResourceBitmap(Context context, int resourceId) {
        // -1 marks an unset resource and yields null; decodeResource itself returns null for a
        // resource it cannot decode.
        if (resourceId == -1) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        return bitmap;
    }

    private Bitmap decodeFileBitmap(Context context, String filePath) {
        // A blank path yields null; decodeFile returns null for a missing or unreadable file,
        // which callers treat as having no image.
        if (ObjectUtils.isBlank(filePath)) {
            return null;
        }

        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 通知栏点击意图 -- 把相关数据传递给 StPushClickActivity 去进行处理
     *
     * @param context           应用上下文环境。
     * @param id                notification的id
     * @param notificationMsg   通知栏数据
     */
    public PendingIntent createClickIntent(Context context, int id, NotificationMsg notificationMsg) {
        Intent mainIntent = new Intent(context, StPushClickActivity.class);
        // The message travels as marshalled Parcel bytes under NOTIFICATION_INFO, not as a
        // Parcelable extra.
        mainIntent.putExtra("NOTIFICATION_INFO", NotificationSerializer.parcelToBytes(notificationMsg));
        mainIntent.setPackage(context.getPackageName());  // 加上setPackage，限定响应此intent的只能是应用内部的组件
        // 保证多应用情况下，此notification.contentIntent不会启动其他应用中的接收者
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context;
        // FLAG_UPDATE_CURRENT makes a later intent with the same request code replace the stored
        // extras.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context,
                id/** requestCode **/
                , mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mainPendingIntent;
    }

    /**
     * 通知栏被清除时候的意图 -- 把相关数据传递给 StPushCancelActivity 去进行处理
     *  @param context         应用上下文环境。
     * @param id              notification的id
     * @param notificationMsg 通知栏数据
     */
    private PendingIntent createCancelIntent(Context context, int id, NotificationMsg notificationMsg) {
        Intent mainIntent = new Intent(context, StPushCancelActivity.class);
        // Same shape as the click intent, but aimed at the cancel activity; callers set it as the
        // delete intent fired when the notification is cleared.
        mainIntent.putExtra("NOTIFICATION_INFO", NotificationSerializer.parcelToBytes(notificationMsg));
        mainIntent.setPackage(context.getPackageName());  // 加上setPackage，限定响应此intent的只能是应用内部的组件
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context,
                id/** requestCode **/
                , mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mainPendingIntent;
    }

    /**
     * 生成通知栏 数据对象 -- 从数据源封装数据到当前对象
     *
     * @param sourceData 数据源
     * @return 生成的通知栏数据对象
     */
    public NotificationMsg parseNotification(Object sourceData) {
        // Returns null for empty input; a non-String source yields a NotificationMsg with no type,
        // which dispatchNotification later drops.
        if (ObjectUtils.isEmpty(sourceData)) return null;

        NotificationMsg notificationMsg = new NotificationMsg();

        if (sourceData instanceof String) {
            String message = (String) sourceData;
            // The raw payload is stored before parsing, so it is kept even when conversion fails
            // or is skipped.
            notificationMsg.setOriginData(message);
            try {
                //反序列化
                JsonConverter converter = PushDispatcher.getInstance().getConverter();
                if (converter != null) {
                    // Conversion runs only when the dispatcher has a converter; any exception
                    // leaves the message with just originData set.
                    ServerNotification serverNotification = converter.fromJson3(message, ServerNotification.class);
                    if (serverNotification != null) {
                        fillFromServer(notificationMsg, serverNotification);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return notificationMsg;
    }

    /**
     * 把服务器数据对象存入本地数据对象中
     *
     * @param notificationMsg   本地数据对象
     * @param serverNotification    服务器数据对象
     */
    private void fillFromServer(NotificationMsg notificationMsg, ServerNotification serverNotification) {
        // Only five server fields are copied; push_type becomes the type that the dispatch and
        // post steps require to be non-empty.
        notificationMsg.setType(serverNotification.push_type);
        notificationMsg.setUrl(serverNotification.url);
        notificationMsg.setTitle(serverNotification.title);
        notificationMsg.setContent(serverNotification.content);
        notificationMsg.setPicUrl(serverNotification.push_img);
    }

    /**
     * 持久化存储通知栏消息
     *
     * @param context           应用上下文环境。
     * @param notificationMsg   需要持久化存储的消息
     */
    public void persistNotification(Context context, NotificationMsg notificationMsg, boolean sound) {
        // The sound flag is passed straight to the facade; dispatchNotification always passes
        // true.
        PushFacade.getInstance().showNotificationWithSound(context, notificationMsg, sound);
    }

    /**
     * 清除通知栏消息显示
     *
     * @param context           应用上下文环境。
     * @param notificationMsg   需要清除的消息
     */
    public void dismissNotification(Context context, NotificationMsg notificationMsg) {
        PushFacade.getInstance().dismissNotification(context, notificationMsg);
    }

    /**
     * 应用透传消息
     *
     * @param context           应用上下文环境。
     * @param data              STPenetrateMessage 对象
     * @param message           透传消息的内容
     */
    public void onPenetrateMessage(final Context context, STPenetrateMessage data, String message) {
        PushFacade.getInstance().sendPenetrateMessage(context, data, message);
    }

    public void fetchNotification(Context context, String message, String symbolId, final boolean messageFromServer, MessageCallback<NotificationMsg> messageMessageCallback) {
        // The facade reports its result through the callback, which showPushMessage uses to reach
        // dispatchNotification.
        PushFacade.getInstance().bindAccount(context, message, symbolId, messageFromServer, messageMessageCallback);
    }



    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private static CharSequence currentTimeText(Context context) {

        if (ObjectUtils.isEmpty(context)) return "";

        // Devices set to 24-hour time get HH:mm; otherwise a localized morning or afternoon label
        // is placed before a 12-hour time.
        if (is24HourFormat(context)) {
            return formatDate(new Date(), "HH:mm");
        }
        Date date = Calendar.getInstance().getTime();
        int hour = date.getHours();
        int minute = date.getMinutes();
        // Hours above 12 take the afternoon label and drop 12, so 15:07 shows the afternoon string
        // plus 3:07; other hours keep their value and the morning label.
        int ap_id = hour > 12 ? R.string.components_push_time_afternoon : R.string.components_push_time_morning;
        return String.format("%1$s%2$d:%3$02d", context.getString(ap_id), hour - (hour > 12 ? 12 : 0), minute);
    }

    public static String formatDate(Date date, String format) {
        // An empty pattern yields an empty string; otherwise the formatter uses the default
        // locale.
        if (StringUtils2.isEmpty(format)) return "";
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }





    public boolean isCustomStyle() {
        return customStyle;
    }

    public PushNotifier setCustomStyle(boolean customStyle) {
        // Returns this for chaining; the flag only affects later postNotification calls.
        this.customStyle = customStyle;
        return this;
    }
}
