/*
 * Describes what to share (link, image link, target platform and two dialog flags) on top of the
 * fields kept by the Type superclass, and can be built from a JSON string. getShareInfo parses the
 * JSON, copies each value into a new instance, and hands the sharePlatform text to
 * fillSharePlatform, which turns it into a numeric platform code. When parceled, the superclass
 * writes its part first and this class appends its own fields, and the constructor reads them back
 * in that same order.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 分享相关配置
 */
public class ShareInfo extends Type implements Parcelable {

    private String url;
    private String imgUrl;
    private boolean isUserNativeDialog;//是否使用原生统一的对话框
    private boolean isGoneSaveImage;//是否隐藏保存图片

    /**
     * Holds the numeric code set by fillSharePlatform; on a new instance it stays 0 when no
     * recognised text was given.
     */
    private int sharePlatform;//分享平台

    public static final int SHARE_TYPE_TEXT = 0;//文字
    public static final int SHARE_TYPE_IMG = 1;//本地图片
    public static final int SHARE_TYPE_URL = 2;//网络图片

    public ShareInfo() {
    }


    @Override
    public String toString() {
        // Appends the superclass's toString after this class's own fields.
        return "ShareInfo{" +
                "url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isUserNativeDialog=" + isUserNativeDialog +
                ", isGoneSaveImage=" + isGoneSaveImage +
                ", sharePlatform=" + sharePlatform +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super(in) must run first because Type's fields lead the stream. After it, the order url,
     * imgUrl, isUserNativeDialog, sharePlatform, isGoneSaveImage differs from the declaration
     * order but matches writeToParcel exactly.
     */
    protected ShareInfo(Parcel in) {
        super(in);
        this.url = in.readString();
        this.imgUrl = in.readString();
        this.isUserNativeDialog = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.sharePlatform = in.readInt();
        this.isGoneSaveImage = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields before this class's own, mirroring the super(in) call in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.imgUrl);
        dest.writeValue(this.isUserNativeDialog);
        dest.writeInt(this.sharePlatform);
        dest.writeValue(this.isGoneSaveImage);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    /**
     * Returns null when CommonUtil.isEmpty reports the input empty, or when the input is not a
     * valid JSON object; in that case the parse error is only printed. Missing keys give empty
     * strings from optString instead of failing, so input like {"shareUrl":"x"} still yields an
     * instance whose other strings are empty.
     */
    public static ShareInfo getShareInfo(String jsonMsg) {
        if (CommonUtil.isEmpty(jsonMsg)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonMsg);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(jsonObject.optString("shareTitle"));
            shareInfo.setDesc(jsonObject.optString("shareDesc"));
            shareInfo.setUrl(jsonObject.optString("shareUrl"));
            shareInfo.setImgUrl(jsonObject.optString("shareImgUrl"));
            shareInfo.setType(jsonObject.optString("shareType"));

            // A flag becomes true only when its value reads exactly "1"; any other value,
            // including "true" or a missing key, leaves it false.
            shareInfo.setUserNativeDialog(StringUtils.equals(jsonObject.optString("isUserNativeDialog"), "1"));//是否使用原生统一的对话框
            shareInfo.setGoneSaveImage(StringUtils.equals(jsonObject.optString("isGoneSaveImage"), "1"));//是否隐藏保存图片
            //分享平台
            String sharePlatformString = jsonObject.optString("sharePlatform");
            fillSharePlatform(shareInfo, sharePlatformString);
            return shareInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param shareInfo           要填充的share
     * @param sharePlatformString 分享出字符串
     */
    public static void fillSharePlatform(ShareInfo shareInfo, String sharePlatformString) {
        // Returns without any change when shareInfo is null or CommonUtil.isEmpty reports the text
        // empty. Otherwise it maps "0" to 3, "1" to 4, "2" to 1001, "3" to 1 and "4" to 2. Any
        // other text leaves the current sharePlatform untouched. For example, "2" sets 1001.
        if (CommonUtil.isNull(shareInfo)) return;
        if (CommonUtil.isEmpty(sharePlatformString)) return;
        if (CommonUtil.isEmpty(sharePlatformString)) {
            shareInfo.setSharePlatform(3);
        } else {
            if (!CommonUtil.isEmpty(sharePlatformString)) {
                // A switch on a String compares with equals, so variants such as " 1" or "01" fall
                // through to default and change nothing.
                switch (sharePlatformString) {
                    case "0":
                        shareInfo.setSharePlatform(3);
                        break;
                    case "1":
                        shareInfo.setSharePlatform(4);
                        break;
                    case "2":
                        shareInfo.setSharePlatform(1001);
                        break;
                    case "3":
                        shareInfo.setSharePlatform(1);
                        break;
                    case "4":
                        shareInfo.setSharePlatform(2);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isUserNativeDialog() {
        return isUserNativeDialog;
    }

    public void setUserNativeDialog(boolean userNativeDialog) {
        isUserNativeDialog = userNativeDialog;
    }

    public boolean isGoneSaveImage() {
        return isGoneSaveImage;
    }

    public void setGoneSaveImage(boolean goneSaveImage) {
        isGoneSaveImage = goneSaveImage;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }
}
