/*
 * Carries the home page's switches and settings (step sync interval, which modules to show, banner
 * ad types and the timer's link) and passes them between components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, and CREATOR rebuilds the
 * object from that stream. The setters store whatever they receive, with no validation.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置信息，首页用
 */
public class SettingConfig implements Parcelable {


    private long syncStepTime;//同步运动步数的时间间隔
    private boolean isShowHomeWithdraw;//首页提现模块
    private boolean isNoFillSwitchOpen;//NoFill开关是否打开
    private boolean isShowLuckCoin;//幸运币是否显示
    private boolean isShowBlessingView;//开福袋是否显示
    private boolean isShowGameCenterTab;//首页游戏中心是否显示
    private String centerBannerType;//首页中间条广告类型
    private String gridBannerType;//九宫格广告类型
    private boolean isShowTimer;//定时器是否显示，默认不显示
    private String timeCoinUrl;//定时器金币跳转的web地址

    /**
     * Default instance: every switch is false, syncStepTime is 0 and the strings are null until
     * set.
     */
    public SettingConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stream order is one long, five booleans, two strings, one boolean and one string. It must
     * stay identical to writeToParcel, because a Parcel is read by position only.
     */
    protected SettingConfig(Parcel in) {
        // Written with writeLong and read with readLong, so the full 64-bit interval value is
        // kept.
        this.syncStepTime = in.readLong();
        // Each boolean goes through writeValue and readValue as a boxed value with a type tag.
        // That takes a different layout than writeInt, so both sides must use the same call.
        this.isShowHomeWithdraw = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isNoFillSwitchOpen = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isShowLuckCoin = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isShowBlessingView = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isShowGameCenterTab = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.centerBannerType = in.readString();
        this.gridBannerType = in.readString();
        // isShowTimer is read after the two banner strings, not with the other booleans, because
        // that is where writeToParcel places it.
        this.isShowTimer = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.timeCoinUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.syncStepTime);
        dest.writeValue(this.isShowHomeWithdraw);
        dest.writeValue(this.isNoFillSwitchOpen);
        dest.writeValue(this.isShowLuckCoin);
        dest.writeValue(this.isShowBlessingView);
        dest.writeValue(this.isShowGameCenterTab);
        dest.writeString(this.centerBannerType);
        dest.writeString(this.gridBannerType);
        dest.writeValue(this.isShowTimer);
        dest.writeString(this.timeCoinUrl);
    }

    /**
     * Android looks up this public static field by name to recreate SettingConfig objects from a
     * Parcel.
     */
    public static final Creator<SettingConfig> CREATOR = new Creator<SettingConfig>() {
        @Override
        public SettingConfig createFromParcel(Parcel source) {
            return new SettingConfig(source);
        }

        @Override
        public SettingConfig[] newArray(int size) {
            return new SettingConfig[size];
        }
    };

    public long getSyncStepTime() {
        return syncStepTime;
    }

    /**
     * The argument is stored as given; nothing here rejects a zero or negative interval.
     */
    public void setSyncStepTime(long syncTime) {
        this.syncStepTime = syncTime;
    }

    public boolean isShowHomeWithdraw() {
        return isShowHomeWithdraw;
    }

    public void setShowHomeWithdraw(boolean showHomeWithdraw) {
        isShowHomeWithdraw = showHomeWithdraw;
    }


    public boolean isNoFillSwitchOpen() {
        return isNoFillSwitchOpen;
    }

    public void setNoFillSwitchOpen(boolean noFillSwitchOpen) {
        isNoFillSwitchOpen = noFillSwitchOpen;
    }

    public boolean isShowLuckCoin() {
        return isShowLuckCoin;
    }

    public void setShowLuckCoin(boolean showLuckCoin) {
        isShowLuckCoin = showLuckCoin;
    }

    public boolean isShowBlessingView() {
        return isShowBlessingView;
    }

    public void setShowBlessingView(boolean showBlessingView) {
        isShowBlessingView = showBlessingView;
    }

    public boolean isShowGameCenterTab() {
        return isShowGameCenterTab;
    }

    public void setShowGameCenterTab(boolean showGameCenterTab) {
        isShowGameCenterTab = showGameCenterTab;
    }

    public String getCenterBannerType() {
        return centerBannerType;
    }

    public void setCenterBannerType(String centerBannerType) {
        this.centerBannerType = centerBannerType;
    }

    public String getGridBannerType() {
        return gridBannerType;
    }

    public void setGridBannerType(String gridBannerType) {
        this.gridBannerType = gridBannerType;
    }

    public boolean isShowTimer() {
        return isShowTimer;
    }

    public void setShowTimer(boolean showTimer) {
        isShowTimer = showTimer;
    }

    public String getTimeCoinUrl() {
        return timeCoinUrl;
    }

    public void setTimeCoinUrl(String timeCoinUrl) {
        this.timeCoinUrl = timeCoinUrl;
    }

    @Override
    public String toString() {
        // Builds a log string of all fields; null strings print as the text null inside the
        // quotes.
        return "SettingConfig{" +
                "syncStepTime=" + syncStepTime +
                ", isShowHomeWithdraw=" + isShowHomeWithdraw +
                ", isNoFillSwitchOpen=" + isNoFillSwitchOpen +
                ", isShowLuckCoin=" + isShowLuckCoin +
                ", isShowBlessingView=" + isShowBlessingView +
                ", isShowGameCenterTab=" + isShowGameCenterTab +
                ", centerBannerType='" + centerBannerType + '\'' +
                ", gridBannerType='" + gridBannerType + '\'' +
                ", isShowTimer=" + isShowTimer +
                ", timeCoinUrl='" + timeCoinUrl + '\'' +
                '}';
    }
}
