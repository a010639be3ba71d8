/*
 * Pairs a version code string with an update flag and passes both between components as a
 * Parcelable. The code is written first and the flag second, and the Parcel constructor reads them
 * back in that order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SP保存的版本
 */
public class SpVersion implements Parcelable {

    /**
     * verCode	版本码
     * isUpdate	是否需要更新
     */
    private String verCode;
    private boolean isUpdate;

    public SpVersion() {
    }


    @Override
    public String toString() {
        // Builds a log string; a null verCode prints as the text null.
        return "SpVersion{" +
                "verCode='" + verCode + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads verCode as a string, then the boxed isUpdate flag through readValue. This is the same
     * order and the same calls that writeToParcel uses, so a mismatch on either side would misread
     * both values.
     */
    protected SpVersion(Parcel in) {
        this.verCode = in.readString();
        this.isUpdate = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.verCode);
        dest.writeValue(this.isUpdate);
    }

    public static final Creator<SpVersion> CREATOR = new Creator<SpVersion>() {
        @Override
        public SpVersion createFromParcel(Parcel source) {
            return new SpVersion(source);
        }

        @Override
        public SpVersion[] newArray(int size) {
            return new SpVersion[size];
        }
    };

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
