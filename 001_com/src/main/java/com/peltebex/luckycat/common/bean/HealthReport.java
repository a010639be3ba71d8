/*
 * Holds a health score and level, a suggestion and a list of report entries of type Type, and
 * moves them through a Parcel. The two strings go first, then suggest through writeValue and
 * report through writeList. The Parcel constructor reads them back in that same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HealthReport implements Parcelable {
    /**
     * level : 健康状态
     * score : 得分
     */
    private String score;
    private String level;
    private Type suggest;
    /**
     * May be null. writeList writes a null list as a marker, and readArrayList then returns null,
     * so a missing report survives a round trip as null rather than as an empty list.
     */
    private ArrayList<Type> report;


    public HealthReport() {

    }

    protected HealthReport(Parcel in) {
        score = in.readString();
        level = in.readString();
        suggest = (Type) in.readValue(Type.class.getClassLoader());
        report = in.readArrayList(Type.class.getClassLoader());
    }

    public static final Creator<HealthReport> CREATOR = new Creator<HealthReport>() {
        @Override
        public HealthReport createFromParcel(Parcel in) {
            return new HealthReport(in);
        }

        @Override
        public HealthReport[] newArray(int size) {
            return new HealthReport[size];
        }
    };

    public String getLevel() {
        return level;
    }

    public ArrayList<Type> getReport() {
        return report;
    }

    public String getScore() {
        return score;
    }

    public Type getSuggest() {
        return suggest;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setReport(ArrayList<Type> report) {
        this.report = report;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSuggest(Type suggest) {
        this.suggest = suggest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue and writeList both require Type to be a kind Parcel can write, such as Parcelable
     * or Serializable. Otherwise writing throws at runtime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
        dest.writeString(level);
        dest.writeValue(suggest);
        dest.writeList(report);
    }
}
