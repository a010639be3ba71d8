/*
 * Holds one on-the-hour measurement record: steps, calories, heart rate, blood oxygen and both
 * blood-pressure values, time-stamped through ComparableHealthData. The fields are plain ints that
 * whoever parses the record fills through the setters.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 整点测量记录（0x51/0x20）：步数、卡路里、心率、血氧、血压
 */
public class HourlyMeasureDataBean extends ComparableHealthData {

    private int steps;
    private int calory;
    private int heartRate;
    private int bloodOxygen;
    /**
     * The underscore names carry into the getter and setter names, so renaming these fields
     * changes the public accessors.
     */
    private int bloodPressure_high;
    private int bloodPressure_low;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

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

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }

    @Override
    public String toString() {
        // Only steps, calories, heart rate and time are printed; oxygen and both pressure values
        // are left out of the log string.
        return "HourlyMeasureDataBean{steps=" + steps + ", calory=" + calory + ", heartRate=" + heartRate
                + ", time=" + getTimeInMillis() + '}';
    }
}
