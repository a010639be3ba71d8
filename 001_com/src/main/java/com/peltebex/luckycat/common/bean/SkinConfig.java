/*
 * Holds a skin's display switch, id, start and end time text, resource URL and type, plus an
 * optional nested SkinConfig in commonSkin, and moves them between components as a Parcelable. The
 * nested object is written into and read from the same stream, so a chain of nested skins travels
 * whole. Read and write order must match field for field.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SkinConfig implements Parcelable {


    private boolean showSkin;
    /**
     * Refers to this same class, so a skin can carry another skin; it may be null.
     */
    private com.peltebex.luckycat.common.bean.SkinConfig commonSkin;
    private String id;
    private String startTime;
    private String endTime;
    private String resUrl;
    private int skinType;

    public SkinConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SkinConfig(Parcel in) {
        // The boolean is boxed through writeValue, so it is read back with readValue and then
        // unboxed.
        this.showSkin = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // readParcelable uses SkinConfig's class loader to find the nested object's CREATOR, and
        // returns null when a null was written.
        this.commonSkin = in.readParcelable(com.peltebex.luckycat.common.bean.SkinConfig.class.getClassLoader());
        this.id = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.resUrl = in.readString();
        // skinType is the last value in the stream, matching the final writeInt.
        this.skinType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.showSkin);
        // The flag is passed on to the nested write.
        dest.writeParcelable(this.commonSkin, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.id);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.resUrl);
        dest.writeInt(this.skinType);
    }

    /**
     * Android looks up this public static field by name to rebuild both the outer skin and each
     * nested commonSkin.
     */
    public static final Creator<com.peltebex.luckycat.common.bean.SkinConfig> CREATOR = new Creator<com.peltebex.luckycat.common.bean.SkinConfig>() {
        @Override
        public com.peltebex.luckycat.common.bean.SkinConfig createFromParcel(Parcel source) {
            return new com.peltebex.luckycat.common.bean.SkinConfig(source);
        }

        @Override
        public com.peltebex.luckycat.common.bean.SkinConfig[] newArray(int size) {
            return new com.peltebex.luckycat.common.bean.SkinConfig[size];
        }
    };

    public boolean isShowSkin() {
        return showSkin;
    }

    public void setShowSkin(boolean showSkin) {
        this.showSkin = showSkin;
    }

    public com.peltebex.luckycat.common.bean.SkinConfig getCommonSkin() {
        return commonSkin;
    }

    public void setCommonSkin(com.peltebex.luckycat.common.bean.SkinConfig commonSkin) {
        this.commonSkin = commonSkin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }
}
