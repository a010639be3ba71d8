/*
 * Captures how a mask over the bottom menu bar should look and act: colour and picture values for
 * the mask and the main tab, plus flags for showing, hiding, the bottom line and click
 * interception. parse reads it from JSON text, treating a flag as true only when its value is the
 * string "1". It returns null for input that CommonUtil.isEmpty rejects or that is not valid JSON.
 * Instances move between components as a Parcelable, with writeToParcel and the Parcel constructor
 * sharing one field order. Every flag defaults to false, so a new instance shows, hides and
 * intercepts nothing.
 */
package com.peltebex.luckycat.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部菜单栏遮罩的状态表现
 **/
public class MainBottomMaskConfig implements Parcelable {

    /**
     * The colour and picture strings are stored as given, with no check that they hold a valid
     * colour code or address.
     */
    private String mainTabColor;
    private String mainTabPicUrl;
    private boolean isMainTabPicDismiss = false;

    private String color;
    private boolean isColorShow = false;
    private String picUrl;
    private boolean isPicShow = false;

    private boolean isInterceptClick = false;
    private boolean isBottomLineDismiss = false;


    public MainBottomMaskConfig() {
    }

    /**
     * Reads the four strings first and then the five flags in this order: colour, picture,
     * intercept, bottom line, main-tab picture. That order differs from the declaration order and
     * must keep matching writeToParcel.
     */
    public MainBottomMaskConfig(Parcel in) {
        this();
        mainTabColor = in.readString();
        mainTabPicUrl = in.readString();
        color = in.readString();
        picUrl = in.readString();
        isColorShow = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isPicShow = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isInterceptClick = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isBottomLineDismiss = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isMainTabPicDismiss = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    /**
     * Lets Android rebuild MainBottomMaskConfig objects, and arrays of them, from a Parcel.
     */
    public static final Creator<MainBottomMaskConfig> CREATOR = new Creator<MainBottomMaskConfig>() {
        @Override
        public MainBottomMaskConfig createFromParcel(Parcel in) {
            return new MainBottomMaskConfig(in);
        }

        @Override
        public MainBottomMaskConfig[] newArray(int size) {
            return new MainBottomMaskConfig[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getMainTabColor() {
        return mainTabColor;
    }

    public String getMainTabPicUrl() {
        return mainTabPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isBottomLineDismiss() {
        return isBottomLineDismiss;
    }

    public boolean isColorShow() {
        return isColorShow;
    }

    public boolean isInterceptClick() {
        return isInterceptClick;
    }

    public boolean isMainTabPicDismiss() {
        return isMainTabPicDismiss;
    }

    public boolean isPicShow() {
        return isPicShow;
    }

    public void setBottomLineDismiss(boolean bottomLineDismiss) {
        isBottomLineDismiss = bottomLineDismiss;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorShow(boolean colorShow) {
        isColorShow = colorShow;
    }

    public void setInterceptClick(boolean interceptClick) {
        isInterceptClick = interceptClick;
    }

    public void setMainTabColor(String mainTabColor) {
        this.mainTabColor = mainTabColor;
    }

    public void setMainTabPicDismiss(boolean mainTabPicDismiss) {
        isMainTabPicDismiss = mainTabPicDismiss;
    }

    public void setMainTabPicUrl(String mainTabPicUrl) {
        this.mainTabPicUrl = mainTabPicUrl;
    }

    public void setPicShow(boolean picShow) {
        isPicShow = picShow;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isMainTabPicDismiss is written after the other flags, and the constructor reads it last
        // as well.
        dest.writeString(mainTabColor);
        dest.writeString(mainTabPicUrl);
        dest.writeString(color);
        dest.writeString(picUrl);
        dest.writeValue(isColorShow);
        dest.writeValue(isPicShow);
        dest.writeValue(isInterceptClick);
        dest.writeValue(isBottomLineDismiss);
        dest.writeValue(isMainTabPicDismiss);
    }

    /**
     * The argument is parsed directly as JSON text. Missing text keys do not raise an error, and
     * missing flags come out false.
     */
    public static MainBottomMaskConfig parse(String prefsKey) {
        // Input that CommonUtil.isEmpty rejects returns null before any parsing.
        if (CommonUtil.isEmpty(prefsKey)) return null;
        try {
            MainBottomMaskConfig config = new MainBottomMaskConfig();
            JSONObject object = new JSONObject(prefsKey);
            config.setColor(object.optString("color"));
            // Example: {"isColorShow":"1"} gives true, while {"isColorShow":"true"} or an absent
            // key gives false.
            config.setColorShow(StringUtils2.equals("1", object.optString("isColorShow")));
            config.setPicUrl(object.optString("picUrl"));
            config.setPicShow(StringUtils2.equals("1", object.optString("isPicShow")));
            config.setMainTabColor(object.optString("mainTabColor"));
            config.setMainTabPicUrl(object.optString("mainTabPicUrl"));
            config.setMainTabPicDismiss(StringUtils2.equals("1", object.optString("isMainTabPicDismiss")));
            config.setBottomLineDismiss(StringUtils2.equals("1", object.optString("isBottomLineDismiss")));
            config.setInterceptClick(StringUtils2.equals("1", object.optString("isInterceptClick")));
            return config;
        } catch (JSONException e) {
        }
        // Malformed JSON is caught and falls through to here, so callers must check for null
        // rather than expect an exception.
        return null;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with strings wrapped in quotes.
        return "MainBottomMaskConfig{" +
        "mainTabColor='" + mainTabColor + '\'' +
        ", mainTabPicUrl='" + mainTabPicUrl + '\'' +
        ", isMainTabPicDismiss=" + isMainTabPicDismiss +
        ", color='" + color + '\'' +
        ", isColorShow=" + isColorShow +
        ", picUrl='" + picUrl + '\'' +
        ", isPicShow=" + isPicShow +
        ", isInterceptClick=" + isInterceptClick +
        ", isBottomLineDismiss=" + isBottomLineDismiss +
        '}';
    }
}
