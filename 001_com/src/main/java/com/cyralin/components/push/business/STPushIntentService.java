/*
 * Receives the push SDK's callbacks and routes them into this push component. When a client id
 * arrives, it binds the device id as an alias and registers the device through PushFacade once per
 * service instance. Data messages are decoded to text, handled for third-party delivery and
 * forwarded to the facade. When auto-registration is on and the text is not blank, the message is
 * also passed to PushNotifier for display or persistence. The remaining callbacks only log.
 */
package com.cyralin.components.push.business;

import android.content.Context;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.business.facade.PushFacade;
import com.cyralin.components.push.common.AppLaunchHelper;
import com.cyralin.components.push.common.PushLogger;
import com.cyralin.components.push.core.PushConfig;
import com.cyralin.components.push.core.PushManager;
import com.cyralin.components.push.core.PushRegistry;

/**
 * 接收 STPush 推送回调的服务。
 */
public class STPushIntentService extends STIntentService {
    /**
     * Set before the first report, so later client-id callbacks on this instance do not register
     * again.
     */
    private boolean clientIdReported = false;
    private String TAG = STPushIntentService.class.getSimpleName();

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushLogger.info(TAG + "\tonReceiveClientId>>clientid>> " + clientId);
        try {
            String defaultAlias = PushManager.getInstance().getDeviceId();
            // The alias is bound on every callback that has a non-blank device id, even after the
            // device was reported.
            if (!ObjectUtils.isBlank(defaultAlias)) {
                STPushManager.getInstance().bindAlias(context, defaultAlias);
                PushLogger.info(TAG + "\tdefaultAlias>> " + defaultAlias);
            }
            if (!StringUtils2.isEmpty(clientId)) {
                if (!clientIdReported) {
                    clientIdReported = true;// 上报过了就不报了
                    // Registration needs a non-empty client id, but the alias passed along may
                    // still be blank.
                    PushFacade.getInstance().registerDevice(context, true, defaultAlias, clientId);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onReceiveMessageData(Context context, STPenetrateMessage message) {
        if (ObjectUtils.isEmpty(message)) return;
        PushLogger.error(TAG + "\tonReceiveMessageData>>" + message.toString() + "\npenetrate>>"
                + (message.getPenetrate() == null ? null : new String(message.getPenetrate())));
        String messageStr = null;
        byte[] bytes = message.getPenetrate();
        if (bytes == null) {
            PushLogger.info(TAG + "\treceiver penetrate = null");
        } else {
            // Bytes are decoded with the platform default charset.
            messageStr = (new String(bytes));
            PushLogger.info(TAG + "\treceiver penetrate = " + messageStr);
        }
        // Third-party handling and the facade forward run for every message, before the
        // auto-register and blank checks get a chance to stop display.
        handleThirdPartyMessage(context, messageStr, message); //处理第三方平台的推送
        PushNotifier.getInstance().onPenetrateMessage(context, message, messageStr);
        if (!PushManager.getInstance().isAutoRegister()) {
            return;
        }
        if (ObjectUtils.isBlank(messageStr)) {
            return;
        }
        // The third-party flag becomes messageFromServer, which makes PushNotifier persist the
        // message instead of posting it.
        boolean isThirdPartyPlatform = message.isFormThirdPlatform();
        String symbolId = message.getSymbolId();
        PushNotifier.getInstance().showPushMessage(context, messageStr, symbolId, isThirdPartyPlatform);
    }

    private void handleThirdPartyMessage(Context context, String messageStr, STPenetrateMessage message) {
        // Only messages from a third-party platform go further here.
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(message) || !message.isFormThirdPlatform()) {
            return;
        }
        if (PushConfig.getInstance().isHeadsUpEnabled()) {
            // With the config's heads-up switch on, launchIfInBackground is called for this
            // package.
            AppLaunchHelper.launchIfInBackground(context, context.getPackageName());
        }
        String symbolId = message.getSymbolId();
        // The service itself is passed as the context, together with the raw text and the symbol
        // id.
        PushRegistry.getInstance().setAlias(this, messageStr, symbolId);
    }

    @Override
    public void onReceiveCommandResult(Context context, STCmdMessage message) {
        // Command results and SDK notification events are only logged; nothing else handles them
        // here.
        PushLogger.error(TAG + "\tonReceiveCommandResult>>" + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, STNotificationMessage message) {
        PushLogger.error(TAG + "\tonNotificationMessageArrived>>" + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, STNotificationMessage message) {
        PushLogger.error(TAG + "\tonNotificationMessageClicked>>" + message.toString());
    }
}
