/*
 * Relays Android call-state changes to an optional callback, but only while a stored boolean
 * preference is on: idle becomes call ended, ringing stays ringing, and off-hook becomes in call.
 */
package com.peltebex.ble.ui.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.util.ObjectUtils;

public class PhoneCallListener extends PhoneStateListener {
    /**
     * Optional receiver of the mapped events; while it is null, state changes are only logged.
     */
    private PhoneCallCallback callback;

    public void setCallback(PhoneCallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Read on every state change with default false, so changing the preference takes effect
        // on the next event without registering the listener again.
        boolean isOpen = PrefHelper.getBoolean("key_n_phone", false);
        if (isOpen) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.debug("zb", "电话挂断...");
                    if (!ObjectUtils.isNull(callback)) {
                        callback.onCallEnded();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.debug("zb", "电话响铃");
                    if (!ObjectUtils.isNull(callback)) {
                        callback.onRinging();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.debug("zb", "正在通话...");
                    if (!ObjectUtils.isNull(callback)) {
                        callback.onInCall();
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs whether or not the preference is on, after any callback, so the base listener sees
        // every state.
        super.onCallStateChanged(state, incomingNumber);
    }

    public interface PhoneCallCallback {
        void onRinging();

        void onInCall();

        void onCallEnded();
    }
}
