/*
 * Contract the UI uses to reach a band. Capability, permission and state checks return at once.
 * Connecting, scanning, step reading and syncing, battery reading and the setting queries answer
 * later through Callback2. Methods that touch system services or start work on the device take a
 * Context.
 */
package com.peltebex.ble.ui.manager.request;

import android.content.Context;

import com.peltebex.ble.sdk.bean.Battery;

public interface DeviceManager {
    boolean isSupported(Context paramContext);

    boolean isBluetoothOn(Context paramContext);

    boolean isLocationEnabled(Context paramContext);

    boolean isConnected();

    void connect2(Context paramContext, Callback2<Integer, String> paramCallback2);

    void scanDevices(Callback2<Integer, String> paramCallback2);

    void stopService(Context paramContext);

    void disconnect(Context paramContext);

    String getDeviceAddress();

    void fetchSteps(Callback2<Integer, String> paramCallback2);

    void readSteps(Context paramContext, Callback2<Integer, String> paramCallback2);

    void syncSteps(Context paramContext, long paramLong, Callback2<Integer, String> paramCallback2);

    void readBattery(Callback2<Battery, String> paramCallback2);

    boolean isBound();

    void queryAlarmState(Callback2<Boolean, String> paramCallback2);

    void queryBrightScreen(Callback2<Boolean, String> paramCallback2);

    void queryDoNotDisturb(Callback2<Boolean, String> paramCallback2);

    void querySedentary(Callback2<Boolean, String> paramCallback2);

    boolean isEnabled(Context paramContext);

    boolean isNotificationAccessGranted(Context paramContext);

    /**
     * Every asynchronous method above reports through this single method, and each one fixes the
     * second type to String.
     */
    public static interface Callback2<T, Q> {
        void onResult(T param1T, Q param1Q);
    }
}
