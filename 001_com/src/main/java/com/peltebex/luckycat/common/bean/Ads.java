/*
 * Carries one ad slot attached to a Game, made of an opaque ad entity, its wrapper, an AdsExtra
 * with display details, and download, position and timing data, and lets part of it cross a
 * Parcel. The static helpers start from a Game, walk game to ads to extra, and return true or null
 * as soon as a link is missing. Only some of the fields travel through the parcel. The constructor
 * and writeToParcel must keep the same field order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivik.core.common.util.CommonUtil;

public class Ads implements Parcelable {

    /**
     * The adsEntity, adsEntityWrapper and adsRequestSceneInfo fields are typed Object and are not
     * written to the parcel. A copy rebuilt from a parcel has them null.
     */
    private Object adsEntity;
    private Object adsEntityWrapper;
    private AdsExtra adsExtra;
    private Object adsRequestSceneInfo;
    private boolean isDownload = false;
    private String downloadUrl;
    private String packageName;
    private int index;
    private String position;
    private String cacheTime;
    private String createTime;
    private AdsLocationPoint adsLocationPoint;
    /**
     * Defaults to true, so a freshly built Ads shows the tag unless a caller turns it off.
     */
    private boolean isNeedShowAdTag = true;
    private String pageType;

    /**
     * Equals 60 * 1000 = 60000. It is not applied inside this class; cacheTime itself is kept as a
     * String.
     */
    public static final long CACHE_TIME_UNIT = 60 * 1000;

    public Ads() {
    }

    /**
     * Returns true when the game is null, has no Ads, or its Ads has no entity wrapper, and false
     * only when all three are present. Because the wrapper is not parcelled, an Ads taken from a
     * parcel makes this return true.
     */
    public static boolean isIllegal(Game game) {

        if (CommonUtil.isNull(game)) {
            return true;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            return true;
        }

        Object adsEntityWrapper = ads.getAdsEntityWrapper();
        if (CommonUtil.isNull(adsEntityWrapper)) {
            return true;
        }

        return false;
    }

    public Object getAdsEntity() {
        return adsEntity;
    }

    public void setAdsEntity(Object adsEntity) {
        this.adsEntity = adsEntity;
    }

    public AdsExtra getAdsExtra() {
        return adsExtra;
    }

    public void setAdsExtra(AdsExtra adsExtra) {
        this.adsExtra = adsExtra;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AdsLocationPoint getAdsLocationPoint() {
        return adsLocationPoint;
    }

    public void setAdsLocationPoint(AdsLocationPoint adsLocationPoint) {
        this.adsLocationPoint = adsLocationPoint;
    }

    public Object getAdsEntityWrapper() {
        return adsEntityWrapper;
    }

    public void setAdsEntityWrapper(Object adsEntityWrapper) {
        this.adsEntityWrapper = adsEntityWrapper;
    }

    public boolean isNeedShowAdTag() {
        return isNeedShowAdTag;
    }

    public void setNeedShowAdTag(boolean needShowAdTag) {
        isNeedShowAdTag = needShowAdTag;
    }

    public Object getAdsRequestSceneInfo() {
        return adsRequestSceneInfo;
    }

    public void setAdsRequestSceneInfo(Object adsRequestSceneInfo) {
        this.adsRequestSceneInfo = adsRequestSceneInfo;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public String toString() {
        return "Ads{" +
                "adsEntity=" + adsEntity +
                ", adsExtra=" + adsExtra +
                ", isDownload=" + isDownload +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", index=" + index +
                ", position='" + position + '\'' +
                ", cacheTime='" + cacheTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", adsLocationPoint=" + adsLocationPoint +
                ", isNeedShowAdTag=" + isNeedShowAdTag +
                '}';
    }

    /**
     * Reads in exactly the writeToParcel order: index, position, adsExtra, isDownload,
     * downloadUrl, packageName, cacheTime, createTime, adsLocationPoint, isNeedShowAdTag,
     * pageType.
     */
    public Ads(Parcel in) {
        index = in.readInt();
        position = in.readString();
        adsExtra = in.readParcelable(AdsExtra.class.getClassLoader());
        // The boolean was written with writeValue as a boxed Boolean with a type tag. readValue
        // returns that Boolean, and the cast unboxes it.
        isDownload = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        downloadUrl = in.readString();
        packageName = in.readString();
        cacheTime = in.readString();
        createTime = in.readString();
        adsLocationPoint = in.readParcelable(AdsLocationPoint.class.getClassLoader());
        isNeedShowAdTag = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        pageType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor, or later fields
        // are read from the wrong position.
        dest.writeInt(index);
        dest.writeString(position);
        // A null adsExtra is written as a null marker, and readParcelable then yields null. The
        // flag is passed on to the nested writeToParcel.
        dest.writeParcelable(adsExtra, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeValue(isDownload);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeString(cacheTime);
        dest.writeString(createTime);
        dest.writeParcelable(adsLocationPoint, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeValue(isNeedShowAdTag);
        dest.writeString(pageType);
    }

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    /**
     * Returns null when the game or its Ads is null, otherwise whatever AdsExtra the Ads holds,
     * which may itself be null.
     */
    public static AdsExtra getAdsExtra(Game game) {
        if (CommonUtil.isNull(game)) {
            return null;
        }

        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            return null;
        }

        return ads.getAdsExtra();
    }

}
