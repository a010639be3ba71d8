/*
 * WaterSetting holds a user's reminder settings: an on/off flag, a notice mode, wake-up and sleep
 * times as "H:MM" strings, and lists of chosen timings, intervals and times. Flags are mostly ints
 * read through isOpen and isIntervalTime. The all-time flag is a "1"/"0" string read through
 * isAllTime. The whole object travels in a Parcel, and the protected constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.ArrayList;

public class WaterSetting implements Parcelable {

    public static final Creator<WaterSetting> CREATOR = new Creator<WaterSetting>() {
        @Override
        public WaterSetting createFromParcel(Parcel in) {
            return new WaterSetting(in);
        }

        @Override
        public WaterSetting[] newArray(int size) {
            return new WaterSetting[size];
        }
    };
    private int remind;//是否打开智能提醒 0否 1是
    //是否改变过设置 0否 1是
    private int isChange;
    //用户选择后的提醒方式，1定时 2间隔
    private int noticeMode;
    /**
     * Unlike remind and isChange, this flag is a String. isAllTime treats only "1" as true.
     */
    private String isSelectAllTime; //设置全部时间 1是 0否
    /**
     * The "8:00" and "21:00" defaults apply only to new objects. The parcel constructor overwrites
     * them with whatever was written, null included.
     */
    private String getUpTime = "8:00"; //xx:xx 例如8:00
    private String sleepTime = "21:00";//xx:xx 例如21:00
    private ArrayList<String> timingData;//用户选择的定时时间，例如 14:00
    private ArrayList<String> intervalData;//用户选择的时间间隔
    private ArrayList<String> timeList;

    public WaterSetting() {
    }

    /**
     * Reads must follow writeToParcel's order: timingData, intervalData, noticeMode, getUpTime,
     * sleepTime, timeList, remind, isSelectAllTime, isChange. Swapping two reads would hand values
     * to the wrong fields or misread the stream.
     */
    protected WaterSetting(Parcel in) {
        timingData = in.readArrayList(ClassLoader.getSystemClassLoader());
        intervalData = in.readArrayList(ClassLoader.getSystemClassLoader());
        noticeMode = in.readInt();
        getUpTime = in.readString();
        sleepTime = in.readString();
        timeList = in.readArrayList(ClassLoader.getSystemClassLoader());
        remind = in.readInt();
        isSelectAllTime = in.readString();
        isChange = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public ArrayList<String> getIntervalData() {
        return intervalData;
    }

    public int getIsChange() {
        return isChange;
    }

    public int getNoticeMode() {
        return noticeMode;
    }

    public int getRemind() {
        return remind;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public ArrayList<String> getTimeList() {
        return timeList;
    }

    public ArrayList<String> getTimingData() {
        return timingData;
    }

    public boolean isAllTime() {
        // Compares the raw string with "1", so "0" or any other text gives false.
        return StringUtils2.equals(isSelectAllTime, "1");
    }

    public boolean isIntervalTime() {
        // Only mode 2 counts as interval. Mode 1 and the unset default 0 both return false.
        return noticeMode == 2;
    }

    public boolean isOpen() {
        // Only remind equal to 1 counts as open. The default 0 and any other value mean closed.
        return remind == 1;
    }

    /**
     * Returns the raw flag string, unlike isAllTime, which interprets it.
     */
    public String isSelectAllTime() {
        return isSelectAllTime;
    }

    public void setGetUpTime(String getupTime) {
        this.getUpTime = getupTime;
    }

    public void setIntervalData(ArrayList<String> intervalData) {
        this.intervalData = intervalData;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public void setNoticeMode(int noticeMode) {
        this.noticeMode = noticeMode;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setSelectAllTime(String selectAllTime) {
        isSelectAllTime = selectAllTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setTimeList(ArrayList<String> timeList) {
        this.timeList = timeList;
    }

    public void setTimingData(ArrayList<String> timingData) {
        this.timingData = timingData;
    }

    /**
     * Must stay in step with the protected Parcel constructor. The lists are written with
     * writeList and the three ints and three strings in between, in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(timingData);
        dest.writeList(intervalData);
        dest.writeInt(noticeMode);
        dest.writeString(getUpTime);
        dest.writeString(sleepTime);
        dest.writeList(timeList);
        dest.writeInt(remind);
        dest.writeString(isSelectAllTime);
        dest.writeInt(isChange);
    }
}
