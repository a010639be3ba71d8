/*
 * Callback pair notified when a device connects and when it disconnects.
 */
package com.peltebex.ble.sdk.listener;

public interface ConnectionListener {

    /**
     * 连接设备回调
     */
    void onConnect();

    /**
     * 设备断开回调
     */
    void onDisconnect();

}
