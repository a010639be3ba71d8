/*
 * Turns text from a phone maker's channel into STPenetrateMessage objects and passes them to
 * STPushManager.deliverPenetrateMsg, using one shared, eagerly built instance. The two public
 * entry points differ only in the flag they set. The flag is true for a notification the user
 * opened and false for a plain data message.
 */
package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * Takes the messages that a phone maker's push channel brings (e.g. OPPO, code 102) into the push
 * SDK, which hands them to the app's intent service like its own.
 */
public class ThirdMsgManager {

    private static final ThirdMsgManager INSTANCE = new ThirdMsgManager();

    private ThirdMsgManager() {
    }

    public static ThirdMsgManager getInstance() {
        return INSTANCE;
    }

    /**
     * A message whose notification the maker's channel showed and the user opened: the app is
     * woken by it and goes straight to its jump.
     */
    public void addNotifyPenetrateMsg(Context context, int platform, String content) {
        add(context, platform, content, true);
    }

    /**
     * A data message of the maker's channel: the app shows it as a notification, like the SDK's
     * own pass-through messages.
     */
    public void addPenetrateMsg(Context context, int platform, String content) {
        add(context, platform, content, false);
    }

    /**
     * A null context, or null or empty text, is logged with its channel code and dropped, so
     * nothing reaches the push manager. Messages that pass get no symbol id, and the platform
     * argument becomes their channel code.
     */
    private void add(Context context, int platform, String content, boolean notified) {
        if (context == null || content == null || content.length() == 0) {
            LogUtils.e("third message dropped, platform>>" + platform);
            return;
        }
        STPushManager.getInstance().deliverPenetrateMsg(context, new STPenetrateMessage(content, null, notified, platform));
    }
}
