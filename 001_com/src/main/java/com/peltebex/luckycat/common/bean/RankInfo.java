/*
 * Holds one entry of a ranking list and carries it through an Android Parcel. An entry has
 * fourteen string fields, a display type, a data count and six boolean flags. The integer
 * constants are the values used for disPlayType, and the string constants are codes kept as
 * Strings. writeToParcel writes the fourteen strings, then the two ints, then the six flags. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankInfo implements Parcelable {
    /**
     * 区分条目还是顶部头部
     */
    public static final int DISPLAY_ITEM_HEADER = 0;
    /**
     * disPlayType values are 0 for header, 1 for item and 2 for empty item. Because an int field
     * starts at 0, a RankInfo that never calls setDisPlayType counts as DISPLAY_ITEM_HEADER.
     */
    public static final int DISPLAY_ITEM = 1;
    public static final int DISPALY_ITEM_EMPTY = 2;

    /**
     * These codes are Strings, so comparing them against a String field such as type needs equals
     * rather than ==.
     */
    public static final String TYPE_COWMAN = "1";
    public static final String TYPE_THIS_CITY = "2";
    public static final String TYPE_FRIEND = "3";
    public static final String TYPE_THIS_MONTH = "4";
    public static final String TYPE_GROUP = "5";

    /**
     * All fourteen text fields stay Strings exactly as set, including counts such as stepNum,
     * likeNum and usercnt. Nothing here parses or checks them, so callers must handle null and
     * non-numeric text themselves.
     */
    private String index;
    private String stepNum;
    private String nickName;
    private String figureUrl;
    private String city;
    private String province;
    private String sex;
    private String likeNum;
    private String userId;
    private String type;
    private String usercnt;
    private String exceed;
    private String reachRate;
    private String applyTime;
    /**
     * 用于区分顶部头部排行信息和底部排行信息
     * {@link #DISPLAY_ITEM_HEADER} {@link #DISPLAY_ITEM}
     */
    private int disPlayType;
    /**
     * Plain int with default 0; it is parcelled right after disPlayType and before the six flags.
     */
    private int dataCount;
    /**
     * 是否为自己
     */
    private boolean isSelf;
    /**
     * 是否被点过赞
     */
    private boolean isLiked;
    /**
     * Like the other five flags, it defaults to false. It is parcelled with writeValue, which puts
     * a type tag before each value rather than a bare int.
     */
    private boolean isDataEmpty;
    private boolean isCanCheck;
    private boolean isChecked;
    private boolean isMaster;

    public RankInfo() {
    }

    /**
     * Reads in the write order: 14 strings, then 2 ints, then 6 booleans. Moving any line here
     * without the matching line in writeToParcel shifts every later field, for example a string
     * read where an int was written.
     */
    protected RankInfo(Parcel in) {
        index = in.readString();
        stepNum = in.readString();
        nickName = in.readString();
        figureUrl = in.readString();
        city = in.readString();
        province = in.readString();
        sex = in.readString();
        likeNum = in.readString();
        userId = in.readString();
        type = in.readString();
        usercnt = in.readString();
        exceed = in.readString();
        reachRate = in.readString();
        applyTime = in.readString();

        disPlayType = in.readInt();
        dataCount = in.readInt();
        // readValue returns a Boolean, which the cast then unboxes. writeToParcel passes
        // primitives, which box to non-null Booleans, so null never reaches the unboxing. The
        // class loader argument is not needed to restore a Boolean.
        isSelf = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isLiked = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isDataEmpty = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isCanCheck = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isChecked = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isMaster = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCity() {
        return city;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getDisPlayType() {
        return disPlayType;
    }

    public String getExceed() {
        return exceed;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public String getIndex() {
        return index;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvince() {
        return province;
    }

    public String getReachRate() {
        return reachRate;
    }

    public String getSex() {
        return sex;
    }

    public String getStepNum() {
        return stepNum;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsercnt() {
        return usercnt;
    }

    public boolean isCanCheck() {
        return isCanCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDataEmpty() {
        return isDataEmpty;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCanCheck(boolean canCheck) {
        isCanCheck = canCheck;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setDataEmpty(boolean dataEmpty) {
        isDataEmpty = dataEmpty;
    }

    public void setDisPlayType(int disPlayType) {
        this.disPlayType = disPlayType;
    }

    public void setExceed(String exceed) {
        this.exceed = exceed;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReachRate(String reachRate) {
        this.reachRate = reachRate;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsercnt(String usercnt) {
        this.usercnt = usercnt;
    }

    @Override
    public String toString() {
        // Field order here follows no parcel rule and can change freely. Only writeToParcel and
        // the Parcel constructor must stay in step.
        return "RankInfo{" +
                "index='" + index + '\'' +
                ", stepNum='" + stepNum + '\'' +
                ", nickName='" + nickName + '\'' +
                ", figureUrl='" + figureUrl + '\'' +
                ", isSelf=" + isSelf +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", sex='" + sex + '\'' +
                ", isLiked=" + isLiked +
                ", likeNum='" + likeNum + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", disPlayType=" + disPlayType +
                ", usercnt='" + usercnt + '\'' +
                ", exceed='" + exceed + '\'' +
                ", isDataEmpty=" + isDataEmpty +
                ", dataCount=" + dataCount +
                ", isMaster=" + isMaster +
                ", reachRate='" + reachRate + '\'' +
                ", isCanCheck=" + isCanCheck +
                ", isChecked=" + isChecked +
                ", applyTime='" + applyTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(stepNum);
        dest.writeString(nickName);
        dest.writeString(figureUrl);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(sex);
        dest.writeString(likeNum);
        dest.writeString(userId);
        dest.writeString(type);
        dest.writeString(usercnt);
        dest.writeString(exceed);
        dest.writeString(reachRate);
        dest.writeString(applyTime);

        // Both ints sit between the strings and the flags, exactly where the Parcel constructor
        // reads them with readInt.
        dest.writeInt(disPlayType);
        dest.writeInt(dataCount);
        // Each primitive is boxed to Boolean here. readValue in the Parcel constructor expects
        // exactly these six values in this order.
        dest.writeValue(isSelf);
        dest.writeValue(isLiked);
        dest.writeValue(isDataEmpty);
        dest.writeValue(isCanCheck);
        dest.writeValue(isChecked);
        dest.writeValue(isMaster);
    }

    /**
     * This is the entry point the platform uses to rebuild a RankInfo: createFromParcel hands the
     * parcel to the protected constructor. newArray only allocates an array whose slots start as
     * null.
     */
    public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
        @Override
        public RankInfo createFromParcel(Parcel in) {
            return new RankInfo(in);
        }

        @Override
        public RankInfo[] newArray(int size) {
            return new RankInfo[size];
        }
    };
}
