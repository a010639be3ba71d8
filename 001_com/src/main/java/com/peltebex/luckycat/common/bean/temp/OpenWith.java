/*
 * Records where an action came from: two channel ids, a chain of source markers, a banner
 * position, a page type and a BannerPushJump target that may be null. It is a plain holder filled
 * by setters and moved between components as a Parcelable. The Parcel constructor reads eight
 * strings and then the nested BannerPushJump, in the same order that writeToParcel writes them.
 * The two id fields are protected, so subclasses can read and set them directly.
 */
package com.peltebex.luckycat.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;

/**
 * id管家
 **/
public class OpenWith implements Parcelable {

    protected String pidBuy;      //广告购买方id   分配广告（即拉取广告）传入的渠道参数
    protected String pidShare;    //广告流量提供为id   注册时传入的渠道参数

    //广告来源（默认是app内部一级来源）
    private String rootSource;             //最小渠道号(推送，二维码，闪屏，banner)
    private String rootSourceId;           //最小渠道唯一ID（推送ID）
    private String firstSource;             //App-自定义一级渠道(home--趣赚，home--趣玩， home--健康，任务中心，我的，)

    private String secondSource;             //点击位置(按顺序,值,趣赚，趣玩，健康，任务中心，我的)1，2，3，4,5,
    private String idx;                      //banner的位置(按顺序)
    private BannerPushJump bannerPushJump;                  //推送跳转的地址(与后台一一对应)
    private String page;                                  //广告类型（banner,jump,toast)

    public OpenWith() {
    }

    /**
     * The read order must stay in step with writeToParcel. The nested object comes last and is
     * read with BannerPushJump's class loader so that its CREATOR can be found.
     */
    public OpenWith(Parcel in) {
        pidBuy = in.readString();
        pidShare = in.readString();
        rootSource = in.readString();
        rootSourceId = in.readString();
        firstSource = in.readString();
        secondSource = in.readString();
        idx = in.readString();
        page = in.readString();
        bannerPushJump = in.readParcelable(BannerPushJump.class.getClassLoader());
    }

    /**
     * Lets Android rebuild OpenWith objects, and arrays of them, from a Parcel.
     */
    public static final Creator<OpenWith> CREATOR = new Creator<OpenWith>() {
        @Override
        public OpenWith createFromParcel(Parcel in) {
            return new OpenWith(in);
        }

        @Override
        public OpenWith[] newArray(int size) {
            return new OpenWith[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor. The nested BannerPushJump reports
        // its own contents separately.
        return 0;
    }

    public BannerPushJump getBannerPushJump() {
        return bannerPushJump;
    }

    public String getFirstSource() {
        return firstSource;
    }

    public String getIdx() {
        return idx;
    }

    public String getPage() {
        return page;
    }

    public String getPidBuy() {
        return pidBuy;
    }

    public String getPidShare() {
        return pidShare;
    }

    public String getRootSource() {
        return rootSource;
    }

    public String getRootSourceId() {
        return rootSourceId;
    }

    public String getSecondSource() {
        return secondSource;
    }

    public void setBannerPushJump(BannerPushJump bannerPushJump) {
        this.bannerPushJump = bannerPushJump;
    }

    public void setFirstSource(String firstSource) {
        this.firstSource = firstSource;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPidBuy(String pidBuy) {
        this.pidBuy = pidBuy;
    }

    public void setPidShare(String pidShare) {
        this.pidShare = pidShare;
    }

    public void setRootSource(String rootSource) {
        this.rootSource = rootSource;
    }

    public void setRootSourceId(String rootSourceId) {
        this.rootSourceId = rootSourceId;
    }

    public void setSecondSource(String secondSource) {
        this.secondSource = secondSource;
    }


    @Override
    public String toString() {
        // Leaves out pidBuy and pidShare, so log output shows only the source fields and the jump
        // target, which is printed through its own toString.
        return "OpenWith{" +
        "firstSource='" + firstSource + '\'' +
        ", secondSource='" + secondSource + '\'' +
        ", idx='" + idx + '\'' +
        ", page='" + page + '\'' +
        ", rootSource='" + rootSource + '\'' +
        ", rootSourceId='" + rootSourceId + '\'' +
        ", bannerPushJump=" + bannerPushJump +
        '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pidBuy);
        dest.writeString(pidShare);
        dest.writeString(rootSource);
        dest.writeString(rootSourceId);
        dest.writeString(firstSource);
        dest.writeString(secondSource);
        dest.writeString(idx);
        dest.writeString(page);
        // Passes PARCELABLE_WRITE_RETURN_VALUE as the flags for the nested write, whatever flags
        // this call received. A null bannerPushJump is written as null and read back as null.
        dest.writeParcelable(bannerPushJump, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }
}
