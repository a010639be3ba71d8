/*
 * Pairs a coin amount with an isDouble value and parcels both as ints, coin first, then isDouble.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeCoinSettlement implements Parcelable {

    private int coin;
    /**
     * Kept as an int rather than a boolean, so any number is stored and returned as given. This
     * class gives no value a special meaning.
     */
    private int isDouble;

    public TimeCoinSettlement() {
    }

    /**
     * Reads coin and then isDouble. This order matches writeToParcel, and since both are ints a
     * swap would go unnoticed.
     */
    protected TimeCoinSettlement(Parcel in) {
        coin = in.readInt();
        isDouble = in.readInt();
    }

    public static final Creator<TimeCoinSettlement> CREATOR = new Creator<TimeCoinSettlement>() {
        @Override
        public TimeCoinSettlement createFromParcel(Parcel in) {
            return new TimeCoinSettlement(in);
        }

        @Override
        public TimeCoinSettlement[] newArray(int size) {
            return new TimeCoinSettlement[size];
        }
    };

    public int getCoin() {
        return coin;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }

    @Override
    public String toString() {
        return "TimeCoinSettlement{" +
                "coin=" + coin +
                ", isDouble=" + isDouble +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coin);
        dest.writeInt(isDouble);
    }
}
