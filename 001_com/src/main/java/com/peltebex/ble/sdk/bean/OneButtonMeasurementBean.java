/*
 * Holds the result of one one-click measurement, heart rate, blood oxygen and the two
 * blood-pressure values, with its time kept by ComparableHealthData.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 一键测量结果（0x32 包）：心率、血氧、血压
 */
public class OneButtonMeasurementBean extends ComparableHealthData {

    private int heartRate;
    private int bloodOxygen;
    /**
     * These two are printed together as one h/l pair in toString, and their suffixes carry into
     * the accessor names.
     */
    private int bloodPressure_h;
    private int bloodPressure_l;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getBloodPressure_h() {
        return bloodPressure_h;
    }

    public void setBloodPressure_h(int bloodPressure_h) {
        this.bloodPressure_h = bloodPressure_h;
    }

    public int getBloodPressure_l() {
        return bloodPressure_l;
    }

    public void setBloodPressure_l(int bloodPressure_l) {
        this.bloodPressure_l = bloodPressure_l;
    }

    @Override
    public String toString() {
        // Pressure prints as a single pair, so 120 and 80 appear as 120/80; the record time is not
        // printed.
        return "OneButtonMeasurementBean{heartRate=" + heartRate + ", bloodOxygen=" + bloodOxygen
                + ", bloodPressure=" + bloodPressure_h + "/" + bloodPressure_l + '}';
    }
}
