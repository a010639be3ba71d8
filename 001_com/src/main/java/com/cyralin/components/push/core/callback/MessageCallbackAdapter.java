package com.cyralin.components.push.core.callback;

import android.content.Context;

import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.core.listener.PushListener;

/**
 * A {@link PushListener} in the app's terms: each dispatcher event comes to the method named for
 * what it means to the app. Every method does nothing unless overridden.
 */
public abstract class MessageCallbackAdapter implements PushListener {

    @Override
    public void onPenetrateMessage(Context context, STPenetrateMessage message, String data) {
    }

    @Override
    public final void onNotificationArrived(Context context, NotificationMsg msg) {
        onNotificationShown(context, msg);
    }

    @Override
    public final void onNotificationReceived(Context context, NotificationMsg msg, boolean isShow) {
        onNotificationClick(context, msg, isShow);
    }

    @Override
    public final void onNotificationClicked(Context context, NotificationMsg msg) {
        onNotificationDismissed(context, msg);
    }

    @Override
    public final void onAlias(Context context, String deviceId, String alias) {
        onClientIdReceived(context, deviceId, alias);
    }

    @Override
    public final void onMessageCallback(Context context, String regId, String msgDetail, boolean isTranslate,
                                        MessageCallback<NotificationMsg> callback) {
        onMessageReceived(context, regId, msgDetail, isTranslate, callback);
    }

    /**
     * A notification is in the status bar.
     */
    public void onNotificationShown(Context context, NotificationMsg msg) {
    }

    /**
     * The user opened a notification; fromPassiveWake is true when a phone maker's channel showed
     * it and woke the app.
     */
    public void onNotificationClick(Context context, NotificationMsg msg, boolean fromPassiveWake) {
    }

    /**
     * The user cleared a notification without opening it.
     */
    public void onNotificationDismissed(Context context, NotificationMsg msg) {
    }

    /**
     * The device is registered: ime is its alias (device id), clientId the push SDK's client id.
     */
    public void onClientIdReceived(Context context, String ime, String clientId) {
    }

    /**
     * A pass-through message's payload (data) and symbol id: build the notification and hand it
     * to callback, or act on it at once when fromPassiveWake.
     */
    public void onMessageReceived(Context context, String data, String symbolId, boolean fromPassiveWake,
                                  MessageCallback<NotificationMsg> callback) {
    }
}
