/*
 * Holds one category entry: purchase and share identifiers, two image addresses, an index kept
 * both as an int and as a string, a resource id, nested sub-entries, and attached statistics and
 * ad objects, and carries all of it across Android Parcels. writeToParcel lets SuperType write its
 * fields first and then appends this class's fields in a fixed order. The Parcel constructor calls
 * super(in) and then reads them back in exactly that order. A field added, removed or moved in one
 * of the two methods must change the same way in the other, and subclasses must keep the
 * super-first pattern.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivik.core.common.base.SuperType;

import java.util.ArrayList;

/**
 * 类的描述: 类型
 */
public class Type extends SuperType {

    protected String pidBuy;//购买的系列pid
    protected String pidShare;//分享的系列pid
    protected String picUrl;//图片地址
    protected String whitePicUrl;//选中图片地址
    protected int index;//索引
    /**
     * indexStr is stored and parcelled on its own; neither setIndex nor setIndexStr updates the
     * other value.
     */
    protected String indexStr;//索引
    protected int resId;//资源id
    //当前类型是包含的所有类型
    protected ArrayList<? extends Type> subTypeList = new ArrayList<>();
    //当前类型对应的统计信息
    protected StatisticsLog statisticsLog;
    //当前类型对应的广告信息
    protected Ads ads;
    //当前类型数据是否来自缓存
    protected boolean isFromCache = false;

    /**
     * Leaves subTypeList as an empty list and isFromCache false; the other reference fields start
     * null and the ints at 0.
     */
    public Type() {
    }


    public Type(Parcel in) {
        super(in);
        pidBuy = in.readString();
        pidShare = in.readString();
        picUrl = in.readString();
        whitePicUrl = in.readString();
        index = in.readInt();
        indexStr = in.readString();
        resId = in.readInt();
        // writeList tags each element with its type, and readArrayList rebuilds them with the Type
        // class loader; a list written as null comes back null and replaces the empty list set at
        // declaration.
        subTypeList = in.readArrayList(Type.class.getClassLoader());
        statisticsLog = in.readParcelable(StatisticsLog.class.getClassLoader());
        ads = in.readParcelable(Ads.class.getClassLoader());
        // writeValue stored a boxed Boolean, so readValue returns one and the cast unboxes it;
        // this read must stay last to match the final writeValue.
        isFromCache = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            // Always builds a plain Type, so a subclass that is read back through this creator
            // returns as Type without its extra fields.
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    @Override
    public String toString() {
        // subTypeList is left out of the text, and the parent's text follows the closing brace.
        return "Type{" +
                "pidBuy='" + pidBuy + '\'' +
                ", pidShare='" + pidShare + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", whitePicUrl='" + whitePicUrl + '\'' +
                ", resId=" + resId +
                ", index=" + index +
                ", indexStr='" + indexStr + '\'' +
                ", statisticsLog=" + statisticsLog +
                ", ads=" + ads +
                ", isFromCache=" + isFromCache +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, matching the super(in) call that the Parcel constructor
        // makes before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeString(pidBuy);
        dest.writeString(pidShare);
        dest.writeString(picUrl);
        dest.writeString(whitePicUrl);
        dest.writeInt(index);
        dest.writeString(indexStr);
        dest.writeInt(resId);
        dest.writeList(subTypeList);
        // A null statisticsLog or ads is written as null and read back as null.
        dest.writeParcelable(statisticsLog, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(ads, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeValue(isFromCache);
    }


    public Ads getAds() {
        return ads;
    }

    public int getIndex() {
        return index;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPidBuy() {
        return pidBuy;
    }

    public String getPidShare() {
        return pidShare;
    }

    public int getResId() {
        return resId;
    }

    public StatisticsLog getStatisticsLog() {
        return statisticsLog;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public ArrayList<? extends Type> getSubTypeList() {
        return subTypeList;
    }

    public String getWhitePicUrl() {
        return whitePicUrl;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPidBuy(String pidBuy) {
        this.pidBuy = pidBuy;
    }

    public void setPidShare(String pidShare) {
        this.pidShare = pidShare;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setStatisticsLog(StatisticsLog statisticsLog) {
        this.statisticsLog = statisticsLog;
    }

    /**
     * Stores the given list itself, which may be null; a null list is parcelled and read back as
     * null.
     */
    public void setSubTypeList(ArrayList<? extends Type> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public void setWhitePicUrl(String whitePicUrl) {
        this.whitePicUrl = whitePicUrl;
    }

}
