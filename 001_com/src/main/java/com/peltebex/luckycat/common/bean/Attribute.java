/*
 * Holds one item's attributes (an int index, an id, two string flags and a play time as long) and
 * parcels them as a flat sequence. The full constructor sets every field at once, while the
 * no-argument constructor leaves strings null and numbers zero. The Parcel constructor must read
 * the values in the same order writeToParcel writes them.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribute implements Parcelable {

    private int idx;
    private String id;
    private String isHot;
    private String recommendType;
    private long playTime;

    public Attribute() {
    }

    public Attribute(int idx, String id, String isHot, String recommendType, long playTime) {
        this.idx = idx;
        this.id = id;
        this.isHot = isHot;
        this.recommendType = recommendType;
        this.playTime = playTime;
    }

    /**
     * Reads idx as int, then id, isHot and recommendType as strings, then playTime as long. Each
     * read must match the type and position of its write, or every later value is misread.
     */
    protected Attribute(Parcel in) {
        idx = in.readInt();
        id = in.readString();
        isHot = in.readString();
        recommendType = in.readString();
        playTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the format the Parcel constructor expects. Any new field must be added
        // at the same position on both sides.
        dest.writeInt(idx);
        dest.writeString(id);
        dest.writeString(isHot);
        dest.writeString(recommendType);
        dest.writeLong(playTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate instances and allocate arrays when unparcelling.
     */
    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Attribute{" +
                "idx=" + idx +
                ", id='" + id + '\'' +
                ", isHot='" + isHot + '\'' +
                ", recommendType='" + recommendType + '\'' +
                ", playTime=" + playTime +
                '}';
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
