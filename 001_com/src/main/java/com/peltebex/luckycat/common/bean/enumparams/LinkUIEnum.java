/*
 * LinkUIEnum is a parcelable enum of link display kinds. Each constant is written as its ordinal
 * and read back by position in values().
 */
package com.peltebex.luckycat.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

public enum LinkUIEnum implements Parcelable {
    NONE,
    REFRESH_LIST,
    VIDEO_LOCAL,
    NORMAL,
    GALLERY,
    H5,
    AD,
    TOPIC;

    public static final Creator<LinkUIEnum> CREATOR = new Creator<LinkUIEnum>() {
        @Override
        public LinkUIEnum createFromParcel(Parcel in) {
            // Writer and reader must share the same constant order. For example, GALLERY is
            // written as 4 and read back as values()[4]. An index outside 0 to 7 throws
            // ArrayIndexOutOfBoundsException.
            return LinkUIEnum.values()[in.readInt()];
        }

        @Override
        public LinkUIEnum[] newArray(int size) {
            return new LinkUIEnum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
