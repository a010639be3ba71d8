package com.peltebex.luckycat.common.bean;

/**
 * Today's state of the red-packet activity: whether today's rounds are over, and the seconds
 * left before the next round opens.
 */
public class RedEnvelopesStatus {
    private int todayEnd;
    private long coolingTime;

    public void setTodayEnd(int todayEnd) {
        this.todayEnd = todayEnd;
    }

    /**
     * True when today's rounds are over (the server's todayEnd is 1).
     */
    public boolean todayIsEnd() {
        return todayEnd == 1;
    }

    public long getCoolingTime() {
        return coolingTime;
    }

    public void setCoolingTime(long coolingTime) {
        this.coolingTime = coolingTime;
    }

    /**
     * True while the next round has not opened yet (seconds are left to wait).
     */
    public boolean isEnd() {
        return coolingTime > 0;
    }
}
