/*
 * Holds one step-counter reading: elapsed real time, total steps, a tsTime value and an optional
 * error code. It travels between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order (long, int, long, String), because a Parcel is read
 * back by position, not by name.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StepInfo implements Parcelable {

    // 1:手机不支持走路记步
    // 2:运动传感器没有回调
    // 3:运动传感回调的总步数==0
    public final static String ERROR_TYPE_SENSOR_UN_SUPPORT = "1";
    public final static String ERROR_TYPE_SENSOR_UN_CALLBACK = "2";
    public final static String ERROR_TYPE_SENSOR_STEP_ZERO = "3";
    /**
     * 系统启动到当前的时间间隔
     */
    private long elapsedRealTime;

    /**
     * 从上次重启到现在走的步数
     */
    private int totalStep;
    private long tsTime;

    // 错误类型
    private String errorType;

    /**
     * A fresh instance has zero elapsed time, zero steps, zero tsTime and a null errorType, so
     * none of the three error codes counts as set.
     */
    public StepInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Moving one read without the
     * matching write misaligns every value after it.
     */
    protected StepInfo(Parcel in) {
        elapsedRealTime = in.readLong();
        totalStep = in.readInt();
        tsTime = in.readLong();
        errorType = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding a StepInfo from a Parcel,
     * so it must stay public, static and named as is.
     */
    public static final Creator<StepInfo> CREATOR = new Creator<StepInfo>() {
        @Override
        public StepInfo createFromParcel(Parcel in) {
            return new StepInfo(in);
        }

        @Override
        public StepInfo[] newArray(int size) {
            return new StepInfo[size];
        }
    };

    public long getElapsedRealTime() {
        return elapsedRealTime;
    }

    public String getErrorType() {
        return errorType;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public long getTsTime() {
        return tsTime;
    }

    public void setElapsedRealTime(long elapsedRealTime) {
        this.elapsedRealTime = elapsedRealTime;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public void setTsTime(long tsTime) {
        this.tsTime = tsTime;
    }

    @Override
    public String toString() {
        return "StepInfo{" +
                "elapsedRealTime=" + elapsedRealTime +
                ", totalStep=" + totalStep +
                ", tsTime=" + tsTime +
                ", errorType='" + errorType + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(elapsedRealTime);
        dest.writeInt(totalStep);
        dest.writeLong(tsTime);
        dest.writeString(errorType);
    }
}
