/*
 * Holds one account record from a login platform (platform code, ids, profile data and Taobao
 * token fields) and moves it between components as a Parcelable. getPlatFrom turns an incoming
 * platform string into one of the TPlatform constants, and getThirdPlatformByType picks from a
 * list the first record whose platform equals such a constant. writeToParcel and the Parcel
 * constructor share one fixed order of 18 values, so both must change together.
 */
package com.peltebex.luckycat.common.bean.thirdplatform;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

import java.util.ArrayList;

public class ThirdPlatform implements Parcelable {
    //类型
    protected int platform;
    //其他平台标识
    protected String openid;
    //唯一标识
    protected String unionId;
    //手机
    protected String mobile;
    //创建时间
    protected String createTime;
    //第三方平台绑定的手机号
    protected String thirdPlatformRelativeMobile;
    //头像
    protected String avatarUrl;
    //昵称
    protected String nickName;
    //年龄
    protected String age;
    //出生日期
    protected String birthday;
    //性别
    protected int sex;
    //详细地址
    protected String address;
    protected String id;
    //简述
    protected String description;
    //邮箱
    protected String email;

    /**
     * Leaves ints at 0 and strings null until the setters fill them; note that a platform of 0
     * equals TPlatform.VISITOR.
     */
    public ThirdPlatform(){

    }

    /**
     * 将登录的平台 转换为  本地的映射
     *
     * */
    public static int getPlatFrom(String platform) {
        // Input that CommonUtil.isEmpty rejects maps to UNKNOW; the remaining checks translate
        // incoming codes, which differ from the local ones: for example "1" gives MOBILE (10) and
        // "3" gives QQ (1).
        if(CommonUtil.isEmpty(platform))
            return TPlatform.UNKNOW;
        if(StringUtils2.isEqual("0",platform)){
            return TPlatform.VISITOR;
        }
        if(StringUtils2.isEqual("1",platform)){
            return TPlatform.MOBILE;
        }
        if(StringUtils2.isEqual("2",platform)){
            return TPlatform.WX;
        }
        if(StringUtils2.isEqual("3",platform)){
            return TPlatform.QQ;
        }
        // Any other string falls back to UNKNOW; TAOBAO is never produced by this mapping.
        return TPlatform.UNKNOW;
    }

    /**
     * Linear search that returns the first match in list order, so when two entries share a
     * platform the later one is never returned; null comes back when CommonUtil.isCollectionEmpty
     * reports the list empty or when no entry matches.
     */
    public static ThirdPlatform getThirdPlatformByType(ArrayList<ThirdPlatform>thirdPlatforms,int type){
        if(CommonUtil.isCollectionEmpty(thirdPlatforms))
            return null;
        for(ThirdPlatform thirdPlatform:thirdPlatforms){
            if(thirdPlatform.getPlatform()==type){
                return thirdPlatform;
            }
        }
        return null;
    }
    /**
     * Reads the 18 values in exactly the order writeToParcel writes them, with sex and platform as
     * ints and the rest as strings.
     */
    public ThirdPlatform(Parcel in) {
        mobile = in.readString();
        createTime = in.readString();
        thirdPlatformRelativeMobile = in.readString();
        avatarUrl = in.readString();
        nickName = in.readString();
        age = in.readString();
        birthday = in.readString();
        sex = in.readInt();
        address = in.readString();
        description = in.readString();
        openid = in.readString();
        unionId = in.readString();
        email = in.readString();
        // platform is read fourteenth, after email, mirroring its write position rather than
        // leading the parcel.
        platform = in.readInt();
        // The four Taobao values sit after platform at the end of the parcel; reading them in any
        // other order would shift every later value.
        openSid=in.readString();
        topAccessToken=in.readString();
        topAuthCode=in.readString();
        topExpireTime=in.readString();

    }

    /**
     * Lets Android recreate ThirdPlatform objects, and arrays of them, from a parcel through the
     * constructor above.
     */
    public static final Parcelable.Creator<ThirdPlatform> CREATOR = new Parcelable.Creator<ThirdPlatform>() {
        @Override
        public ThirdPlatform createFromParcel(Parcel in) {
            return new ThirdPlatform(in);
        }

        @Override
        public ThirdPlatform[] newArray(int size) {
            return new ThirdPlatform[size];
        }
    };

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

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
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

    /**
     * This is the value getThirdPlatformByType compares against a TPlatform code.
     */
    public int getPlatform() {
        return platform;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdPlatformRelativeMobile() {
        return thirdPlatformRelativeMobile;
    }

    public void setThirdPlatformRelativeMobile(String thirdPlatformRelativeMobile) {
        this.thirdPlatformRelativeMobile = thirdPlatformRelativeMobile;
    }

    @Override
    public String toString() {
        // Lists every field, including id, in declaration order followed by the four Taobao
        // fields.
        return "ThirdPlatform{" +
                "platform=" + platform +
                ", openid='" + openid + '\'' +
                ", unionId='" + unionId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", createTime='" + createTime + '\'' +
                ", thirdPlatformRelativeMobile='" + thirdPlatformRelativeMobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", address='" + address + '\'' +
                ", id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", email='" + email + '\'' +
                ", openSid='" + openSid + '\'' +
                ", topAccessToken='" + topAccessToken + '\'' +
                ", topAuthCode='" + topAuthCode + '\'' +
                ", topExpireTime='" + topExpireTime + '\'' +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout read by the Parcel constructor; adding a field
     * means adding a write here and a matching read there at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(createTime);
        dest.writeString(thirdPlatformRelativeMobile);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(openid);
        dest.writeString(unionId);
        dest.writeString(email);
        dest.writeInt(platform);
        dest.writeString(openSid);
        dest.writeString(topAccessToken);
        dest.writeString(topAuthCode);
        dest.writeString(topExpireTime);

    }
    /**
     * 淘宝唯一标识
     * */
    private String openSid;

    public String getOpenSid() {
        return openSid;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }

    /**
     *淘宝token
     */
    private String topAccessToken;
    /**
     *淘宝授权码
     */
    private String topAuthCode;
    /**
     *淘宝token过期时间
     */
    private String topExpireTime;

    public String getTopAccessToken() {
        return topAccessToken;
    }

    public void setTopAccessToken(String topAccessToken) {
        this.topAccessToken = topAccessToken;
    }

    public String getTopAuthCode() {
        return topAuthCode;
    }

    public void setTopAuthCode(String topAuthCode) {
        this.topAuthCode = topAuthCode;
    }

    public String getTopExpireTime() {
        return topExpireTime;
    }

    public void setTopExpireTime(String topExpireTime) {
        this.topExpireTime = topExpireTime;
    }
}
