/*
 * Holds what a step-counting screen shows: a display mode, text for steps, distance, time and
 * calories, lists of lucky bubbles and banners, tip and button text, a level, a reward-available
 * flag, the next step target, a Bluetooth status code and two style flags. It is plain state with
 * getters and setters and has no logic of its own. writeToParcel and the Parcel constructor copy
 * all fifteen fields in one shared order, so the object can pass between Android components.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 类的描述: 计步信息
 */
public class WalkInfo implements Parcelable {

    /**
     * The display constants are 0, 1, 2 and 4; setDisPlayType stores any int without checking it
     * against them.
     */
    public static final int DISPLAY_TYPE_STEP = 0;//显示步数
    public static final int DISPLAY_TYPE_DATA = 1;//显示最新的数据
    public static final int DISPLAY_TYPE_BANNER = 2;//显示banner
    public static final int DISPLAY_TYPE_DEVICE_STEP = 4;//设备计步

    /**
     * Defaults to 0, the same value as DISPLAY_TYPE_STEP, when it is never set.
     */
    private int disPlayType;
    /**
     * Steps, distance, time and calories are kept as strings, so any formatting is done by whoever
     * sets them.
     */
    private String step;//步数
    private String distance;//运动距离
    private String time;//时间
    private String kcal;//消耗
    /**
     * Unlike the flags, which start false, both lists start null, so callers must check them
     * before iterating a freshly built WalkInfo.
     */
    private ArrayList<LuckBubble> luckBubbleList;//幸运泡泡的列表
    private String tvTipText;//文本提示
    private String btnText;//按钮标题
    private String level;//当前的等级
    private boolean isCanGetStepAward = false;//当前是否可以领取步数宝箱
    private String nextStep;//下一步要走的步数
    /**
     * An int that defaults to 0 and is parcelled with writeInt; this class gives its values no
     * meaning.
     */
    private int bleCode;//蓝牙状态码
    private ArrayList<Banner> bannerList;//banner列表
    private boolean isNeedForce = false;//是否需要强制刷新页面
    private boolean isBleStyle = false;//是否蓝牙样式

    public WalkInfo() {
    }

    protected WalkInfo(Parcel in) {
        // Reads every field in the order writeToParcel writes them; one read out of place shifts
        // every value that follows.
        disPlayType = in.readInt();
        step = in.readString();
        distance = in.readString();
        time = in.readString();
        kcal = in.readString();
        // Each element is rebuilt with the LuckBubble class loader; a list written as null comes
        // back null, and an empty list comes back empty.
        luckBubbleList = in.readArrayList(LuckBubble.class.getClassLoader());
        tvTipText = in.readString();
        btnText = in.readString();
        level = in.readString();
        // The cast unboxes the Boolean that writeValue stored; the two other flags below are read
        // the same way.
        isCanGetStepAward = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        nextStep = in.readString();
        bleCode = in.readInt();
        // Banner elements are rebuilt with the Banner class loader, and a null list round-trips as
        // null.
        bannerList = in.readArrayList(Banner.class.getClassLoader());
        isNeedForce = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isBleStyle = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(disPlayType);
        dest.writeString(step);
        dest.writeString(distance);
        dest.writeString(time);
        dest.writeString(kcal);
        // writeList tags each element with its type, so list elements must be values that
        // Parcel.writeValue accepts, such as Parcelable objects.
        dest.writeList(luckBubbleList);
        dest.writeString(tvTipText);
        dest.writeString(btnText);
        dest.writeString(level);
        dest.writeValue(isCanGetStepAward);
        dest.writeString(nextStep);
        dest.writeInt(bleCode);
        dest.writeList(bannerList);
        dest.writeValue(isNeedForce);
        // isBleStyle is the last value written, matching the last read in the constructor.
        dest.writeValue(isBleStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalkInfo> CREATOR = new Creator<WalkInfo>() {
        @Override
        public WalkInfo createFromParcel(Parcel in) {
            return new WalkInfo(in);
        }

        @Override
        public WalkInfo[] newArray(int size) {
            return new WalkInfo[size];
        }
    };

    public ArrayList<Banner> getBannerList() {
        return bannerList;
    }

    public int getBleCode() {
        return bleCode;
    }

    public String getBtnText() {
        return btnText;
    }

    public int getDisPlayType() {
        return disPlayType;
    }

    public String getDistance() {
        return distance;
    }

    public String getKcal() {
        return kcal;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<LuckBubble> getLuckBubbleList() {
        return luckBubbleList;
    }

    public String getNextStep() {
        return nextStep;
    }

    public String getStep() {
        return step;
    }

    public String getTime() {
        return time;
    }

    public String getTvTipText() {
        return tvTipText;
    }

    public boolean isBleStyle() {
        return isBleStyle;
    }

    public boolean isCanGetStepAward() {
        return isCanGetStepAward;
    }

    public boolean isNeedForce() {
        return isNeedForce;
    }

    public void setBannerList(ArrayList<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBleCode(int bleCode) {
        this.bleCode = bleCode;
    }

    public void setBleStyle(boolean bleStyle) {
        isBleStyle = bleStyle;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCanGetStepAward(boolean canGetStepAward) {
        isCanGetStepAward = canGetStepAward;
    }

    public void setDisPlayType(int disPlayType) {
        this.disPlayType = disPlayType;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Stores the caller's list itself, which may be null; later changes to that list are visible
     * here.
     */
    public void setLuckBubbleList(ArrayList<LuckBubble> luckBubbleList) {
        this.luckBubbleList = luckBubbleList;
    }

    public void setNeedForce(boolean needForce) {
        isNeedForce = needForce;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTvTipText(String tvTipText) {
        this.tvTipText = tvTipText;
    }

    @Override
    public String toString() {
        // Both lists are rendered with their own toString, so their elements' text appears inline,
        // and a null list prints as null.
        return "WalkInfo{" +
                "disPlayType=" + disPlayType +
                ", step='" + step + '\'' +
                ", distance='" + distance + '\'' +
                ", time='" + time + '\'' +
                ", kcal='" + kcal + '\'' +
                ", luckBubbleList=" + luckBubbleList +
                ", tvTipText='" + tvTipText + '\'' +
                ", btnText='" + btnText + '\'' +
                ", level='" + level + '\'' +
                ", isCanGetStepAward=" + isCanGetStepAward +
                ", nextStep='" + nextStep + '\'' +
                ", bleCode=" + bleCode +
                ", bannerList=" + bannerList +
                ", isNeedForce=" + isNeedForce +
                ", isBleStyle=" + isBleStyle +
                '}';
    }

}
