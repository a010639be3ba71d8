/*
 * WeatherInfo is a plain holder of eleven weather values, all kept as strings without parsing or
 * checks. Setters fill it, getters read it, and toString prints every field for logs. The object
 * crosses process or component boundaries as a Parcel, and the protected constructor reads the
 * strings back in the same order that writeToParcel writes them, which is the order of the field
 * declarations.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherInfo implements Parcelable {

    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };
    private String tc;
    private String wtid;
    private String wt;
    private String wdir;
    private String ws;
    private String rh;
    private String uvlv;
    private String apiLevel;
    private String aqi;
    private String sunrise;
    private String sunset;

    /**
     * Leaves every field null until the setters fill it in.
     */
    public WeatherInfo() {
    }

    /**
     * Eleven readString calls in declaration order, mirroring writeToParcel one for one. Adding,
     * removing or reordering a field means changing both methods in the same way, or later values
     * shift into the wrong fields. A null written by writeString reads back as null.
     */
    protected WeatherInfo(Parcel in) {
        tc = in.readString();
        wtid = in.readString();
        wt = in.readString();
        wdir = in.readString();
        ws = in.readString();
        rh = in.readString();
        uvlv = in.readString();
        apiLevel = in.readString();
        aqi = in.readString();
        sunrise = in.readString();
        sunset = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public String getAqi() {
        return aqi;
    }

    public String getRh() {
        return rh;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTc() {
        return tc;
    }

    public String getUvlv() {
        return uvlv;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWs() {
        return ws;
    }

    public String getWt() {
        return wt;
    }

    public String getWtid() {
        return wtid;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setUvlv(String uvlv) {
        this.uvlv = uvlv;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public void setWtid(String wtid) {
        this.wtid = wtid;
    }

    @Override
    public String toString() {
        // Lists all eleven fields with their raw values, so a null field shows as the text null.
        return "WeatherInfo{" +
                "tc='" + tc + '\'' +
                ", wtid='" + wtid + '\'' +
                ", wt='" + wt + '\'' +
                ", wdir='" + wdir + '\'' +
                ", ws='" + ws + '\'' +
                ", rh='" + rh + '\'' +
                ", uvlv='" + uvlv + '\'' +
                ", apiLevel='" + apiLevel + '\'' +
                ", aqi='" + aqi + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads against, from tc through
        // sunset.
        dest.writeString(tc);
        dest.writeString(wtid);
        dest.writeString(wt);
        dest.writeString(wdir);
        dest.writeString(ws);
        dest.writeString(rh);
        dest.writeString(uvlv);
        dest.writeString(apiLevel);
        dest.writeString(aqi);
        dest.writeString(sunrise);
        dest.writeString(sunset);
    }
}
