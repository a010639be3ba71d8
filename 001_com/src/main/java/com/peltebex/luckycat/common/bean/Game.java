package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item shown in a feed or a reward flow: a title, and the ad that goes with it. The ad is
 * not parcelled; subclasses write their own fields after calling writeToParcel.
 */
public class Game implements Parcelable {
    private String title;
    private Ads ads;

    public Game() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
