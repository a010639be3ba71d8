/*
 * Holds the status flags and account ids returned after binding a phone number or entering an
 * invite code. It carries them through a Parcel in the order isImei, isBand, inviteAccid,
 * inviterAccid.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：绑定手机号以及填写邀请码后的返回
 */

public class InviteStatus implements Parcelable {
    /**
     * 是否需要输入邀请码
     */
    private String isImei;
    /**
     * 是否需要绑定手机号
     */
    private String isBand;

    /**
     * inviteAccid and inviterAccid are separate fields parcelled in that order. Swapping them in
     * either parcel method would exchange the two ids silently.
     */
    private String inviteAccid;
    private String inviterAccid;

    /**
     * Leaves all four fields null. The flags are strings, so callers compare their text and must
     * handle a null flag themselves.
     */
    public InviteStatus() {
    }

    protected InviteStatus(Parcel in) {
        isImei = in.readString();
        isBand = in.readString();
        inviteAccid = in.readString();
        inviterAccid = in.readString();
    }

    public static final Creator<InviteStatus> CREATOR = new Creator<InviteStatus>() {
        @Override
        public InviteStatus createFromParcel(Parcel in) {
            return new InviteStatus(in);
        }

        @Override
        public InviteStatus[] newArray(int size) {
            return new InviteStatus[size];
        }
    };

    public String getInviteAccid() {
        return inviteAccid;
    }

    public String getInviterAccid() {
        return inviterAccid;
    }

    public String getIsBand() {
        return isBand;
    }

    public String getIsImei() {
        return isImei;
    }

    public void setInviteAccid(String inviteAccid) {
        this.inviteAccid = inviteAccid;
    }

    public void setInviterAccid(String inviterAccid) {
        this.inviterAccid = inviterAccid;
    }

    public void setIsBand(String isBand) {
        this.isBand = isBand;
    }

    public void setIsImei(String isImei) {
        this.isImei = isImei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. There is no toString override, so
     * logging shows only the default object identity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isImei);
        dest.writeString(isBand);
        dest.writeString(inviteAccid);
        dest.writeString(inviterAccid);
    }
}
