/*
 * Carries one heart-rate value and its type (0 scheduled, 1 or 2 live, 3 all-day) on top of the
 * time kept by ComparableHealthData.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 心率。type：0 定时记录，1/2 实时测量结果，3 24 小时心率
 */
public class HeartRateBean extends ComparableHealthData {

    private int heartRate;
    /**
     * Stored as given; callers tell the kinds of reading apart by this value.
     */
    private int type;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HeartRateBean{heartRate=" + heartRate + ", type=" + type + ", time=" + getTimeInMillis() + '}';
    }
}
