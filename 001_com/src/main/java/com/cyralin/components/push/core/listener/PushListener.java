package com.cyralin.components.push.core.listener;

import android.content.Context;

import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.core.callback.MessageCallback;

/**
 * What {@link com.cyralin.components.push.core.PushDispatcher} tells the app about push: add one
 * with {@code PushManager.addListener}.
 */
public interface PushListener {

    /**
     * A pass-through message arrived; desc is its payload text.
     */
    void onPenetrateMessage(Context context, STPenetrateMessage message, String desc);

    /**
     * A notification was posted to the status bar.
     */
    void onNotificationArrived(Context context, NotificationMsg msg);

    /**
     * A notification reached the app to act on: opened by the user (isShow false), or brought by
     * a phone maker's channel, whose notification was already opened (isShow true).
     */
    void onNotificationReceived(Context context, NotificationMsg msg, boolean isShow);

    /**
     * A notification left the status bar without being opened.
     */
    void onNotificationClicked(Context context, NotificationMsg msg);

    /**
     * The device is registered: its alias (device id) and the push SDK's client id.
     */
    void onAlias(Context context, String deviceId, String alias);

    /**
     * A pass-through message (msgDetail is its symbol id) is to be made into a notification by the
     * app, which hands the result to callback; isTranslate is true when a phone maker's channel
     * brought it.
     */
    void onMessageCallback(Context context, String regId, String msgDetail, boolean isTranslate,
                           MessageCallback<NotificationMsg> callback);
}
