/*
 * Holds one activity entry as twelve plain string fields and lets Android pass it between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is how the framework reaches that constructor. Every
 * other member is a plain getter or setter with no checks.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Activities implements Parcelable {
    private String id;
    private String title;
    private String url;
    //按钮文字
    private String buttonText;
    private String times;
    private String userType;
    private String openType;
    //图片url
    private String imgUrl;
    private String status;
    private String createTime;
    private String updateTime;
    private String layerType;

    /**
     * Leaves every field null; a null string written by writeString comes back as null, so an
     * empty instance survives a parcel round trip unchanged.
     */
    public Activities() {

    }

    /**
     * Reads the twelve strings in the same order as writeToParcel, from id to layerType. Adding,
     * removing or reordering a field on one side without the other shifts every later value into
     * the wrong field.
     */
    protected Activities(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        buttonText = in.readString();
        times = in.readString();
        userType = in.readString();
        openType = in.readString();
        imgUrl = in.readString();
        status = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        layerType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format that the Parcel constructor depends on.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(buttonText);
        dest.writeString(times);
        dest.writeString(userType);
        dest.writeString(openType);
        dest.writeString(imgUrl);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(layerType);
    }

    /**
     * Returns 0 because the object carries only strings and no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate typed arrays when a
     * list or array of them is unparcelled.
     */
    public static final Creator<Activities> CREATOR = new Creator<Activities>() {
        @Override
        public Activities createFromParcel(Parcel in) {
            return new Activities(in);
        }

        @Override
        public Activities[] newArray(int size) {
            return new Activities[size];
        }
    };

    public String getButtonText() {
        return buttonText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLayerType() {
        return layerType;
    }

    public String getOpenType() {
        return openType;
    }

    public String getStatus() {
        return status;
    }

    public String getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUserType() {
        return userType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
