/*
 * Carries one blood-oxygen reading and its type, with the record time kept by
 * ComparableHealthData; toString prints all three for logging.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 血氧。type：0 定时记录，1/2 实时测量结果
 */
public class BloodOxygenBean extends ComparableHealthData {

    private int bloodOxygen;
    /**
     * Stored as given with no check; the class comment lists 0, 1 and 2 as the values.
     */
    private int type;

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BloodOxygenBean{bloodOxygen=" + bloodOxygen + ", type=" + type + ", time=" + getTimeInMillis() + '}';
    }
}
