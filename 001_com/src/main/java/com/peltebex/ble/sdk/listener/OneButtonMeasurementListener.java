package com.peltebex.ble.sdk.listener;

import com.peltebex.ble.sdk.bean.OneButtonMeasurementBean;

/**
 * describe: 一键测量回调
 */
public interface OneButtonMeasurementListener {

    /**
     * 一键测量结果
     *
     * @param bean 一键测量数据
     */
    void onOneButtonMeasurement(OneButtonMeasurementBean bean);

}
