package com.peltebex.ble.sdk.listener;

import com.peltebex.ble.sdk.bean.BandInfo;

/**
 * describe: 设备信息回调
 */
public interface BandInfoListener {

    /**
     * 设备信息回调
     *
     * @param bandInfo 设备信息
     */
    void onBandInfo(BandInfo bandInfo);

}
