/*
 * Describes a user profile and how it relates to the viewer: counts held as strings, follow, block
 * and friend flags, invite and inviter details, a chat id, and nested wallet, invite-code,
 * order-type and city objects, all moved through Android Parcels. writeToParcel writes BaseUser's
 * fields first and then this class's fields. Their parcel order differs from the order of the
 * field declarations. The Parcel constructor reads the values back in that same write order, and
 * every change must keep the two sequences identical. The static getUserLevel maps any level
 * string onto one of the two level constants.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 类的描述: 用户实体--
 */
public class User extends BaseUser {

    //代理等级
    public static final String MEMBER_LEVEL_AGENT = "1";
    //普通用户等级
    public static final String MEMBER_LEVEL_NORMAL = "2";
    // ===================开始 非数据库字段不能随意改动位置和名称，否则可能会导致序列化错误=============

    private String specialId; //用户标识
    private String relationId;//与其他人的关注状态
    private boolean isAttention = false;//是否关注此人
    private boolean isAddBlack = false;//是否拉黑用户
    private String accountName;//帐户名称
    /**
     * Fan, follow and like counts are stored as strings and are never parsed in this class, so
     * callers that need numbers must convert them.
     */
    private String fansNum;//粉丝数
    private String indirectFansNum;//间接的粉丝数
    private String attentionNum;//关注数
    protected String likedNum;//点赞数量（获得）
    private int userType; //用户类型
    private String applyStatus; //申请成为运营时的审核状态
    private boolean isFriend;//是否是好友
    private String friendStatus;
    private String imUserId;//聊天的ID号码
    /**
     * Starts true, unlike the other flags, so a User built with the no-argument constructor counts
     * as bound until setBinding(false) is called.
     */
    private boolean isBinding = true;//是否绑定
    private Wallet wallet;//钱包
    private InviteCode inviteCode;
    private String inviterId;//邀请人id
    private String inviterNickname;//邀请人昵称
    private String inviterCode;//邀请码
    private String isimei;
    private String isbind;//是否绑定新手码
    private String isOfficalInviteCode;//是否官方邀请码
    private String contributionCommission;//贡献总额分成
    /**
     * Parcelled through Type's own writeToParcel, so its SuperType fields travel with it.
     */
    private Type apOrderType;
    private CityManager cityManager;
    private String muid;
    // ===================结束 非数据库字段不能随意改动位置和名称，否则可能会导致序列化错误============

    public static String getUserLevel(String userLevel) {
        // Input that CommonUtil treats as empty falls back to the normal level.
        if (CommonUtil.isEmptyString(userLevel)) {
            return MEMBER_LEVEL_NORMAL;
        }
        // A value equal to "1" yields the agent level; any other value ends in one of the later
        // returns.
        if (StringUtils2.equals(userLevel, MEMBER_LEVEL_AGENT)) {
            return MEMBER_LEVEL_AGENT;
        }
        // This branch and the final return give the same result, so every input other than the
        // agent value, for example "3", maps to "2".
        if (StringUtils2.equals(userLevel, MEMBER_LEVEL_NORMAL)) {
            return MEMBER_LEVEL_NORMAL;
        }
        return MEMBER_LEVEL_NORMAL;
    }

    /**
     * Leaves isBinding true and the other two flags false; strings and nested objects start null
     * and userType at 0.
     */
    public User() {
    }

    public User(Parcel in) {
        // BaseUser's values are read first because writeToParcel writes them first.
        super(in);
        // Each boolean was written with writeValue, so readValue yields a boxed Boolean that the
        // cast unboxes; a read out of step with the writes shifts every later field.
        isAttention = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isAddBlack = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        accountName = in.readString();
        fansNum = in.readString();
        indirectFansNum = in.readString();
        attentionNum = in.readString();
        likedNum = in.readString();
        userType = in.readInt();
        applyStatus = in.readString();
        isFriend = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        friendStatus = in.readString();
        imUserId = in.readString();
        // Nested objects are read at the same positions where writeToParcel wrote them, and a null
        // written there comes back null.
        wallet = in.readParcelable(Wallet.class.getClassLoader());
        // specialId and relationId are declared first but sit here in the parcel; only the parcel
        // order has to stay fixed, not the declaration order.
        specialId = in.readString();
        relationId = in.readString();
        inviterId = in.readString();
        inviterNickname = in.readString();
        inviterCode = in.readString();
        isimei = in.readString();
        isbind = in.readString();
        isOfficalInviteCode = in.readString();
        inviteCode = in.readParcelable(Wallet.class.getClassLoader());
        // Rebuilt through the creator of the class name stored in the parcel, loaded with Type's
        // class loader.
        apOrderType = in.readParcelable(Type.class.getClassLoader());
        cityManager = in.readParcelable(CityManager.class.getClassLoader());
        contributionCommission = in.readString();
        muid = in.readString();
        // isBinding is the last value in the parcel, matching the final writeValue.
        isBinding = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }


    @Override
    public int describeContents() {
        // No file descriptors are flattened, so the content flags are 0.
        return 0;
    }

    public String getAccountName() {
        return accountName;
    }

    public Type getApOrderType() {
        return apOrderType;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public CityManager getCityManager() {
        return cityManager;
    }

    public String getContributionCommission() {
        return contributionCommission;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getIndirectFansNum() {
        return indirectFansNum;
    }

    public InviteCode getInviteCode() {
        return inviteCode;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public String getInviterId() {
        return inviterId;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public String getIsOfficalInviteCode() {
        return isOfficalInviteCode;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getIsimei() {
        return isimei;
    }

    public String getLikedNum() {
        return likedNum;
    }

    public String getMuid() {
        return muid;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getSpecialId() {
        return specialId;
    }

    public int getUserType() {
        return userType;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public boolean isAddBlack() {
        return isAddBlack;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAddBlack(boolean addBlack) {
        isAddBlack = addBlack;
    }

    public void setApOrderType(Type apOrderType) {
        this.apOrderType = apOrderType;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setBinding(boolean binding) {
        isBinding = binding;
    }

    public void setCityManager(CityManager cityManager) {
        this.cityManager = cityManager;
    }

    public void setContributionCommission(String contributionCommission) {
        this.contributionCommission = contributionCommission;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public void setIndirectFansNum(String indirectFansNum) {
        this.indirectFansNum = indirectFansNum;
    }

    public void setInviteCode(InviteCode inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public void setIsOfficalInviteCode(String isOfficalInviteCode) {
        this.isOfficalInviteCode = isOfficalInviteCode;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public void setIsimei(String isimei) {
        this.isimei = isimei;
    }

    public void setLikedNum(String likedNum) {
        this.likedNum = likedNum;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public String toString() {
        // BaseUser's fields are not part of this text, unlike Type, which appends its parent's
        // text.
        return "User{" +
                "specialId='" + specialId + '\'' +
                ", relationId='" + relationId + '\'' +
                ", isAttention=" + isAttention +
                ", isAddBlack=" + isAddBlack +
                ", accountName='" + accountName + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", indirectFansNum='" + indirectFansNum + '\'' +
                ", contributionCommission='" + contributionCommission + '\'' +
                ", attentionNum='" + attentionNum + '\'' +
                ", likedNum='" + likedNum + '\'' +
                ", userType=" + userType +
                ", applyStatus='" + applyStatus + '\'' +
                ", isFriend=" + isFriend +
                ", friendStatus='" + friendStatus + '\'' +
                ", imUserId='" + imUserId + '\'' +
                ", isBinding=" + isBinding +
                ", wallet=" + wallet +
                ", inviteCode=" + inviteCode +
                ", inviterId='" + inviterId + '\'' +
                ", inviterNickname='" + inviterNickname + '\'' +
                ", inviterCode='" + inviterCode + '\'' +
                ", isimei='" + isimei + '\'' +
                ", isbind='" + isbind + '\'' +
                ", isOfficalInviteCode='" + isOfficalInviteCode + '\'' +
                ", apOrderType=" + apOrderType +
                ", cityManager=" + cityManager +
                ", muid='" + muid + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first; each write after it must keep the position the Parcel
        // constructor reads it from.
        super.writeToParcel(dest, flags);
        dest.writeValue(isAttention);
        dest.writeValue(isAddBlack);
        dest.writeString(accountName);
        dest.writeString(fansNum);
        dest.writeString(indirectFansNum);
        dest.writeString(attentionNum);
        dest.writeString(likedNum);
        dest.writeInt(userType);
        dest.writeString(applyStatus);
        dest.writeValue(isFriend);
        dest.writeString(friendStatus);
        dest.writeString(imUserId);
        // writeParcelable stores the nested object's class name and then its own fields, or a null
        // marker when the field is null.
        dest.writeParcelable(wallet, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(specialId);
        dest.writeString(relationId);
        dest.writeString(inviterId);
        dest.writeString(inviterNickname);
        dest.writeString(inviterCode);
        dest.writeString(isimei);
        dest.writeString(isbind);
        dest.writeString(isOfficalInviteCode);
        dest.writeParcelable(inviteCode, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(apOrderType, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(cityManager, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // contributionCommission and muid are declared earlier but are written near the end;
        // moving one of these writes without moving the matching read shifts every later value.
        dest.writeString(contributionCommission);
        dest.writeString(muid);
        // The boolean is boxed and type-tagged so that readValue in the constructor can return it
        // as a Boolean.
        dest.writeValue(isBinding);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which runs BaseUser's reads before this class's
            // reads.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
