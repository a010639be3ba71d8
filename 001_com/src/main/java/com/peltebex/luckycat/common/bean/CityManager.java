/*
 * Adds a city-manager flag and an application status string to the superclass data. Both are
 * parcelled after the superclass's data and read back in the same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;

public class CityManager extends Type {

    public static final Creator<CityManager> CREATOR = new Creator<CityManager>() {

        @Override
        public CityManager createFromParcel(final Parcel source) {
            return new CityManager(source);
        }

        @Override
        public CityManager[] newArray(final int size) {
            return new CityManager[size];
        }

    };
    /**
     * Defaults to false; it is parcelled as a boxed Boolean through writeValue and unboxed by a
     * cast on read.
     */
    private boolean isCityManager = false;
    private String applyStatus;

    public CityManager() {
    }

    /**
     * super(source) consumes the superclass part first, so these two reads line up only while
     * writeToParcel keeps the same order.
     */
    public CityManager(final Parcel source) {
        super(source);
        isCityManager = (boolean) source.readValue(ClassLoader.getSystemClassLoader());
        applyStatus = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCityManager() {
        return isCityManager;
    }

    public void setCityManager(final boolean cityManager) {
        isCityManager = cityManager;
    }

    /**
     * Shows only this class's two fields and leaves out the superclass's data.
     */
    @Override
    public String toString() {
        return "CityManager{" +
                "isCityManager=" + isCityManager +
                ", applyStatus='" + applyStatus + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(isCityManager);
        dest.writeString(applyStatus);
    }
}
