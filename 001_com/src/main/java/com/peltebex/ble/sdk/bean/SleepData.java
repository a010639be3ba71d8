/*
 * Describes one sleep segment: a state code in sleepId and the segment's length in minutes in
 * sleepTime, placed in time by ComparableHealthData.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 一段睡眠（0x52 包）。sleepId：睡眠状态，sleepTime：这一段的分钟数
 */
public class SleepData extends ComparableHealthData {

    private int sleepId;
    /**
     * Minutes, so a value of 90 means an hour and a half.
     */
    private int sleepTime;

    public int getSleepId() {
        return sleepId;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public String toString() {
        return "SleepData{sleepId=" + sleepId + ", sleepTime=" + sleepTime + ", time=" + getTimeInMillis() + '}';
    }
}
