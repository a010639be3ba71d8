/*
 * Extends Banner with a show type, name, money text, word and an icon resource id, and parcels
 * them after all of Banner's data. Reading and writing both run through the Banner chain first,
 * then handle these five values in the same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;

public class BannerTxt extends Banner {

    /**
     * Declaring its own CREATOR makes unparceling produce a BannerTxt. Without it, the inherited
     * Banner CREATOR would build a plain Banner and leave these five values unread in the stream.
     */
    public static final Creator<BannerTxt> CREATOR = new Creator<BannerTxt>() {

        @Override
        public BannerTxt createFromParcel(final Parcel source) {
            return new BannerTxt(source);
        }

        @Override
        public BannerTxt[] newArray(final int size) {
            return new BannerTxt[size];
        }

    };

    /**
     * Package-private, unlike the other fields, so code in this package can set it directly as
     * well as through setShowType.
     */
    String showType;
    private String name;
    private String money;
    private String word;
    /**
     * Parcelled as a plain int, and 0 when never set.
     */
    private int leftResId;  // 图标

    public BannerTxt() {
    }

    /**
     * Banner's constructor consumes the superclass and Banner fields first, so these five reads
     * line up only while writeToParcel keeps the same order.
     */
    public BannerTxt(final Parcel source) {
        super(source);
        showType = source.readString();
        name = source.readString();
        money = source.readString();
        word = source.readString();
        leftResId = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getShowType() {
        return showType;
    }

    public String getWord() {
        return word;
    }

    public void setLeftResId(final int leftResId) {
        this.leftResId = leftResId;
    }

    public void setMoney(final String money) {
        this.money = money;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setShowType(final String showType) {
        this.showType = showType;
    }

    public void setWord(final String word) {
        this.word = word;
    }

    /**
     * Lists this class's fields, then appends Banner's toString, which prints Banner's own fields.
     */
    @Override
    public String toString() {
        return "BannerTxt{" +
                "name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", word='" + word + '\'' +
                ", leftResId=" + leftResId +
                ", showType='" + showType + '\'' +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(showType);
        dest.writeString(name);
        dest.writeString(money);
        dest.writeString(word);
        dest.writeInt(leftResId);
    }

    public @interface AShowType {
    }

}
