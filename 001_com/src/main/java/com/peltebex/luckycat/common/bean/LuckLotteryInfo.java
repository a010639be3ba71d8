/*
 * Holds a pair of integer lucky values, current and total, and moves them between Android
 * components as a Parcelable. CREATOR rebuilds an instance through the protected Parcel
 * constructor. That constructor must read the fields in the same order writeToParcel writes them:
 * currentLuckyValue first, then totalLuckyValue.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckLotteryInfo implements Parcelable {

    /**
     * currentLuckyValue : 0
     * totalLuckyValue : 0
     */

    private int currentLuckyValue;
    private int totalLuckyValue;

    /**
     * Both values stay 0 until the setters run. Nothing here ties current to total, so any int
     * pair is accepted, negatives included.
     */
    public LuckLotteryInfo() {

    }

    /**
     * Swapping these two reads would silently exchange the values, since the parcel holds bare
     * ints with no names attached.
     */
    protected LuckLotteryInfo(Parcel in) {
        currentLuckyValue = in.readInt();
        totalLuckyValue = in.readInt();
    }

    public static final Creator<LuckLotteryInfo> CREATOR = new Creator<LuckLotteryInfo>() {
        @Override
        public LuckLotteryInfo createFromParcel(Parcel in) {
            return new LuckLotteryInfo(in);
        }

        @Override
        public LuckLotteryInfo[] newArray(int size) {
            return new LuckLotteryInfo[size];
        }
    };

    public int getCurrentLuckyValue() {
        return currentLuckyValue;
    }

    public void setCurrentLuckyValue(int currentLuckyValue) {
        this.currentLuckyValue = currentLuckyValue;
    }

    public int getTotalLuckyValue() {
        return totalLuckyValue;
    }

    public void setTotalLuckyValue(int totalLuckyValue) {
        this.totalLuckyValue = totalLuckyValue;
    }

    @Override
    public String toString() {
        return ("LuckLotteryInfo{" +
                "currentLuckyValue=" + currentLuckyValue +
                ", totalLuckyValue=" + totalLuckyValue +
                '}');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentLuckyValue);
        dest.writeInt(totalLuckyValue);
    }
}
