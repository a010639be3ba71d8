/*
 * Holds the battery percentage the band reports, as a plain HealthData value with a getter, a
 * setter and a log string.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 手环电量（0x91 包）
 */
public class Battery implements HealthData {

    /**
     * 电量百分比
     */
    private int battery;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    @Override
    public String toString() {
        return "Battery{battery=" + battery + '}';
    }
}
