/*
 * Extends Game with news text fields and a list of picture URL strings, and carries them through
 * an Android Parcel. The parcel is layered: writeToParcel lets Game write its part first, then
 * appends newsType, zw, url, source, date and picList. The Parcel constructor, reached through
 * CREATOR, calls super(in) and reads these back in that same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class News extends Game{

    /**
     * newsType : 1
     * zw :
     * url : http://mp.weixin.qq.com/s/zQUBoEytAxS3S6a4VsLf_g
     * source : 钛媒体
     * date : 2018-01-07
     * picList(仅1时有):[
     * http://img1.gtimg.com/tech/pics/hv1/4/120/2136/151773644.jpg
     * ]
     */

    private String newsType = PIC;

    private String zw;
    private String url;
    private String source;
    private String date;

    /**
     * Starts as an empty list, not null. The Parcel constructor and setPicList both replace the
     * reference, and setPicList accepts null, so getPicList can still return null.
     */
    private ArrayList<String> picList = new ArrayList<>();

    /**
     * Default for newsType, so a new News reports "1" until setNewsType runs.
     */
    public static final String PIC = "1";

    public News() {
    }

    /**
     * super(in) must consume Game's part of the parcel before these reads, matching the order
     * writeToParcel uses.
     */
    public News(Parcel in) {
        super(in);
        newsType = in.readString();
        zw = in.readString();
        url = in.readString();
        source = in.readString();
        date = in.readString();
        picList = in.readArrayList(News.class.getClassLoader());
    }


    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public String getDate() {
        return date;
    }

    public String getNewsType() {
        return newsType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getZw() {
        return zw;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getPicList.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run before the News fields because the Parcel constructor calls super(in) first.
        // Reordering either side shifts every later read.
        super.writeToParcel(dest,flags);
        dest.writeString(newsType);
        dest.writeString(zw);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeString(date);
        dest.writeList(picList);
    }
}
