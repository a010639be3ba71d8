/*
 * Carries a user's account, profile, body, location and third-party login data between Android
 * components as a Parcelable. The superclass's data travel first through super(source) and
 * super.writeToParcel. This class's fields follow in one fixed order that both methods share, and
 * that order differs from declaration order. The fields are protected, so subclasses in any
 * package can reach them directly. Each field has a plain getter and setter with no validation or
 * conversion.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;

import java.util.ArrayList;

public class BaseUser extends Type {

    /**
     * Parcel finds this factory by reflection, so it must stay public static and be named CREATOR.
     */
    public static final Creator<BaseUser> CREATOR = new Creator<BaseUser>() {

        @Override
        public BaseUser createFromParcel(final Parcel source) {
            return new BaseUser(source);
        }

        @Override
        public BaseUser[] newArray(final int size) {
            return new BaseUser[size];
        }

    };
    protected String loginToken;
    protected String mobile;
    protected String thirdPlatformRelativeMobile;
    protected String avatarUrl;
    protected String nickName;
    /**
     * 是否封禁
     */
    protected boolean isBanned = false;
    /**
     * Kept as the string received; nothing here parses it or ties it to isBanned.
     */
    protected String unBannedTime;
    /**
     * Defaults to false and is parcelled as a boxed Boolean through writeValue, not as an int.
     */
    protected boolean isNickNameModify = false;
    protected String idName;  // 身份id
    protected String idCard;   // 身份证
    /**
     * 星座
     */
    protected String constellation;
    protected String age;  // 年龄
    protected String birthday;
    /**
     * 行业
     */
    protected String industry;
    /**
     * A nested Type object stored beside the industry string; nothing here keeps the two in step.
     */
    protected Type industryType;
    /**
     * 性别
     */
    protected int sex;
    protected String address;
    protected String height; // 身高
    protected String weight;  // 体重
    protected String description; // 个人签名
    /**
     * lng and lat are coordinates held as strings, so no numeric range is checked here.
     */
    protected String lng; // 经度
    protected String lat; // 纬度
    /**
     * 第三方登录平台
     */
    protected int platform;
    protected String openid;
    protected String unionId;// 微信id
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was written.
     * That is null if setThirdPlatformList(null) was called before parcelling.
     */
    protected ArrayList<ThirdPlatform> thirdPlatformList = new ArrayList<>();
    protected String level;  // 等级
    protected String experience;
    protected String email;
    protected String wxCode;
    protected String joinTime; // 注册时间
    /**
     * Leaves every string null, both flags false, sex and platform 0, and thirdPlatformList empty.
     */
    public BaseUser() {
    }

    /**
     * Reads must mirror writeToParcel field for field. After the superclass part, the strings, the
     * two boxed booleans, the ints, the nested Type and the list are consumed in the sequence they
     * were written. A field added to one method but not the other shifts every later value.
     */
    public BaseUser(final Parcel source) {
        super(source);
        loginToken = source.readString();
        mobile = source.readString();
        thirdPlatformRelativeMobile = source.readString();
        avatarUrl = source.readString();
        idName = source.readString();
        nickName = source.readString();
        // readValue returns the Boolean that writeValue stored with its type tag, and the cast
        // unboxes it. The class loader argument is not needed to read a Boolean.
        isNickNameModify = (boolean) source.readValue(ClassLoader.getSystemClassLoader());
        unBannedTime = source.readString();
        // Same boxed-Boolean pattern as isNickNameModify; in the stream it sits between
        // unBannedTime and constellation.
        isBanned = (boolean) source.readValue(ClassLoader.getSystemClassLoader());
        constellation = source.readString();
        industry = source.readString();
        idCard = source.readString();
        age = source.readString();
        birthday = source.readString();
        sex = source.readInt();
        address = source.readString();
        height = source.readString();
        weight = source.readString();
        description = source.readString();
        lng = source.readString();
        lat = source.readString();
        openid = source.readString();
        unionId = source.readString();
        level = source.readString();
        experience = source.readString();
        email = source.readString();
        // readParcelable reads the stored class name and loads it through Type's class loader; it
        // returns null if null was written.
        industryType = source.readParcelable(Type.class.getClassLoader());
        platform = source.readInt();
        // Returns an ArrayList whose elements are rebuilt through ThirdPlatform's class loader, or
        // null when a null list was written.
        thirdPlatformList = source.readArrayList(ThirdPlatform.class.getClassLoader());
        wxCode = source.readString();
        joinTime = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getExperience() {
        return experience;
    }

    public String getHeight() {
        return height;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdName() {
        return idName;
    }

    public String getIndustry() {
        return industry;
    }

    public Type getIndustryType() {
        return industryType;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public int getPlatform() {
        return platform;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns the live list, so a caller's edits change this user.
     */
    public ArrayList<ThirdPlatform> getThirdPlatformList() {
        return thirdPlatformList;
    }

    public String getThirdPlatformRelativeMobile() {
        return thirdPlatformRelativeMobile;
    }

    public String getUnBannedTime() {
        return unBannedTime;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWxCode() {
        return wxCode;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isNickNameModify() {
        return isNickNameModify;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setAge(final String age) {
        this.age = age;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBanned(final boolean banned) {
        isBanned = banned;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(final String constellation) {
        this.constellation = constellation;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setExperience(final String experience) {
        this.experience = experience;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public void setIdName(final String idName) {
        this.idName = idName;
    }

    public void setIndustry(final String industry) {
        this.industry = industry;
    }

    public void setIndustryType(final Type industryType) {
        this.industryType = industryType;
    }

    public void setJoinTime(final String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLat(final String lat) {
        this.lat = lat;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setLng(final String lng) {
        this.lng = lng;
    }

    public void setLoginToken(final String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameModify(final boolean nickNameModify) {
        isNickNameModify = nickNameModify;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

    public void setPlatform(final int platform) {
        this.platform = platform;
    }

    public void setSex(final int sex) {
        this.sex = sex;
    }

    public void setThirdPlatformList(final ArrayList<ThirdPlatform> thirdPlatformList) {
        this.thirdPlatformList = thirdPlatformList;
    }

    public void setThirdPlatformRelativeMobile(final String thirdPlatformRelativeMobile) {
        this.thirdPlatformRelativeMobile = thirdPlatformRelativeMobile;
    }

    public void setUnBannedTime(final String unBannedTime) {
        this.unBannedTime = unBannedTime;
    }

    public void setUnionId(final String unionId) {
        this.unionId = unionId;
    }

    public void setWeight(final String weight) {
        this.weight = weight;
    }

    public void setWxCode(final String wxCode) {
        this.wxCode = wxCode;
    }

    /**
     * Lists this class's fields only; the superclass's data are not included.
     */
    @Override
    public String toString() {
        return "BaseUser{" +
                "platform=" + platform +
                ", thirdPlatformList=" + thirdPlatformList +
                ", openid='" + openid + '\'' +
                ", unionId='" + unionId + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", mobile='" + mobile + '\'' +
                ", thirdPlatformRelativeMobile='" + thirdPlatformRelativeMobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isBanned=" + isBanned +
                ", unBannedTime='" + unBannedTime + '\'' +
                ", idName='" + idName + '\'' +
                ", isNickNameModify=" + isNickNameModify +
                ", idCard='" + idCard + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", address='" + address + '\'' +
                ", constellation='" + constellation + '\'' +
                ", industry='" + industry + '\'' +
                ", industryType=" + industryType +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", description='" + description + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", level='" + level + '\'' +
                ", experience='" + experience + '\'' +
                ", email='" + email + '\'' +
                ", wxCode='" + wxCode + '\'' +
                ", joinTime='" + joinTime + '\'' +
                '}';
    }

    /**
     * Writes the superclass part first, then the exact sequence the Parcel constructor reads. The
     * two booleans go through writeValue, which stores a type tag before each value.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(loginToken);
        dest.writeString(mobile);
        dest.writeString(thirdPlatformRelativeMobile);
        dest.writeString(avatarUrl);
        dest.writeString(idName);
        dest.writeString(nickName);
        dest.writeValue(isNickNameModify);
        dest.writeString(unBannedTime);
        dest.writeValue(isBanned);
        dest.writeString(constellation);
        dest.writeString(industry);
        dest.writeString(idCard);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeString(address);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(description);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeString(openid);
        dest.writeString(unionId);
        dest.writeString(level);
        dest.writeString(experience);
        dest.writeString(email);
        // The flags are passed on to the nested Type's writeToParcel; a null industryType is
        // written as a null marker and reads back as null.
        dest.writeParcelable(industryType, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(platform);
        // writeList stores the size, or -1 for a null list, then writes each element through
        // writeValue.
        dest.writeList(thirdPlatformList);
        dest.writeString(wxCode);
        dest.writeString(joinTime);
    }
}
