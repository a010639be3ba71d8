/*
 * Receives OPPO push SDK callbacks and passes message content to ThirdMsgManager, tagged with the
 * source code 102. App messages go to addNotifyPenetrateMsg and SPT data messages go to
 * addPenetrateMsg. Command messages are only passed to the superclass. In both forwarding paths,
 * anything thrown is caught and ignored.
 */
package com.my.sdk.stpush.support;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.utils.Utils;

public class OppoPushService extends PushService{

    public static final String TAG = "STLOG_THIRD_PUSH_OPPO ";
    /**
     * 命令消息的回调 注册 反注册回调
     */
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        try {
            // Starts empty, so a null message still forwards an empty string rather than failing.
            String content ="";
            if (!Utils.isEmpty(appMessage)){
                content = appMessage.getContent();
            }
            // Logs and forwards only when a context is present, and uses the application context.
            if (!Utils.isEmpty(context)){
                LogUtils.e(TAG +"AppMessage>>"+ content);
                ThirdMsgManager.getInstance().addNotifyPenetrateMsg(context.getApplicationContext(), 102,content);
            }
        }catch (Throwable t){

        }


    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        try {
            String content = "";
            if (!Utils.isEmpty(sptDataMessage)){
                content = sptDataMessage.getContent();
            }
            // Unlike the app-message path, this logs even when the context is null.
            LogUtils.e(TAG + "SptDataMessage>>" + content);
            if (!Utils.isEmpty(context)){
                ThirdMsgManager.getInstance().addPenetrateMsg(context.getApplicationContext(), 102,content);
            }
        }catch (Throwable t){

        }

    }
}
