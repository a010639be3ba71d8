/*
 * Accumulates one day's sleep totals in minutes on top of ComparableHealthData, which supplies the
 * date that toString prints. The constructor and setters clamp negatives to 0, and the add methods
 * add only non-negative amounts, so these methods never push a minute field below zero. The total
 * is a separate field and is not derived from the deep, light and wake minutes. The wake count and
 * the list of SleepData details are kept alongside but excluded from serialization.
 */
package com.peltebex.ble.ui.bean;

import com.peltebex.ble.sdk.bean.ComparableHealthData;
import com.peltebex.ble.sdk.bean.SleepData;

import java.util.ArrayList;
import java.util.List;

public class OneDaySleepBean extends ComparableHealthData {

    /**
     * 深度睡眠时间，单位：min
     */
    private int deepSleepMinute;

    /**
     * 浅睡眠时间，单位：min
     */
    private int lightSleepMinute;

    /**
     * transient keeps the wake count and the detail list out of Java serialization and, by
     * default, out of Gson output.
     */
    private transient int wakeCount;

    /**
     * 清醒时间，单位：min
     */
    private int wakeSleepMinute;

    /**
     * 总睡眠时间，单位：min
     */
    private int allSleepMinute;

    private transient List<SleepData> mSleepDetailDataList;

    public OneDaySleepBean() {
        mSleepDetailDataList = new ArrayList<>();
    }

    public OneDaySleepBean(int deepSleepTime, int lightSleepTime, int wakeSleepTime, int sleepTime) {
        mSleepDetailDataList = new ArrayList<>();
        this.deepSleepMinute = Math.max(deepSleepTime, 0);
        this.lightSleepMinute = Math.max(lightSleepTime, 0);
        this.wakeSleepMinute = Math.max(wakeSleepTime, 0);
        this.allSleepMinute = Math.max(sleepTime, 0);
    }

    public void addDeepSleepTime(int time) {
        // A negative amount adds nothing, e.g. -5 leaves the value unchanged; addSleepTime behaves
        // the same way.
        this.deepSleepMinute += Math.max(time, 0);
    }

    public void addSleepDetailData(SleepData data) {
        // Null entries are skipped; duplicate entries are kept.
        if (data == null) {
            return;
        }
        mSleepDetailDataList.add(data);
    }

    public void addSleepTime(int time) {
        this.allSleepMinute += Math.max(time, 0);
    }

    public void addWakeCount(int count) {
        // Unlike the minute adders, this count is not clamped, so a negative count lowers it.
        wakeCount += count;
    }

    public int getAllSleepMinute() {
        return allSleepMinute;
    }

    public int getDeepSleepMinute() {
        return deepSleepMinute;
    }

    public int getLightSleepMinute() {
        return lightSleepMinute;
    }

    public List<SleepData> getSleepDetailDataList() {
        return mSleepDetailDataList;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public int getWakeSleepMinute() {
        return this.wakeSleepMinute;
    }

    public void setLightSleepMinute(int lightSleepTime) {
        this.lightSleepMinute = Math.max(lightSleepTime, 0);
    }

    @Override
    public String toString() {
        return "OneDaySleepBean{" +
                "deepSleepMinute=" + deepSleepMinute +
                ", lightSleepMinute=" + lightSleepMinute +
                ", wakeSleepMinute=" + wakeSleepMinute +
                ", allSleepMinute=" + allSleepMinute +
                ", date=" + getDate() +
                '}';
    }

    public void setWakeSleepTime(int wakeSleepTime) {
        this.wakeSleepMinute = Math.max(wakeSleepTime, 0);
    }
}
