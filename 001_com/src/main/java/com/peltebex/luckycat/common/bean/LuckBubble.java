/*
 * Describes one reward bubble and passes it through a Parcel: a key, a type code, a coin amount,
 * two values tied to an over-step video, and a flag for a direct video. Five fields use
 * writeString or writeInt, while isDirectVideo goes through writeValue and comes back through
 * readValue. Both parcel methods must keep the same six-step order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckBubble implements Parcelable {
    private String key;
    /**
     * An opaque int; this class defines no constants for it.
     */
    private int type;
    private int coin;
    private int overStepVideoCoin;
    private int overStepVideo;
    private boolean isDirectVideo;

    /**
     * Leaves key null, all ints 0 and isDirectVideo false.
     */
    public LuckBubble() {

    }

    protected LuckBubble(Parcel in) {
        key = in.readString();
        type = in.readInt();
        coin = in.readInt();
        overStepVideoCoin = in.readInt();
        overStepVideo = in.readInt();
        // Reads the Boolean that writeValue boxed and unboxes it with the cast. It must stay the
        // last read because writeToParcel writes it last.
        isDirectVideo = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<LuckBubble> CREATOR = new Creator<LuckBubble>() {
        @Override
        public LuckBubble createFromParcel(Parcel in) {
            return new LuckBubble(in);
        }

        @Override
        public LuckBubble[] newArray(int size) {
            return new LuckBubble[size];
        }
    };

    public int getCoin() {
        return coin;
    }

    public String getKey() {
        return key;
    }

    public int getOverStepVideo() {
        return overStepVideo;
    }

    public int getOverStepVideoCoin() {
        return overStepVideoCoin;
    }

    public int getType() {
        return type;
    }

    public boolean isDirectVideo() {
        return isDirectVideo;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDirectVideo(boolean directVideo) {
        isDirectVideo = directVideo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOverStepVideo(int overStepVideo) {
        this.overStepVideo = overStepVideo;
    }

    public void setOverStepVideoCoin(int overStepVideoCoin) {
        this.overStepVideoCoin = overStepVideoCoin;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Includes all six fields, so it shows the full parcelled state in logs.
     */
    @Override
    public String toString() {
        return "LuckBubble{" +
                "key='" + key + '\'' +
                ", type=" + type +
                ", coin=" + coin +
                ", overStepVideoCoin=" + overStepVideoCoin +
                ", overStepVideo=" + overStepVideo +
                ", isDirectVideo=" + isDirectVideo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(type);
        dest.writeInt(coin);
        dest.writeInt(overStepVideoCoin);
        dest.writeInt(overStepVideo);
        dest.writeValue(isDirectVideo);
    }
}
