/*
 * Holds a set of seven int values (coin, finish counts, free time and group counters) and carries
 * them across Android components as a Parcelable. No method relates the values to each other.
 * Whatever a setter or the Parcel supplies is kept and returned unchanged. The Parcel constructor
 * and writeToParcel share one fixed order, coin first and freeTimeTotal last, and that order is
 * the only contract between them.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定时领金币的实体类
 */
public class TimeCoinConfig implements Parcelable {
    /**
     * All fields default to 0 on the no-arg constructor. Nothing checks pairs such as finishNum
     * against maxFinishNum or groupNum against groupTotal, so a finishNum larger than maxFinishNum
     * is stored as given.
     */
    private int coin;
    private int finishNum;
    private int freeTime;
    private int groupNum;
    private int groupTotal;
    private int maxFinishNum;
    private int freeTimeTotal;

    public TimeCoinConfig() {
    }

    /**
     * Reads seven ints in the order coin, finishNum, freeTime, groupNum, groupTotal, maxFinishNum,
     * freeTimeTotal. Because every field is an int, a swapped pair would not fail; it would
     * silently hand each value to the other field.
     */
    protected TimeCoinConfig(Parcel in) {
        coin = in.readInt();
        finishNum = in.readInt();
        freeTime = in.readInt();
        groupNum = in.readInt();
        groupTotal = in.readInt();
        maxFinishNum = in.readInt();
        freeTimeTotal = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a TimeCoinConfig through the Parcel
     * constructor.
     */
    public static final Creator<TimeCoinConfig> CREATOR = new Creator<TimeCoinConfig>() {
        @Override
        public TimeCoinConfig createFromParcel(Parcel in) {
            return new TimeCoinConfig(in);
        }

        @Override
        public TimeCoinConfig[] newArray(int size) {
            return new TimeCoinConfig[size];
        }
    };

    public int getCoin() {
        return coin;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public int getFreeTimeTotal() {
        return freeTimeTotal;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getGroupTotal() {
        return groupTotal;
    }

    public int getMaxFinishNum() {
        return maxFinishNum;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public void setFreeTimeTotal(int freeTimeTotal) {
        this.freeTimeTotal = freeTimeTotal;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setGroupTotal(int groupTotal) {
        this.groupTotal = groupTotal;
    }

    public void setMaxFinishNum(int maxFinishNum) {
        this.maxFinishNum = maxFinishNum;
    }

    @Override
    public String toString() {
        return "TimeCoinConfig{" +
                "coin=" + coin +
                ", finishNum=" + finishNum +
                ", freeTime=" + freeTime +
                ", groupNum=" + groupNum +
                ", groupTotal=" + groupTotal +
                ", maxFinishNum=" + maxFinishNum +
                ", freeTimeTotal=" + freeTimeTotal +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write in the same order the Parcel constructor reads. Here freeTimeTotal comes last
     * even though its getter and setter sit beside freeTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coin);
        dest.writeInt(finishNum);
        dest.writeInt(freeTime);
        dest.writeInt(groupNum);
        dest.writeInt(groupTotal);
        dest.writeInt(maxFinishNum);
        dest.writeInt(freeTimeTotal);
    }
}
