/*
 * Carries one blood-pressure reading, its high and low values plus the type, on top of the record
 * time that ComparableHealthData keeps.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 血压（高压/低压）。type：0 定时记录，1/2 实时测量结果
 */
public class BloodPressureBean extends ComparableHealthData {

    private int bloodPressureHigh;
    private int bloodPressureLow;
    /**
     * Set as given; the class comment lists 0 for a scheduled record and 1 or 2 for a live result.
     */
    private int type;

    public int getBloodPressureHigh() {
        return bloodPressureHigh;
    }

    public void setBloodPressureHigh(int bloodPressureHigh) {
        this.bloodPressureHigh = bloodPressureHigh;
    }

    public int getBloodPressureLow() {
        return bloodPressureLow;
    }

    public void setBloodPressureLow(int bloodPressureLow) {
        this.bloodPressureLow = bloodPressureLow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The record time is not printed here, unlike in the oxygen and heart-rate beans.
        return "BloodPressureBean{high=" + bloodPressureHigh + ", low=" + bloodPressureLow + ", type=" + type + '}';
    }
}
