/*
 * Health record stamped with a millisecond time; setting the time also caches a formatted date
 * string, and records sort by time, earliest first.
 */
package com.peltebex.ble.sdk.bean;

import com.peltebex.ble.sdk.util.DateUtils;

/**
 * describe: 带时间可比较对象
 */
public class ComparableHealthData implements HealthData, Comparable<ComparableHealthData> {

    private long timeInMillis;

    /**
     * Skipped by Java serialization, and null until setTimeInMillis runs.
     */
    private transient String date;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
        this.date = DateUtils.getDate(timeInMillis);
    }

    public String getDate() {
        return date;
    }

    @Override
    public int compareTo(ComparableHealthData o) {
        // Explicit comparison keeps the result correct where subtracting the two longs could
        // overflow.
        if (timeInMillis < o.getTimeInMillis()) {
            return -1;
        } else if (timeInMillis == o.getTimeInMillis()) {
            return 0;
        } else {
            return 1;
        }
    }
}
