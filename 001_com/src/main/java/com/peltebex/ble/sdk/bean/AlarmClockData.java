/*
 * Describes one band alarm and keeps its next ring time. The constructor and updateTimeInMillis()
 * derive that time from hour and min through nextTime, while setTimeInMillis and
 * updateTimeInMillis(long) take a stored value instead. The class is Serializable, so the whole
 * alarm, ring time included, can be saved and read back.
 */
package com.peltebex.ble.sdk.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * describe: 手环闹钟。repeatPeriod 依次为周日到周六，1 表示这一天响铃；全为 0 是单次闹钟，
 * 它在 timeInMillis 这一刻响铃（创建时取 hour:min 的下一次到来）。
 */
public class AlarmClockData implements Serializable {

    private int id;
    private int hour;
    private int min;
    private boolean enable;
    private int[] repeatPeriod;
    private long timeInMillis;

    public AlarmClockData(int id, int hour, int min, boolean enable, int[] repeatPeriod) {
        this.id = id;
        this.hour = hour;
        this.min = min;
        this.enable = enable;
        this.repeatPeriod = repeatPeriod;
        this.timeInMillis = nextTime(hour, min);
    }

    /**
     * hour:min 的下一次到来（今天已过则为明天）；时间无效（负数）时为 0
     */
    private static long nextTime(int hour, int min) {
        if (hour < 0 || min < 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // For example, at 14:30 an alarm for 08:00 first lands on today's 08:00, which has passed,
        // so one day is added; an alarm for 15:00 stays today. Seconds and milliseconds are
        // cleared, so the current minute itself counts as passed. Calendar is lenient by default,
        // so hour 25 rolls over to 01:00 of the following day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int[] getRepeatPeriod() {
        return repeatPeriod;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    /**
     * Sets the ring time to the next hour:min from now.
     */
    public void updateTimeInMillis() {
        this.timeInMillis = nextTime(hour, min);
    }

    /**
     * Sets the ring time to a stored time; 0 or less keeps the current one.
     */
    public void updateTimeInMillis(long timeInMillis) {
        // A value of 0, which nextTime returns for invalid times, never overwrites the current
        // ring time.
        if (timeInMillis > 0) {
            this.timeInMillis = timeInMillis;
        }
    }

    @Override
    public String toString() {
        return "AlarmClockData{id=" + id + ", " + hour + ":" + min + ", enable=" + enable
                + ", repeat=" + Arrays.toString(repeatPeriod) + '}';
    }
}
