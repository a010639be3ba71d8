/*
 * AccountType is a parcelable enum of account kinds, sent through a Parcel as its ordinal int and
 * rebuilt by indexing values().
 */
package com.peltebex.luckycat.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

public enum AccountType implements Parcelable {
    NONE,
    WX,
    ALIPAY,
    UNION;

    public static final Creator<AccountType> CREATOR = new Creator<AccountType>() {
        @Override
        public AccountType createFromParcel(Parcel in) {
            // The int is used directly as an index, so reordering or inserting constants changes
            // what stored parcels mean. An out-of-range int throws ArrayIndexOutOfBoundsException.
            return AccountType.values()[in.readInt()];
        }

        @Override
        public AccountType[] newArray(int size) {
            return new AccountType[size];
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
