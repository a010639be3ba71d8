/*
 * Describes one tab on top of the Type base: local image resource ids and image URLs for its
 * selected and unselected looks, plus a URL to load. It passes between Android components as a
 * Parcelable, with CREATOR calling the Parcel constructor, which must read back exactly what
 * writeToParcel wrote.
 */
package com.peltebex.luckycat.common.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.common.bean.Type;

public class Tab extends Type {

    private int selectedResId;

    private int unSelectedResId;

    private String loadUrl;

    private String selectedPicUrl;

    private String unSelectedPicUrl;

    public Tab() {
    }

    /**
     * Reads the Type part first so the parcel position lands on this class's data; the five reads
     * must keep the same order and types as writeToParcel, because a parcel holds values in
     * sequence with no field names.
     */
    public Tab(Parcel in) {
        super(in);
        selectedResId = in.readInt();
        unSelectedResId = in.readInt();
        selectedPicUrl = in.readString();
        unSelectedPicUrl = in.readString();
        loadUrl = in.readString();
    }

    public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getSelectedPicUrl() {
        return selectedPicUrl;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public String getUnSelectedPicUrl() {
        return unSelectedPicUrl;
    }

    public int getUnSelectedResId() {
        return unSelectedResId;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setSelectedPicUrl(String selectedPicUrl) {
        this.selectedPicUrl = selectedPicUrl;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public void setUnSelectedPicUrl(String unSelectedPicUrl) {
        this.unSelectedPicUrl = unSelectedPicUrl;
    }

    public void setUnSelectedResId(int unSelectedResId) {
        this.unSelectedResId = unSelectedResId;
    }

    @Override
    public String toString() {
        return "Tab{" +
                "selectedResId=" + selectedResId +
                ", unSelectedResId=" + unSelectedResId +
                ", selectedPicUrl='" + selectedPicUrl + '\'' +
                ", unSelectedPicUrl='" + unSelectedPicUrl + '\'' +
                ", loadUrl='" + loadUrl + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first to match the Parcel constructor calling super(in)
        // before its own reads; a new field must be added at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedResId);
        dest.writeInt(unSelectedResId);
        dest.writeString(selectedPicUrl);
        dest.writeString(unSelectedPicUrl);
        dest.writeString(loadUrl);
    }
}
