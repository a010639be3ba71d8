/*
 * Background service that forwards phone events to the band through BleManager while a connection
 * exists. Each onStartCommand rereads the "key_n_phone" preference. When it is set, the service
 * creates the TelephonyManager and PhoneCallListener once, gives the listener a new callback and
 * subscribes it to call-state changes. When "key_n_msg" is set and no receiver is registered yet,
 * it registers an SMS receiver. onDestroy unregisters that receiver and stops call-state
 * listening.
 */
package com.peltebex.ble.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.phone.PhoneCallListener;
import com.peltebex.ble.ui.util.ObjectUtils;

public class AccessService extends Service {
    private static final String LOG_TAG = "AccessService";

    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneListener;

    public AccessService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder gives bindService clients no interface, so the service is driven only
        // through onStartCommand.
        return null;//暂不绑定
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterSmsReceiver();
        // Both objects are created only when the phone preference was on at some start, so either
        // may still be null here.
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This check runs on every start. Turning the option on and starting again begins
        // listening. Turning it off does not unsubscribe a listener that is already registered.
        if (PrefHelper.getBoolean2("key_n_phone", false)) {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (ObjectUtils.isNull(phoneListener)) {
                phoneListener = new PhoneCallListener();
            }
            // A new anonymous callback is built and handed to the listener on every start.
            phoneListener.setCallback(new PhoneCallListener.PhoneCallCallback() {
                @Override
                public void onRinging() {
                    if (BleManager.getInstance().isConnect()) {
                        // Ringing rechecks the preference when the event arrives, so switching it
                        // off stops incoming-call messages even while the listener stays
                        // subscribed. The other two states do not recheck.
                        if (PrefHelper.getBoolean2("key_n_phone", false)) {
                            LogUtil.debug("zb", "发送来电指令 ");
                            BleManager.getInstance().sendMessage(1, 2, "");
                        }
                    }
                }

                @Override
                public void onInCall() {
                    if (BleManager.getInstance().isConnect()) {
                        BleManager.getInstance().sendMessage(2, 2, "");
                    }
                }

                @Override
                public void onCallEnded() {
                    if (BleManager.getInstance().isConnect()) {
                        // Sends the same arguments as onInCall, so the band gets an identical
                        // message for both states.
                        BleManager.getInstance().sendMessage(2, 2, "");
                    }
                }
            });

            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // The flag keeps a second onStartCommand from registering the same receiver twice.
        if (!receiverRegistered) {
            boolean n_msg = PrefHelper.getBoolean2("key_n_msg", false);
            if (n_msg) {
                registerSmsReceiver();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * True from registerSmsReceiver until unregisterSmsReceiver. It is declared below its first
     * use, which is legal for fields.
     */
    private boolean receiverRegistered = false;

    public void registerSmsReceiver() {
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filter);
    }

    public void unregisterSmsReceiver() {
        if (!ObjectUtils.isNull(this.smsReceiver)) {
            // If the message preference was never on, the receiver was never registered and
            // Android throws IllegalArgumentException. The exception is logged and ignored so
            // shutdown continues.
            try {
                this.unregisterReceiver(this.smsReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.errorWithCallerTrace(LOG_TAG, e);
            }
        }
        // Reset even when unregistering failed, so a later start can register again.
        receiverRegistered = false;
    }


    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("zb", "收到短信: ");
            if (BleManager.getInstance().isConnect()) {
                // The preference is rechecked for each SMS, so disabling it stops forwarding
                // without unregistering the receiver.
                if (PrefHelper.getBoolean2("key_n_msg", false)) {
                    BleManager.getInstance().sendMessage(3, 2, "");
                }
            }
        }
    };

}
