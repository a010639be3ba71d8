/*
 * Singleton that connects the app to the push SDK and sends each incoming message either straight
 * to an in-app banner jump or to a notification with downloaded images. init must run first: it
 * configures PushConfig, measures the two notification icon drawables, registers one
 * MessageCallbackAdapter and then initializes PushManager. onMessageReceived either reports
 * delivery and click and calls handleNotification, or calls loadBitmaps, whose callback receives a
 * view from NotificationViews. A click is reported the same way, and handleNotification waits for
 * AppReadyNotifier before jumpToBanner opens the target. The measured sizes are the state shared
 * between init and loadBitmaps.
 */
package com.peltebex.luckycat.business.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.GsonSerializer;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.app.sdk.listener.ActivityListenerAdapter;
import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.melrivik.core.common.util.CommonUtil;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.core.callback.MessageCallback;
import com.cyralin.components.push.core.callback.MessageCallbackAdapter;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.business.PushNotifier;
import com.cyralin.components.push.core.PushConfig;
import com.cyralin.components.push.core.PushManager;
import com.cyralin.components.push.core.PushRegistry;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.AppReadyNotifier;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.login.ui.LoginActivity;
import com.peltebex.luckycat.business.login.ui.VerificationCodeLoginActivity;
import com.peltebex.luckycat.business.statics.helper.AppStatics;
import com.peltebex.luckycat.business.statics.events.commodity.CommodityParams;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.NotifyPermissionHelper;
import com.peltebex.luckycat.wxapi.WXEntryActivity;

import java.util.ArrayList;

/**
 * 推送助手
 */

public class PushHelper {

    private static final String TAG = "PushHelp";

    /**
     * Created lazily by getInstance under a class lock; the outer null check skips the lock once
     * the instance exists.
     */
    private static PushHelper instance;

    private boolean overrideEnabled = false;

    /**
     * 默认启用通知
     */
    private boolean notifyEnabled = true;

    /**
     * Pixel sizes of the st_push and st_push_small drawables, filled in by init and used as target
     * sizes in loadBitmaps; they stay -1 until init has run.
     */
    private int largeBitmapWidth = -1;
    private int largeBitmapHeight = -1;

    private int smallBitmapWidth = -1;
    private int smallBitmapHeight = -1;

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 设置消息回调监听
     */
    public void init(Application application, String appSecret, boolean isMainProcess) {
        if (CommonUtil.isNull(application)) {
            return;
        }

        BitmapLoader.init(application);
        PushNotifier.getInstance().setCustomStyle(false);

        PushConfig.getInstance()
                .setAppContext(application)
                .setPushEnabled(true)
                .setAppSecret(application.getString(R.string.app_name))
                .setSmallIcon(R.drawable.st_push_small)
                .setLargeIcon(R.drawable.st_push);

        // With default options, decodeResource decodes the whole drawable and also writes its size
        // to outWidth and outHeight, which are the only values kept.
        BitmapFactory.Options largeOptions = new BitmapFactory.Options();
        BitmapFactory.decodeResource(application.getResources(), R.drawable.st_push, largeOptions);
        largeBitmapWidth = largeOptions.outWidth;
        largeBitmapHeight = largeOptions.outHeight;
        LogHelper.error("largeBitmapWidth>>" + largeBitmapWidth + "\tlargeBitmapHeight>>" + largeBitmapHeight);

        BitmapFactory.Options smallOptions = new BitmapFactory.Options();
        BitmapFactory.decodeResource(application.getResources(), R.drawable.st_push_small, smallOptions);
        smallBitmapWidth = smallOptions.outWidth;
        smallBitmapHeight = smallOptions.outHeight;
        LogHelper.error("smallBitmapWidth>>" + smallBitmapWidth + "\tsmallBitmapHeight>>" + smallBitmapHeight);

        SdkApp.getInstance().addActivityListener(new ActivityListenerAdapter() {
            @Override
            public void onForegroundChanged(boolean isAppForeground, Activity activity) {
            }
        });

        PushManager pushManager = PushManager.getInstance();
        GsonSerializer jsonSerializer = new GsonSerializer();

        pushManager.setAutoRegister(true);
        pushManager.setAliasEnabled(false);
        pushManager.setConverter(jsonSerializer);
        pushManager.addListener(new MessageCallbackAdapter() {

            @Override
            public void onPenetrateMessage(Context context, STPenetrateMessage mPenetrateMessage, final String data) {
                LogHelper.error(data);

            }

            @Override
            public void onNotificationShown(Context context, NotificationMsg mNotificationMessage) {
                super.onNotificationShown(context, mNotificationMessage);
                LogHelper.error(mNotificationMessage);
                if (CommonUtil.isNull(mNotificationMessage)) {
                    return;
                }
                LogHelper.error("SHOW--symbolId>>" + mNotificationMessage.getSymbolId());
                // Report code 1 is sent when a notification is shown and code 2 when it is
                // clicked; onMessageReceived sends the same pair when it skips showing a
                // notification.
                PushManager.getInstance().reportPenetrateMessage(context, 1, mNotificationMessage.getSymbolId());
            }

            @Override
            public void onNotificationClick(Context context, NotificationMsg mNotificationMessage, boolean fromPassiveWake) {
                LogHelper.error(mNotificationMessage);
                if (CommonUtil.isNull(mNotificationMessage)) {
                    return;
                }
                // A click passes launchApp as true, so handleNotification may ask for notification
                // permission when it is off and the wake was not passive.
                LogHelper.error("CLICK--symbolId>>" + mNotificationMessage.getSymbolId());
                // 上报点击推送
                PushManager.getInstance().reportPenetrateMessage(context, 2, mNotificationMessage.getSymbolId());
                //处理点击跳转
                handleNotification(context, mNotificationMessage, fromPassiveWake, true);
            }

            @Override
            public void onClientIdReceived(Context context, final String ime, final String clientId) {
                LogHelper.error("ime>>" + ime + "\nclientId>>" + clientId);
            }

            @Override
            public void onMessageReceived(Context context, final String data, final String symbolId, final boolean fromPassiveWake, final MessageCallback<NotificationMsg> callback) {
                // The symbol id arrives separately from the JSON payload and is copied onto the
                // parsed message so later show and click reports carry it; a payload that does not
                // parse ends the method here.
                final NotificationMsg bean = BeanConverter.toNotificationMsg(data);
                if (!CommonUtil.isNull(bean)) {
                    bean.setSymbolId(symbolId);
                }

                LogHelper.error("data>>" + data + "\nsymbolId>>" + symbolId);
                Log.e(TAG, "data>>" + data + "\tisFromProcessPassiveWake>>" + fromPassiveWake);

                if (CommonUtil.isNull(bean)) {
                    return;
                }

                //处理通知的key
                boolean canDestroy = handleNotifyKey(context, bean, fromPassiveWake);
                // When the key allows direct handling, or when the process was woken passively,
                // delivery and click are both reported at once and the jump runs without showing a
                // notification; otherwise the images are requested and the callback builds the
                // notification.
                if (canDestroy) {
                    //上报送达消息以及点击推送
                    PushManager.getInstance().reportPenetrateMessage(context, 1, symbolId);
                    PushManager.getInstance().reportPenetrateMessage(context, 2, symbolId);
                    //处理点击跳转
                    handleNotification(context, bean, fromPassiveWake, false);
                } else {
                    if (fromPassiveWake) {
                        //上报送达消息以及点击推送
                        PushManager.getInstance().reportPenetrateMessage(context, 1, symbolId);
                        PushManager.getInstance().reportPenetrateMessage(context, 2, symbolId);
                        //处理点击跳转
                        handleNotification(context, bean, fromPassiveWake, true);
                    } else {
                        // Only this branch reaches loadBitmaps, which answers through the callback
                        // with or without a custom view.
                        loadBitmaps(bean, callback);
                    }
                }
            }

            @Override
            public void onNotificationDismissed(Context context, NotificationMsg mNotificationMessage) {
                LogHelper.error(mNotificationMessage);
                if (CommonUtil.isNull(mNotificationMessage)) {
                    return;
                }
            }
        });

        pushManager.initialize(application, isMainProcess);

        initPassiveWake(application);
    }

    public void initPassiveWake(Context context) {
        PushRegistry.getInstance().setForceBind(true).bindAlias(context);
    }

    /**
     * 处理跳转
     */
    private void handleNotification(Context context, NotificationMsg msg, boolean fromPassiveWake, boolean launchApp) {
        // Both a message and a jump URL resolved from its type are required; without them nothing
        // is flagged or shown.
        if (CommonUtil.isNull(msg)) {
            return;
        }

        String jumpUrl = BeanConverter.resolveJumpUrl(msg.getType());
        if (CommonUtil.isEmpty(jumpUrl)) {
            return;
        }

        // AppStatics.pushAwaken is set for every message that gets this far, whatever launchApp
        // is.
        AppStatics.pushAwaken = true;

        // 通知权限未开启时引导开启
        if (!NotifyPermissionHelper.isNotificationEnabled(context) && !fromPassiveWake && launchApp) {
            NotifyPermissionHelper.requestNotificationPermission(CommonUtils.getAppContext());
        }

        showBannerPush(msg);
    }

    /**
     * 显示横幅
     */
    public void showBannerPush(final NotificationMsg msg) {
        // The listener removes itself on its first onReady, so it does not run again for later
        // ready events and each message jumps once.
        AppReadyNotifier.getInstance().whenReady(new AppReadyNotifier.ReadyListener() {
            @Override
            public void onReady() {
                AppReadyNotifier.getInstance().removeReadyListener(this);
                jumpToBanner(msg, false);
            }
        });
    }

    /**
     * True while any one of the login, code login or WeChat entry activities is open.
     */
    private boolean isLoginActivityTop() {
        return AppForegroundTracker.isAnyActivityOpen(LoginActivity.class, VerificationCodeLoginActivity.class, WXEntryActivity.class);
    }

    /**
     * 加载大小图
     */
    public void loadBitmaps(final NotificationMsg msg, final MessageCallback<NotificationMsg> callback) {
        // Without a message or a picture URL the callback still gets an answer: the message, true
        // and no view, which is the same result as a failed download.
        if (CommonUtil.isNull(msg) || CommonUtil.isEmpty(msg.getPicUrl())) {
            if (!CommonUtil.isNull(callback)) {
                callback.onResult(msg, true, null);
            }
            return;
        }

        final Context context = CommonUtils.getAppContext();

        ArrayList<BitmapLoader.BitmapRequest> bitmapRequests = new ArrayList<>();

        // Both requests use the same picture URL and differ only in the target size measured in
        // init, so the image is requested at both the big and the small icon size.
        final BitmapLoader.BitmapRequest largeRequest = new BitmapLoader.BitmapRequest();
        largeRequest.setWidth(largeBitmapWidth);
        largeRequest.setHeight(largeBitmapHeight);
        largeRequest.setUrl(msg.getPicUrl());
        bitmapRequests.add(largeRequest);

        final BitmapLoader.BitmapRequest smallRequest = new BitmapLoader.BitmapRequest();
        smallRequest.setWidth(smallBitmapWidth);
        smallRequest.setHeight(smallBitmapHeight);
        smallRequest.setUrl(msg.getPicUrl());
        bitmapRequests.add(smallRequest);

        BitmapLoader.load(context, bitmapRequests, new BitmapLoader.LoadCallback<ArrayList<BitmapLoader.BitmapRequest>>() {
            @Override
            public void onSuccess(ArrayList<BitmapLoader.BitmapRequest> resources) {
                // Results are matched back to each request through BitmapLoader.find, and a
                // missing match leaves that local path unset. If the big path is missing,
                // buildNotificationView returns null, so the callback gets false with a null view.
                BitmapLoader.BitmapRequest target = BitmapLoader.find(resources, largeRequest);
                if (!CommonUtil.isNull(target)) {
                    msg.setBigBitmapLocalPath(target.getLocalPath());
                }

                target = BitmapLoader.find(resources, smallRequest);
                if (!CommonUtil.isNull(target)) {
                    msg.setSmallBitmapLocalPath(target.getLocalPath());
                }

                if (!CommonUtil.isNull(callback)) {
                    callback.onResult(msg, false, NotificationViews.buildNotificationView(CommonUtils.getAppContext(), msg));
                }
            }

            @Override
            public void onError(int code, String description) {
                // On error the callback gets the same plain result as a message without a picture.
                if (!CommonUtil.isNull(callback)) {
                    callback.onResult(msg, true, null);
                }
            }
        });
    }

    /**
     * 处理跳转
     *
     * @param msg        数据
     * @param fromNotify 来自于通知
     */
    public void jumpToBanner(NotificationMsg msg, final boolean fromNotify) {
        // Needs the application context and a jump URL resolved from the message type. It builds a
        // BannerPushJump with the commodity params filtered from the message and passes it to
        // BannerPushNavigator with no callback.
        final Context context = CommonUtils.getAppContext();

        if (CommonUtil.isNull(msg) || CommonUtil.isNull(context)) {
            return;
        }

        String jumpUrl = BeanConverter.resolveJumpUrl(msg.getType());
        if (StringUtils2.isEmpty(jumpUrl)) {
            return;
        }

        BannerPushJump bannerPushJump = BannerPushJump.fromNotificationMsg(msg, CommodityParams.filterCommodity(msg, null, null, null));

        BannerPushNavigator.handleJumpWithCallback(context, bannerPushJump, null);
    }

    /**
     * 启用覆盖检测
     */
    public PushHelper enableOverride() {
        // Each of these setters returns this, so calls can be chained on getInstance().
        this.overrideEnabled = true;
        return this;
    }

    /**
     * 禁用启动启动通知
     */
    public PushHelper disableNotify() {
        this.notifyEnabled = false;
        return this;
    }

    /**
     * 启用 启动通知
     */
    public PushHelper enableNotify() {
        this.notifyEnabled = true;
        return this;
    }

    /**
     * 设置别名回调
     */
    public void setPassiveWakeListener() {
        PushRegistry.getInstance().addListener(new PushRegistry.AliasListenerAdapter() {
            @Override
            public void onAliasChanged(Context context, String json) {
                Log.e(TAG, "processPassiveWakeJson>>" + json);
            }
        });
    }

    /**
     * 处理通知的key
     */
    private boolean handleNotifyKey(Context context, NotificationMsg bean, boolean fromForeground) {
        // Every path here returns false, including the NOTIFY_HEALTH_DRINK_WATER key, so in
        // onMessageReceived the outcome depends on fromPassiveWake.
        if (CommonUtil.isNull(bean)) {
            return false;
        }

        String jumpUrl = BeanConverter.resolveJumpUrl(bean.getType());
        if (CommonUtil.isEmpty(jumpUrl)) {
            return false;
        }

        if (StringUtils2.isEqual("NOTIFY_HEALTH_DRINK_WATER", jumpUrl)) {
            return false;
        }
        return false;
    }

    /**
     * Five minutes, which is 300000 ms.
     */
    private static final long CHECK_INTERVAL_MS = 5 * 60 * 1000;
    private long lastCheckTime = 0;

    /**
     * Returns true at most once per interval. With the last check at 10:00:00, a call at 10:03
     * measures 180000 ms and returns false, while a call at 10:06 measures 360000 ms, returns true
     * and moves lastCheckTime forward; the first call always passes because lastCheckTime starts
     * at 0.
     */
    public boolean shouldCheckNow() {
        long now = System.currentTimeMillis();
        long epsilon = now - lastCheckTime;
        // Math.abs also counts a clock set back by more than the interval as elapsed time.
        if (Math.abs(epsilon) > CHECK_INTERVAL_MS) {
            lastCheckTime = now;
            return true;
        }
        return false;
    }

    public void syncPushState() {
        // Delegates to PushManager.reset; no field of this class is changed.
        PushManager.getInstance().reset();
    }

    public int getLargeBitmapWidth() {
        return largeBitmapWidth;
    }

    public int getLargeBitmapHeight() {
        return largeBitmapHeight;
    }

    public int getSmallBitmapWidth() {
        return smallBitmapWidth;
    }

    public int getSmallBitmapHeight() {
        return smallBitmapHeight;
    }
}
