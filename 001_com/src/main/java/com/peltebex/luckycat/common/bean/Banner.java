/*
 * Holds a banner's display location, parent picture URL, popup frequency, font colour, forward
 * link, jump object, home install bubble texts and mark URL, and carries them between Android
 * components as a Parcelable. The superclass part is written first by super.writeToParcel and read
 * first by super(source). This class's eight fields then follow in one fixed sequence that
 * writeToParcel and the Parcel constructor must share. BannerTxt extends this class and appends
 * its own fields after that sequence.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;

import java.util.List;

/**
 * 地区块
 *
 */
public class Banner extends Type {


    /**
     * Android finds this factory by reflection when rebuilding a Banner from a Parcel, so it must
     * stay public static and be named CREATOR.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {

        @Override
        public Banner createFromParcel(final Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(final int size) {
            return new Banner[size];
        }

    };
    /**
     * 展示位置
     */
    private String location;
    /**
     * 父图url
     */
    private String parentPicUrl;
    /**
     * 弹窗频率
     */
    private String frequency;
    /**
     * 字体颜色
     */
    private String color;
    /**
     * 跳转链接
     */
    private String forwardUrl;
    /**
     * 活动跳转对象
     */
    private BannerPushJump bannerPushJump;
    /**
     * 首页安装表示语
     */
    private List<String> homeInstallBubble;
    /**
     * 标签链接
     */
    private String markUrl;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public Banner() {
    }

    /**
     * Reads in the exact order writeToParcel writes: superclass fields, then location, forwardUrl,
     * parentPicUrl, color, frequency, the jump object, the bubble list and markUrl. This is not
     * declaration order, so reorder both methods together or every later field receives the wrong
     * value.
     */
    public Banner(final Parcel source) {
        super(source);
        location = source.readString();
        forwardUrl = source.readString();
        parentPicUrl = source.readString();
        color = source.readString();
        frequency = source.readString();
        // readParcelable returns null when a null jump object was written; otherwise it uses the
        // BannerPushJump class loader to find that class's creator.
        bannerPushJump = source.readParcelable(BannerPushJump.class.getClassLoader());
        // readArrayList returns an ArrayList, or null when a null list was written.
        homeInstallBubble = source.readArrayList(String.class.getClassLoader());
        markUrl = source.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public BannerPushJump getBannerPushJump() {
        return bannerPushJump;
    }

    public String getColor() {
        return color;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to the list show up in this
     * banner.
     */
    public List<String> getHomeInstallBubble() {
        return homeInstallBubble;
    }

    public String getLocation() {
        return location;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public String getParentPicUrl() {
        return parentPicUrl;
    }

    public void setBannerPushJump(final BannerPushJump bannerPushJump) {
        this.bannerPushJump = bannerPushJump;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setForwardUrl(final String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setFrequency(final String frequency) {
        this.frequency = frequency;
    }

    public void setHomeInstallBubble(final List<String> homeInstallBubble) {
        this.homeInstallBubble = homeInstallBubble;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setMarkUrl(final String markUrl) {
        this.markUrl = markUrl;
    }

    public void setParentPicUrl(final String parentPicUrl) {
        this.parentPicUrl = parentPicUrl;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "location='" + location + '\'' +
                ", parentPicUrl='" + parentPicUrl + '\'' +
                ", frequency='" + frequency + '\'' +
                ", color='" + color + '\'' +
                ", forwardUrl='" + forwardUrl + '\'' +
                ", bannerPushJump=" + bannerPushJump +
                ", homeInstallBubble=" + homeInstallBubble +
                ", markUrl='" + markUrl + '\'' +
                '}';
    }

    /**
     * The superclass part must go first because the Parcel constructor calls super(source) before
     * reading anything else.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(location);
        dest.writeString(forwardUrl);
        dest.writeString(parentPicUrl);
        dest.writeString(color);
        dest.writeString(frequency);
        // PARCELABLE_WRITE_RETURN_VALUE is passed on as the flags of the jump object's own
        // writeToParcel; a null jump object is written as a null marker.
        dest.writeParcelable(bannerPushJump, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeList(homeInstallBubble);
        dest.writeString(markUrl);
    }
}
