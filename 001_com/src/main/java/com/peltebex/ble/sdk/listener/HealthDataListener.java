package com.peltebex.ble.sdk.listener;

import com.peltebex.ble.sdk.bean.HealthData;

/**
 * Receives the raw message bytes alongside the parsed HealthData.
 */
public interface HealthDataListener {

    /**
     * 健康数据回调
     *
     * @param message    原始数据
     * @param healthData 健康数据
     */
    void onHealthData(byte[] message, HealthData healthData);

}
