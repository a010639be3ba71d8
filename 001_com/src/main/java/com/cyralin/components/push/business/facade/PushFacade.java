/*
 * Singleton front for push events: each method forwards its arguments unchanged to the matching
 * PushDispatcher handler and returns nothing, so all handling lives in the dispatcher.
 */
package com.cyralin.components.push.business.facade;

import android.content.Context;

import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.core.PushDispatcher;
import com.cyralin.components.push.core.callback.MessageCallback;

/**
 * description:push向外提供的接口集合
 */

public class PushFacade {
    private static PushFacade instance;

    private PushFacade() {

    }

    /**
     * Lazily created with double-checked locking; the facade holds no state, so any instance
     * behaves the same.
     */
    public static PushFacade getInstance() {
        if (instance == null) {
            synchronized (PushFacade.class) {
                if (instance == null) {
                    instance = new PushFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 穿透消息回调
     *
     * @param context      Context
     * @param message      STPenetrateMessage
     * @param notification String
     */
    public void sendPenetrateMessage(Context context, STPenetrateMessage message, String notification) {
        PushDispatcher.getInstance().dispatchPenetrateMessage(context, message, notification);
    }

    /**
     * 到达
     */
    public void showNotification(Context context, NotificationMsg msg) {
        // Reports arrival through dispatchNotificationArrived.
        PushDispatcher.getInstance().dispatchNotificationArrived(context, msg);
    }

    /**
     * 接受（接受后是否展示由asPlay来决定）
     */
    public void showNotificationWithSound(Context context, NotificationMsg msg, boolean asPlay) {
        PushDispatcher.getInstance().dispatchNotificationReceived(context, msg, asPlay);
    }

    /**
     * 点击消息了
     */
    public void dismissNotification(Context context, NotificationMsg msg) {
        // Forwards a notification click to dispatchNotificationClicked.
        PushDispatcher.getInstance().dispatchNotificationClicked(context, msg);
    }

    /**
     * 注册结果回调
     */
    public void registerDevice(Context context, boolean isSucceed, String deviceId, String alias) {
        // Forwards the registration result, device id and alias to dispatchAlias.
        PushDispatcher.getInstance().dispatchAlias(context, isSucceed, deviceId, alias);
    }

    /**
     * 交给分发器处理，并传入消息回调
     *
     * @param context
     * @param pushMsgCallback 消息回调
     */
    public void bindAccount(Context context, String isSucceed, String errorMessage, boolean replace, MessageCallback<NotificationMsg> pushMsgCallback) {
        // isSucceed arrives as a String, and errorMessage, replace and the callback go to
        // dispatchMessageCallback as given; this method never invokes the callback itself.
        PushDispatcher.getInstance().dispatchMessageCallback(context, isSucceed, errorMessage, replace, pushMsgCallback);
    }
}
