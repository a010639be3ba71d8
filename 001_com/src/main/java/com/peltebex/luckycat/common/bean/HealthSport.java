/*
 * Carries one sports-reward record through a Parcel as four strings: coin, todayNum, maxNum and
 * taskId. All values stay strings and are not parsed here. The Parcel order follows the field
 * declarations rather than the alphabetical order of the getters, and both the Parcel constructor
 * and writeToParcel must keep it.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：运动积分奖励记录
 */

public class HealthSport implements Parcelable {

    /**
     * coin : string, 金币数量
     * maxNum : string, 上限金币
     * todayNum : string, 实时金币 剩余几条
     */

    private String coin;
    private String todayNum;
    private String maxNum;
    private String taskId;

    /**
     * Leaves all four strings null. writeString accepts null, and the fields read back as null.
     */
    public HealthSport() {

    }

    /**
     * Must read coin, todayNum, maxNum, taskId in exactly that order, because that is how
     * writeToParcel lays them out.
     */
    protected HealthSport(Parcel in) {
        coin = in.readString();
        todayNum = in.readString();
        maxNum = in.readString();
        taskId = in.readString();
    }

    public static final Creator<HealthSport> CREATOR = new Creator<HealthSport>() {
        @Override
        public HealthSport createFromParcel(Parcel in) {
            return new HealthSport(in);
        }

        @Override
        public HealthSport[] newArray(int size) {
            return new HealthSport[size];
        }
    };

    public String getCoin() {
        return coin;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTodayNum(String todayNum) {
        this.todayNum = todayNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this sequence must be mirrored in the Parcel constructor, since reads are
     * matched to writes by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coin);
        dest.writeString(todayNum);
        dest.writeString(maxNum);
        dest.writeString(taskId);
    }
}
