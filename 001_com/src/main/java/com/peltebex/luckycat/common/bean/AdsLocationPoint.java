package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The point of a page an ad is placed at, carried with the ad through a parcel. This app sets no
 * point on its ads, so it holds no coordinates.
 */
public class AdsLocationPoint implements Parcelable {

    public AdsLocationPoint() {
    }

    protected AdsLocationPoint(Parcel in) {
    }

    public static final Creator<AdsLocationPoint> CREATOR = new Creator<AdsLocationPoint>() {
        @Override
        public AdsLocationPoint createFromParcel(Parcel in) {
            return new AdsLocationPoint(in);
        }

        @Override
        public AdsLocationPoint[] newArray(int size) {
            return new AdsLocationPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
