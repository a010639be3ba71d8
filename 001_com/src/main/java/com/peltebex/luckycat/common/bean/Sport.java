/*
 * Holds one sport or exercise task entry: done and total counts, rest and last-done times, a
 * reward amount, a done flag, a times count and a list of child Sport entries. It is passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and CREATOR passes the Parcel to the protected constructor, which reads them back in that same
 * order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Sport implements Parcelable {
    private int doneTimes;
    private int totalTimes;
    private String restTime;
    private String lastDoneTime;
    private String rewardNum;
    private boolean isDone;
    private int times; // 次数
    /**
     * Starts empty, so getList on a default-constructed Sport returns a list rather than null. The
     * Parcel constructor replaces it with whatever readArrayList returns, which is null if a null
     * list was written.
     */
    private ArrayList<Sport> list = new ArrayList<>();

    public Sport() {
    }


    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field on only one side
     * shifts every later read onto the wrong value.
     */
    protected Sport(Parcel in) {
        doneTimes = in.readInt();
        totalTimes = in.readInt();
        restTime = in.readString();
        lastDoneTime = in.readString();
        rewardNum = in.readString();
        // writeValue stored a tagged Boolean, so readValue returns a Boolean that the cast
        // unboxes.
        isDone = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        times = in.readInt();
        // Passes Sport's own loader so each nested element can be rebuilt through CREATOR. Child
        // lists are read recursively the same way.
        list = in.readArrayList(Sport.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(doneTimes);
        dest.writeInt(totalTimes);
        dest.writeString(restTime);
        dest.writeString(lastDoneTime);
        dest.writeString(rewardNum);
        dest.writeValue(isDone);
        dest.writeInt(times);
        // writeList writes the size and then each element through writeValue, so child Sport
        // objects are written recursively as Parcelables.
        dest.writeList(list);
    }


    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };

    public int getDoneTimes() {
        return doneTimes;
    }

    public String getLastDoneTime() {
        return lastDoneTime;
    }

    public ArrayList<Sport> getList() {
        return list;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public int getTimes() {
        return times;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setDoneTimes(int doneTimes) {
        this.doneTimes = doneTimes;
    }

    public void setLastDoneTime(String lastDoneTime) {
        this.lastDoneTime = lastDoneTime;
    }

    public void setList(ArrayList<Sport> list) {
        this.list = list;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
}
