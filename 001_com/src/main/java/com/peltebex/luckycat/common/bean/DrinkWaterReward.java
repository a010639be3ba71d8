/*
 * Describes one drinking-water reward with an image type, a claimed flag, a title and an integer
 * money amount. Its four fields are parcelled in declaration order, with no superclass part.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrinkWaterReward implements Parcelable {

    public static final Creator<DrinkWaterReward> CREATOR = new Creator<DrinkWaterReward>() {

        @Override
        public DrinkWaterReward createFromParcel(final Parcel source) {
            return new DrinkWaterReward(source);
        }

        @Override
        public DrinkWaterReward[] newArray(final int size) {
            return new DrinkWaterReward[size];
        }

    };


    /**
     * A plain int code; nothing here limits its range.
     */
    private int imageType; // 图片类型
    /**
     * Starts false for a new reward. setGet records the claimed state, which survives parcelling
     * as a boxed Boolean.
     */
    private boolean isGet = false;  // 是否已领取
    private String title;
    /**
     * A whole number; no unit or range is enforced here.
     */
    private int money;

    public DrinkWaterReward() {
    }

    /**
     * Reads must follow writeToParcel exactly: an int, a boxed Boolean, a string, then an int. The
     * cast unboxes the Boolean that writeValue stored.
     */
    public DrinkWaterReward(final Parcel source) {
        imageType = source.readInt();
        isGet = (boolean) source.readValue(ClassLoader.getSystemClassLoader());
        title = source.readString();
        money = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImageType() {
        return imageType;
    }

    public int getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(final boolean get) {
        isGet = get;
    }

    public void setImageType(final int imageType) {
        this.imageType = imageType;
    }

    public void setMoney(final int money) {
        this.money = money;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(imageType);
        dest.writeValue(isGet);
        dest.writeString(title);
        dest.writeInt(money);
    }
}
