/*
 * Holds app-wide settings as plain strings plus three on/off flags, and carries them between
 * Android components as a Parcelable. Values go in through setters and come out through getters,
 * with no parsing or checks, so each string keeps whatever the caller set, null included. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order: eight
 * strings, then three booleans written with writeValue and read back with readValue. A new
 * instance reports the ads, wallet and home flags as open until a setter turns them off.
 */
package com.peltebex.luckycat.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * app配置信息
 **/
public class AppConfig implements Parcelable {

    /**
     * The location, timing and limit values are all kept as strings, and nothing here turns them
     * into numbers.
     */
    private String  city;
    private String  cacheTime;
    private String  province;
    private String  provinceId;
    private String  inviteCode;
    private String  country;
    private String  urlTime;
    private String  dspClickLimit;

    //默认都按true 处理
    private   boolean    isAdsOpen          = true;
    private   boolean    isMineWalletOpen   = true;
    private   boolean    isHomeOpen         = true;
    private   boolean onoff = true;

    public AppConfig() {
    }

    /**
     * Rebuilds an instance from a Parcel. The read order mirrors writeToParcel exactly, and
     * changing one side without the other would shift every later value into the wrong field.
     */
    public AppConfig(Parcel in) {
        this();
        urlTime = in.readString();
        inviteCode = in.readString();
        provinceId = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        cacheTime = in.readString();
        dspClickLimit = in.readString();
        // readValue returns an Object, here the Boolean that writeValue stored, and the cast
        // unboxes it. The three flags must stay in the order isAdsOpen, isMineWalletOpen,
        // isHomeOpen to match writeToParcel.
        isAdsOpen = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isMineWalletOpen = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isHomeOpen = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild AppConfig objects from a Parcel, for example when one is
     * passed in an Intent extra or a Bundle.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    public String getCacheTime() {
        return cacheTime;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDspClickLimit() {
        return dspClickLimit;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getUrlTime() {
        return urlTime;
    }

    public boolean isAdsOpen() {
        return isAdsOpen;
    }

    public boolean isHomeOpen() {
        return isHomeOpen;
    }

    public boolean isMineWalletOpen() {
        return isMineWalletOpen;
    }

    public void setAdsOpen(boolean adsOpen) {
        isAdsOpen = adsOpen;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDspClickLimit(String dspClickLimit) {
        this.dspClickLimit = dspClickLimit;
    }

    public void setHomeOpen(boolean homeOpen) {
        isHomeOpen = homeOpen;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setMineWalletOpen(boolean mineWalletOpen) {
        isMineWalletOpen = mineWalletOpen;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setUrlTime(String urlTime) {
        this.urlTime = urlTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is part of the format: urlTime, inviteCode, provinceId, province, city,
        // country, cacheTime and dspClickLimit, matching the Parcel constructor.
        dest.writeString(urlTime);
        dest.writeString(inviteCode);
        dest.writeString(provinceId);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(cacheTime);
        dest.writeString(dspClickLimit);
        // writeValue stores each boolean as a tagged Boolean, and the tag is what tells readValue
        // in the constructor which type to return.
        dest.writeValue(isAdsOpen);
        dest.writeValue(isMineWalletOpen);
        dest.writeValue(isHomeOpen);
    }

    @Override
    public String toString() {
        // Lists the parcelled fields for logging. Strings are wrapped in quotes, so a null shows
        // as 'null'.
        return "AppConfig{" +
        "urlTime='" + urlTime + '\'' +
        ", inviteCode='" + inviteCode + '\'' +
        ", provinceId='" + provinceId + '\'' +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        ", country='" + country + '\'' +
        ", cacheTime='" + cacheTime + '\'' +
        ", dspClickLimit='" + dspClickLimit + '\'' +
        ", isAdsOpen=" + isAdsOpen +
        ", isMineWalletOpen=" + isMineWalletOpen +
        ", isHomeOpen=" + isHomeOpen +
        '}';
    }
}
