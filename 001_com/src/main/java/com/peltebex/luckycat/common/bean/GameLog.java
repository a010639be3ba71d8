/*
 * Holds a batch id and two play-time counters, and carries them through a Parcel so they can cross
 * Android process or component boundaries. writeToParcel and the Parcel constructor must handle
 * the three fields in the same order: the string first, then the two longs. A Parcel is read back
 * by position with no field names, so the two methods have to stay in step.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameLog implements Parcelable {
    private String batchId;
    private long totalPlayTime;
    private long lastPausePlayTime;

    /**
     * Leaves batchId null and both counters at 0. writeString accepts a null batchId, and the
     * Parcel constructor reads it back as null.
     */
    public GameLog() {

    }

    public GameLog(String batchId, long totalPlayTime, long lastPausePlayTime) {
        this.batchId = batchId;
        this.totalPlayTime = totalPlayTime;
        this.lastPausePlayTime = lastPausePlayTime;
    }

    protected GameLog(Parcel in) {
        batchId = in.readString();
        totalPlayTime = in.readLong();
        lastPausePlayTime = in.readLong();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel. newArray only allocates the
     * array, so every slot starts null.
     */
    public static final Creator<GameLog> CREATOR = new Creator<GameLog>() {
        @Override
        public GameLog createFromParcel(Parcel in) {
            return new GameLog(in);
        }

        @Override
        public GameLog[] newArray(int size) {
            return new GameLog[size];
        }
    };

    public String getBatchId() {
        return batchId;
    }

    public long getLastPausePlayTime() {
        return lastPausePlayTime;
    }

    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setLastPausePlayTime(long lastPausePlayTime) {
        this.lastPausePlayTime = lastPausePlayTime;
    }

    public void setTotalPlayTime(long totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    @Override
    public String toString() {
        return "GameLog{" +
                "batchId='" + batchId + '\'' +
                ", totalPlayTime=" + totalPlayTime +
                ", lastPausePlayTime=" + lastPausePlayTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(batchId);
        dest.writeLong(totalPlayTime);
        dest.writeLong(lastPausePlayTime);
    }
}
