/*
 * Extends Type with an image's pixel width and height and four image URL strings, and carries them
 * through an Android Parcel. writeToParcel writes Type's part first, then the two ints, then the
 * four strings in declaration order. The Parcel constructor, reached through CREATOR, calls
 * super(in) and reads them back in exactly that order. toString prints these fields, then appends
 * Type's own toString after a space.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pic extends Type {
    /**
     * width and height default to 0 and are not checked. A Pic built with the no-arg constructor
     * therefore reports a 0 by 0 size until the setters run.
     */
    private int width;
    private int height;
    private String rePicUrl;
    private String wxCodeOperatePicUrl;
    private String qrOperatePicUrl;
    private String downloadOnlyPicUrl;

    public Pic() {
    }

    /**
     * The ints are read before the strings to mirror writeToParcel. If only one side changes, for
     * example a field added on write alone, every later read on the other side is shifted and
     * picks up the wrong value.
     */
    public Pic(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        rePicUrl = in.readString();
        wxCodeOperatePicUrl = in.readString();
        qrOperatePicUrl = in.readString();
        downloadOnlyPicUrl = in.readString();
    }

    public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel in) {
            return new Pic(in);
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };

    public String getDownloadOnlyPicUrl() {
        return downloadOnlyPicUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getQrOperatePicUrl() {
        return qrOperatePicUrl;
    }

    public String getRePicUrl() {
        return rePicUrl;
    }

    public int getWidth() {
        return width;
    }

    public String getWxCodeOperatePicUrl() {
        return wxCodeOperatePicUrl;
    }

    public void setDownloadOnlyPicUrl(String downloadOnlyPicUrl) {
        this.downloadOnlyPicUrl = downloadOnlyPicUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQrOperatePicUrl(String qrOperatePicUrl) {
        this.qrOperatePicUrl = qrOperatePicUrl;
    }

    public void setRePicUrl(String rePicUrl) {
        this.rePicUrl = rePicUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWxCodeOperatePicUrl(String wxCodeOperatePicUrl) {
        this.wxCodeOperatePicUrl = wxCodeOperatePicUrl;
    }

    @Override
    public String toString() {
        return "Pic{" + "width=" + width + ", height=" + height + ", rePicUrl='" + rePicUrl + '\'' + ", wxCodeOperatePicUrl='" + wxCodeOperatePicUrl + '\'' + ", qrOperatePicUrl='" + qrOperatePicUrl + '\'' + ", downloadOnlyPicUrl='" + downloadOnlyPicUrl + '\'' + '}' + ' ' + super
            .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The ints must stay ahead of the strings here, because the Parcel constructor reads width
        // and height right after super(in).
        dest.writeInt(width);
        dest.writeInt(height);

        dest.writeString(rePicUrl);
        dest.writeString(wxCodeOperatePicUrl);
        dest.writeString(qrOperatePicUrl);
        dest.writeString(downloadOnlyPicUrl);
    }
}
