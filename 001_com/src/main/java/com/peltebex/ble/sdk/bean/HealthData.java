package com.peltebex.ble.sdk.bean;

import java.io.Serializable;

/**
 * describe: 手环上报的一条数据（HealthDataParser 的解析结果）
 */
public interface HealthData extends Serializable {
}
