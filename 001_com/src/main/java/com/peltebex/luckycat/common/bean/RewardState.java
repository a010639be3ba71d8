/*
 * Holds the values a reward screen needs (coin amount, doubling flags, sign-in day, ad slot types
 * and statistic ids) and carries them between Android components as a Parcelable. Callers fill it
 * through the setters. writeToParcel and the Parcel constructor copy every field in one fixed
 * order, and the CREATOR uses that constructor to rebuild the object on the receiving side. No
 * value is checked, so null and empty strings pass through unchanged.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面应是什么样子，这个类需要返回那些属性
 */
public class RewardState implements Parcelable {


    private String adsType;//广告类型
    private String key;
    private String coin;//金幣
    private boolean isCanDouble;//可以翻倍
    private boolean isFromDouble;//是否来自翻倍
    private String exchangeStep;//元提现多少
    private int signDay;//签到天数
    private int operateCount;//几刀
    private String id;
    private String videoAdsType;//视频广告类型
    private String doubleAdsType;//翻倍广告位

    private String dialogStaticsId;//对话框广告位静态ID
    private String dialogNoAdsStaticsId;//对话框广告填充失败id
    private String dialogDoubleBtnStaticsId;//对话框翻倍按钮id
    private String doubleStaticsId;//翻倍后对话框id
    private String doubleNoAdsStaticsId;//翻倍后对话框填充失败id

    /**
     * Empty constructor for callers that build the state field by field; until set, strings stay
     * null, ints stay 0 and booleans stay false.
     */
    public RewardState() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special contents flag is
        // reported.
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so adding, removing or reordering a field on only one side shifts every later value
     * and corrupts the rebuilt object.
     */
    protected RewardState(Parcel in) {
        this.adsType = in.readString();
        this.key = in.readString();
        this.coin = in.readString();
        // The booleans are written with writeValue, which boxes them and stores a type tag before
        // the value, so they are read back with readValue and then unboxed. Changing one side to
        // writeInt or writeByte without the other breaks the layout for every following field.
        this.isCanDouble = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isFromDouble = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.exchangeStep = in.readString();
        // signDay and operateCount are the only int fields; they are read as raw ints to match the
        // two writeInt calls.
        this.signDay = in.readInt();
        this.operateCount = in.readInt();
        this.id = in.readString();
        this.videoAdsType = in.readString();
        this.doubleAdsType = in.readString();
        this.dialogStaticsId = in.readString();
        this.dialogNoAdsStaticsId = in.readString();
        this.dialogDoubleBtnStaticsId = in.readString();
        this.doubleStaticsId = in.readString();
        this.doubleNoAdsStaticsId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the string fields may be null; writeString records the null and readString gives
        // it back, so nulls survive the round trip.
        dest.writeString(this.adsType);
        dest.writeString(this.key);
        dest.writeString(this.coin);
        // The primitive is autoboxed to Boolean here, so the written value is never null and the
        // unboxing cast in the constructor cannot fail on it.
        dest.writeValue(this.isCanDouble);
        dest.writeValue(this.isFromDouble);
        dest.writeString(this.exchangeStep);
        dest.writeInt(this.signDay);
        dest.writeInt(this.operateCount);
        dest.writeString(this.id);
        dest.writeString(this.videoAdsType);
        dest.writeString(this.doubleAdsType);
        dest.writeString(this.dialogStaticsId);
        dest.writeString(this.dialogNoAdsStaticsId);
        dest.writeString(this.dialogDoubleBtnStaticsId);
        dest.writeString(this.doubleStaticsId);
        dest.writeString(this.doubleNoAdsStaticsId);
    }

    /**
     * Android looks up this public static field by name to recreate RewardState objects, and
     * arrays of them, from a Parcel.
     */
    public static final Creator<RewardState> CREATOR = new Creator<RewardState>() {
        @Override
        public RewardState createFromParcel(Parcel source) {
            return new RewardState(source);
        }

        @Override
        public RewardState[] newArray(int size) {
            // Every element of the new array starts as null; the caller fills the slots.
            return new RewardState[size];
        }
    };

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isCanDouble() {
        return isCanDouble;
    }

    public void setCanDouble(boolean canDouble) {
        isCanDouble = canDouble;
    }

    public String getExchangeStep() {
        return exchangeStep;
    }

    public void setExchangeStep(String exchangeStep) {
        this.exchangeStep = exchangeStep;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getOperateCount() {
        return operateCount;
    }

    public void setOperateCount(int operateCount) {
        this.operateCount = operateCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFromDouble() {
        return isFromDouble;
    }

    public void setFromDouble(boolean fromDouble) {
        isFromDouble = fromDouble;
    }

    public String getVideoAdsType() {
        return videoAdsType;
    }

    public void setVideoAdsType(String videoAdsType) {
        this.videoAdsType = videoAdsType;
    }

    public String getDoubleAdsType() {
        return doubleAdsType;
    }

    public void setDoubleAdsType(String doubleAdsType) {
        this.doubleAdsType = doubleAdsType;
    }

    public String getDialogStaticsId() {
        return dialogStaticsId;
    }

    public void setDialogStaticsId(String dialogStaticsId) {
        this.dialogStaticsId = dialogStaticsId;
    }

    public String getDialogNoAdsStaticsId() {
        return dialogNoAdsStaticsId;
    }

    public void setDialogNoAdsStaticsId(String dialogNoAdsStaticsId) {
        this.dialogNoAdsStaticsId = dialogNoAdsStaticsId;
    }

    public String getDialogDoubleBtnStaticsId() {
        return dialogDoubleBtnStaticsId;
    }

    public void setDialogDoubleBtnStaticsId(String dialogDoubleBtnStaticsId) {
        this.dialogDoubleBtnStaticsId = dialogDoubleBtnStaticsId;
    }

    public String getDoubleStaticsId() {
        return doubleStaticsId;
    }

    public void setDoubleStaticsId(String doubleStaticsId) {
        this.doubleStaticsId = doubleStaticsId;
    }

    public String getDoubleNoAdsStaticsId() {
        return doubleNoAdsStaticsId;
    }

    public void setDoubleNoAdsStaticsId(String doubleNoAdsStaticsId) {
        this.doubleNoAdsStaticsId = doubleNoAdsStaticsId;
    }

    @Override
    public String toString() {
        // Lists every field for logging; null strings appear as the text null inside the quotes.
        return "RewardState{" +
                "adsType='" + adsType + '\'' +
                ", key='" + key + '\'' +
                ", coin='" + coin + '\'' +
                ", isCanDouble=" + isCanDouble +
                ", isFromDouble=" + isFromDouble +
                ", exchangeStep='" + exchangeStep + '\'' +
                ", signDay=" + signDay +
                ", operateCount=" + operateCount +
                ", id='" + id + '\'' +
                ", videoAdsType='" + videoAdsType + '\'' +
                ", doubleAdsType='" + doubleAdsType + '\'' +
                ", dialogStaticsId='" + dialogStaticsId + '\'' +
                ", dialogNoAdsStaticsId='" + dialogNoAdsStaticsId + '\'' +
                ", dialogDoubleBtnStaticsId='" + dialogDoubleBtnStaticsId + '\'' +
                ", doubleStaticsId='" + doubleStaticsId + '\'' +
                ", doubleNoAdsStaticsId='" + doubleNoAdsStaticsId + '\'' +
                '}';
    }
}
