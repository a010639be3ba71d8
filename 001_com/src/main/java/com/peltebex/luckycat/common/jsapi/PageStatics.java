/*
 * Parcelable bean that adds a page id to the fields of Type and can build itself from JSON.
 */
package com.peltebex.luckycat.common.jsapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.luckycat.common.bean.Type;

import org.json.JSONObject;

public class PageStatics extends Type {
    private String pageId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public PageStatics() {
    }

    @Override
    public String toString() {
        return "PageStatics{" + "pageId='" + pageId + '\'' + "} " + super.toString();
    }

    /**
     * Reads Type's fields first and then pageId, matching the order writeToParcel writes them.
     * Changing one order without the other corrupts the restored object.
     */
    public PageStatics(Parcel in) {
        super(in);
        this.pageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PageStatics> CREATOR = new Parcelable.Creator<PageStatics>() {
        @Override
        public PageStatics createFromParcel(Parcel source) {
            return new PageStatics(source);
        }

        @Override
        public PageStatics[] newArray(int size) {
            return new PageStatics[size];
        }
    };

    /**
     * Takes pageId from statics_page_id; a missing key gives an empty string through optString. jo
     * must not be null.
     */
    public static PageStatics fromJson(JSONObject jo) {
        PageStatics ps = new PageStatics();
        ps.setPageId(jo.optString("statics_page_id"));
        return ps;
    }
}
