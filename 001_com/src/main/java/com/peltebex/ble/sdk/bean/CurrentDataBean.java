/*
 * Holds the band's running totals for one day as a single time-stamped record: steps, calories,
 * light and deep sleep minutes, and the wake-up count. Values are stored exactly as set, with no
 * range checks and no derived fields.
 */
package com.peltebex.ble.sdk.bean;

/**
 * describe: 手环当天的汇总（0x51/0x08）：步数、卡路里、浅睡/深睡分钟数、醒来次数
 */
public class CurrentDataBean extends ComparableHealthData {

    private int steps;
    private int calory;
    /**
     * Minutes of light sleep, per the class comment.
     */
    private int shallowSleep;
    private int deepSleep;
    /**
     * A count of wake-ups, not a number of minutes.
     */
    private int wakeupTimes;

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

    public int getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(int shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getWakeupTimes() {
        return wakeupTimes;
    }

    public void setWakeupTimes(int wakeupTimes) {
        this.wakeupTimes = wakeupTimes;
    }

    @Override
    public String toString() {
        // Prints every total but not the record time.
        return "CurrentDataBean{steps=" + steps + ", calory=" + calory + ", shallowSleep=" + shallowSleep
                + ", deepSleep=" + deepSleep + ", wakeupTimes=" + wakeupTimes + '}';
    }
}
