package com.cyralin.components.push.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification built from a pass-through push message: what the status bar shows (title, content,
 * ticker, pictures), where a click leads (type, url) and where it came from (id, business id,
 * symbol id for the push reports). It travels to the click and dismiss screens as parcel bytes
 * (see {@link NotificationSerializer}).
 */
public class NotificationMsg implements Parcelable {

    private String id;
    private String businessId;
    private String type;
    private String title;
    private String content;
    private String ticker;
    private String url;
    private String picUrl;
    private String createTime;
    private String originData;
    private String symbolId;
    /** Local file of the downloaded big picture, if any. */
    public String bigBitmapLocalPath;
    /** Local file of the downloaded small picture, if any. */
    public String smallBitmapLocalPath;

    public NotificationMsg() {
    }

    protected NotificationMsg(Parcel in) {
        id = in.readString();
        businessId = in.readString();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        ticker = in.readString();
        url = in.readString();
        picUrl = in.readString();
        createTime = in.readString();
        originData = in.readString();
        symbolId = in.readString();
        bigBitmapLocalPath = in.readString();
        smallBitmapLocalPath = in.readString();
    }

    public static final Creator<NotificationMsg> CREATOR = new Creator<NotificationMsg>() {
        @Override
        public NotificationMsg createFromParcel(Parcel in) {
            return new NotificationMsg(in);
        }

        @Override
        public NotificationMsg[] newArray(int size) {
            return new NotificationMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(businessId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(ticker);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(createTime);
        dest.writeString(originData);
        dest.writeString(symbolId);
        dest.writeString(bigBitmapLocalPath);
        dest.writeString(smallBitmapLocalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public String getBigBitmapLocalPath() {
        return bigBitmapLocalPath;
    }

    public void setBigBitmapLocalPath(String bigBitmapLocalPath) {
        this.bigBitmapLocalPath = bigBitmapLocalPath;
    }

    public String getSmallBitmapLocalPath() {
        return smallBitmapLocalPath;
    }

    public void setSmallBitmapLocalPath(String smallBitmapLocalPath) {
        this.smallBitmapLocalPath = smallBitmapLocalPath;
    }
}
