/*
 * Holds two string fields, srcqid and srcplat, and parcels them in that order. The Parcel
 * constructor reads them back in that same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribution implements Parcelable {

    private String srcqid;
    private String srcplat;

    public Attribution(){

    }
    /**
     * Reads srcqid first and srcplat second, matching writeToParcel; swapping either side would
     * exchange the two values.
     */
    protected Attribution(Parcel in) {
        srcqid = in.readString();
        srcplat = in.readString();
    }

    public static final Creator<Attribution> CREATOR = new Creator<Attribution>() {
        @Override
        public Attribution createFromParcel(Parcel in) {
            return new Attribution(in);
        }

        @Override
        public Attribution[] newArray(int size) {
            return new Attribution[size];
        }
    };

    public String getSrcplat() {
        return srcplat;
    }

    public String getSrcqid() {
        return srcqid;
    }

    public void setSrcplat(String srcplat) {
        this.srcplat = srcplat;
    }

    public void setSrcqid(String srcqid) {
        this.srcqid = srcqid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcqid);
        dest.writeString(srcplat);
    }
    @Override
    public String toString() {
        return "Attribution{" +
                "srcqid='" + srcqid + '\'' +
                ", srcplat='" + srcplat + '\'' +
                '}';
    }
}
