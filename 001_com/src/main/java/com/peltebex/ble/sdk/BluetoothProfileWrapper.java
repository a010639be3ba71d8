/*
 * Adds two negative connection-state codes, for connect and scan timeouts, to BluetoothProfile's
 * states.
 */
package com.peltebex.ble.sdk;

import android.bluetooth.BluetoothProfile;

public interface BluetoothProfileWrapper extends BluetoothProfile {
    /** 连接超时异常 */
    int STATE_CONNECT_TIME_OUT_ERROR = -10000000;
    /** 扫描不到设备 */
    int STATE_CONNECT_SCAN_DEVICE_TIME_OUT = -10000001;
}
