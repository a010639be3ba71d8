/*
 * Carries the tuning values for a blow-detection check: a float filter parameter, start and stop
 * thresholds and durations, a gap duration, a maximum capacity, a maximum time, and a flag for
 * showing a guide overlay. parse builds an instance from a JSON string, reads each number through
 * optString and NumberParser, and takes the flag from the text "1". It returns null when the
 * string is empty or is not valid JSON. Instances travel between components as Parcels, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述: 吹气检测对应的配置
 */

public class VitalDetectConfig implements Parcelable {

    private float parameter; // float，过滤器的参数
    private int startThreshold; // int，检测开始阈值
    private int startDuration; // int，检测开始时长
    private int stopThreshold; // int，检测结束阈值
    private int stopDuration; // int，检测结束时长
    private int gapDuration; // int，吹气间隔时长
    private int maxVitalCapacity; // int，最大肺活量
    private int maxTime; // int，检测时长
    private boolean isShowGuide;//是否显示蒙层

    public VitalDetectConfig() {
    }

    /**
     * Reads the float, then the seven ints, then the boolean, in the same order writeToParcel
     * wrote them; any change on one side must be mirrored on the other.
     */
    protected VitalDetectConfig(Parcel in) {
        parameter = in.readFloat();
        startThreshold = in.readInt();
        startDuration = in.readInt();
        stopThreshold = in.readInt();
        stopDuration = in.readInt();
        gapDuration = in.readInt();
        maxVitalCapacity = in.readInt();
        maxTime = in.readInt();
        // writeValue stored a boxed Boolean, so the cast unboxes the value that readValue returns.
        isShowGuide = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(parameter);
        dest.writeInt(startThreshold);
        dest.writeInt(startDuration);
        dest.writeInt(stopThreshold);
        dest.writeInt(stopDuration);
        dest.writeInt(gapDuration);
        dest.writeInt(maxVitalCapacity);
        dest.writeInt(maxTime);
        // The flag goes last as a type-tagged boxed Boolean so the constructor's readValue can
        // return it.
        dest.writeValue(isShowGuide);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VitalDetectConfig> CREATOR = new Creator<VitalDetectConfig>() {
        @Override
        public VitalDetectConfig createFromParcel(Parcel in) {
            return new VitalDetectConfig(in);
        }

        @Override
        public VitalDetectConfig[] newArray(int size) {
            return new VitalDetectConfig[size];
        }
    };

    public int getGapDuration() {
        return gapDuration;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public int getMaxVitalCapacity() {
        return maxVitalCapacity;
    }

    public float getParameter() {
        return parameter;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public int getStartThreshold() {
        return startThreshold;
    }

    public int getStopDuration() {
        return stopDuration;
    }

    public int getStopThreshold() {
        return stopThreshold;
    }

    public void setGapDuration(int gapDuration) {
        this.gapDuration = gapDuration;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMaxVitalCapacity(int maxVitalCapacity) {
        this.maxVitalCapacity = maxVitalCapacity;
    }

    public void setParameter(float parameter) {
        this.parameter = parameter;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public void setStartThreshold(int startThreshold) {
        this.startThreshold = startThreshold;
    }

    public void setStopDuration(int stopDuration) {
        this.stopDuration = stopDuration;
    }

    public void setStopThreshold(int stopThreshold) {
        this.stopThreshold = stopThreshold;
    }

    /**
     * False unless parse saw "1" or setShowGuide(true) was called.
     */
    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        isShowGuide = showGuide;
    }

    public static VitalDetectConfig parse(String jSonString) {
        // Empty input returns null before any JSON is built, so callers get null both here and on
        // malformed JSON.
        if (CommonUtil.isEmptyString(jSonString)) {
            return null;
        }
        try {
            VitalDetectConfig vdc = new VitalDetectConfig();
            // A malformed string throws JSONException here, and the catch below turns it into a
            // null result.
            JSONObject jSonObject = new JSONObject(jSonString);
            // optString gives an empty string for a missing key and the text form of a present
            // value, so a JSON number such as 12 reaches NumberParser as "12".
            vdc.setParameter(NumberParser.parseFloat(jSonObject.optString("parameter")));
            vdc.setStartThreshold(NumberParser.parseInt(jSonObject.optString("startThreshold")));
            vdc.setStartDuration(NumberParser.parseInt(jSonObject.optString("startDuration")));
            vdc.setStopThreshold(NumberParser.parseInt(jSonObject.optString("stopThreshold")));
            vdc.setStopDuration(NumberParser.parseInt(jSonObject.optString("stopDuration")));
            vdc.setGapDuration(NumberParser.parseInt(jSonObject.optString("gapDuration")));
            vdc.setMaxVitalCapacity(NumberParser.parseInt(jSonObject.optString("maxVitalCapacity")));
            vdc.setMaxTime(NumberParser.parseInt(jSonObject.optString("maxTime")));
            // Only text equal to "1" turns the guide on: {"isShowGuide":1} and {"isShowGuide":"1"}
            // give true, while {"isShowGuide":true} becomes the text "true" and gives false, as
            // does a missing key.
            vdc.setShowGuide(StringUtils2.equals(jSonObject.optString("isShowGuide"),"1"));
            return vdc;
        } catch (JSONException ex) {
            // After the stack trace is printed, control falls through to the null return below.
            ex.printStackTrace();
        }
        return null;
    }
    @Override
    public String toString() {
        return "VitalDetectConfig{" +
                "parameter=" + parameter +
                ", startThreshold=" + startThreshold +
                ", startDuration=" + startDuration +
                ", stopThreshold=" + stopThreshold +
                ", stopDuration=" + stopDuration +
                ", gapDuration=" + gapDuration +
                ", maxVitalCapacity=" + maxVitalCapacity +
                ", maxTime=" + maxTime +
                ", isShowGuide=" + isShowGuide +
                '}';
    }
}
