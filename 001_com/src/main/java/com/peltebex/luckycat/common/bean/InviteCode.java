/*
 * Holds the user's own invite code and another invite code, and passes both through a Parcel with
 * the own code first.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：邀请码
 */
public class InviteCode implements Parcelable {
    /**
     * 本人邀请码
     */
    private String inviteCode;
    /**
     * 其他邀请码
     */
    private String otherInviteCode;

    public InviteCode() {
    }

    /**
     * This constructor is public, unlike the protected Parcel constructors of the other beans, so
     * code outside the package can rebuild an instance from a Parcel directly. It must be given a
     * Parcel positioned at data written by writeToParcel.
     */
    public InviteCode(Parcel in) {
        inviteCode = in.readString();
        otherInviteCode = in.readString();
    }

    public static final Creator<InviteCode> CREATOR = new Creator<InviteCode>() {
        @Override
        public InviteCode createFromParcel(Parcel in) {
            return new InviteCode(in);
        }

        @Override
        public InviteCode[] newArray(int size) {
            return new InviteCode[size];
        }
    };

    public String getInviteCode() {
        return inviteCode;
    }

    public String getOtherInviteCode() {
        return otherInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setOtherInviteCode(String otherInviteCode) {
        this.otherInviteCode = otherInviteCode;
    }

    /**
     * Prints both codes. A null field shows as the text null.
     */
    @Override
    public String toString() {
        return "InviteCode{" +
                "inviteCode='" + inviteCode + '\'' +
                ", otherInviteCode='" + otherInviteCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the codes in the order the Parcel constructor reads them; swapping the two lines
     * would silently exchange the codes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteCode);
        dest.writeString(otherInviteCode);
    }
}
