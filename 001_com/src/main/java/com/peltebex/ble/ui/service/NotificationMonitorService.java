/*
 * Notification listener that turns posted notifications into band messages. A notification from
 * the WeChat package sends 9, and a package whose QQ_PACKAGES entry is true sends 7, each only if
 * its own preference is on. Unlike the SMS path, these sends do not check BleManager.isConnect
 * first. The class also holds an SMS receiver with register and unregister methods that nothing in
 * this class calls. Once registered, that receiver sends 3 for each SMS while connected, with no
 * preference check.
 */
package com.peltebex.ble.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.config.AppConstants;
import com.peltebex.ble.ui.util.ObjectUtils;

public class NotificationMonitorService extends NotificationListenerService {

    public NotificationMonitorService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filter);
    }

    /**
     * This does not catch IllegalArgumentException, so calling it without a prior
     * registerSmsReceiver passes Android's exception on to the caller.
     */
    public void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            this.unregisterReceiver(this.smsReceiver);
        }
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("zb", "收到短信: ");
            if (BleManager.getInstance().isConnect()) {
                BleManager.getInstance().sendMessage(3, 2, "");
            }
        }
    };


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        // Stops at once below API level 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            return;
        }
        if (ObjectUtils.isNull(sbn)) {
            return;
        }
        // 获取 notification extras 可以拿到具体的 Notification Title 和 Text
        if (Build.VERSION.SDK_INT >= 19) {
            Bundle extras = sbn.getNotification().extras;
        }

        String packageName = sbn.getPackageName();
        // A null or empty package name ends here, before the equals and map lookups below.
        if (ObjectUtils.isEmpty((CharSequence) packageName)) return;
        if (packageName.equals("com.tencent.mm")) {
            /**微信*/
            if (PrefHelper.getBoolean2("key_n_wechat", false)) {
                BleManager.getInstance().sendMessage(9, 2, "");
            }
        } else if (!ObjectUtils.isNull(AppConstants.QQ_PACKAGES.get(packageName))) {
            Boolean val = AppConstants.QQ_PACKAGES.get(packageName);
            // The value is looked up a second time and unboxed. An entry of false sends nothing.
            if (val) {
                if (PrefHelper.getBoolean2("key_n_qq", false)) {
                    BleManager.getInstance().sendMessage(7, 2, "");
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }
}
