/*
 * Carries one step-tally record (date, step count, goal, distance, step time, calorie, a
 * description and two public floats x and y) and moves it through a Parcel. Most fields go through
 * getters and setters, but x and y are public and accessed directly. All nine values are written
 * and read back in one fixed order, so that order binds the constructor and writeToParcel
 * together.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StepRecord implements Parcelable {
    private String date;
    private int step;
    private int goal;
    private float distance;
    private int stepTime;
    private float calorie;
    private String stepDesc;
    /**
     * x and y have no getters or setters, so callers read and assign them directly. They are still
     * parcelled last, after stepDesc, and printed by toString.
     */
    public float x;
    public float y;

    public StepRecord() {
    }

    /**
     * The read sequence is String, int, int, float, int, float, String, float, float, and it
     * mirrors writeToParcel. A new field has to be appended at the same position in both methods,
     * or every later value comes back shifted.
     */
    protected StepRecord(Parcel in) {
        date = in.readString();
        step = in.readInt();
        goal = in.readInt();
        distance = in.readFloat();
        stepTime = in.readInt();
        calorie = in.readFloat();
        stepDesc = in.readString();
        x = in.readFloat();
        y = in.readFloat();
    }

    /**
     * Android looks up this public static field by the name CREATOR to turn Parcel bytes back into
     * a StepRecord through the Parcel constructor.
     */
    public static final Creator<StepRecord> CREATOR = new Creator<StepRecord>() {
        @Override
        public StepRecord createFromParcel(Parcel in) {
            return new StepRecord(in);
        }

        @Override
        public StepRecord[] newArray(int size) {
            return new StepRecord[size];
        }
    };

    public float getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    public int getGoal() {
        return goal;
    }

    public int getStep() {
        return step;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public int getStepTime() {
        return stepTime;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    @Override
    public String toString() {
        return "StepRecord{" +
                "date='" + date + '\'' +
                ", step=" + step +
                ", goal=" + goal +
                ", distance=" + distance +
                ", stepTime=" + stepTime +
                ", calorie=" + calorie +
                ", stepDesc='" + stepDesc + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in the same order the Parcel constructor reads them. Keep the two
     * methods in step when adding or removing a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(step);
        dest.writeInt(goal);
        dest.writeFloat(distance);
        dest.writeInt(stepTime);
        dest.writeFloat(calorie);
        dest.writeString(stepDesc);
        dest.writeFloat(x);
        dest.writeFloat(y);
    }
}
