package com.peltebex.ble.sdk.listener;

import com.peltebex.ble.sdk.bean.Battery;

/**
 * describe: 设备电量状态回调
 */
public interface BatteryListener {

    /**
     * 设备电量
     *
     * @param battery 电量
     */
    void onBattery(Battery battery);

}
