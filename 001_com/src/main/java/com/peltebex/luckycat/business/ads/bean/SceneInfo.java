/*
 * Describes one ad slot for the ad SDK: batch id, pageType, path, app and position IDs, count,
 * platform, type and the image size it can accept. It is built with SceneInfoBuilder and can be
 * duplicated field by field with copy. It implements Parcelable so it can pass between Android
 * components, and writeToParcel and the Parcel constructor must keep the same ten-field order.
 * When a SceneInfo is handed to a RequestInfo, applyRequestInfo replaces its request-level fields
 * with the request's values.
 */
package com.peltebex.luckycat.business.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivik.core.common.util.CommonUtil;

public class SceneInfo implements Parcelable {
    /**
     * adBatchId, pageType, path and type can be overwritten after construction by
     * applyRequestInfo; the other fields keep their builder values.
     */
    private String adBatchId;
    //页面类型
    private String pageType;
    //广告位置
    private String path;
    //广告appId
    private String appId;
    //广告posId
    private String posId;
    public static final int SCREEN_WIDTH = 1080;
    public static final int SCREEN_HEIGHT = 1920;
    public static final int SMALL_WIDTH = 228;
    public static final int SMALL_HEIGHT = 150;
    //获取广告数量
    private int adCount;
    //广告平台
    private String platform;
    //广告类型
    private String type;
    //图片广告可接受广告大小
    private int imageAcceptedSizeWidth;
    private int imageAcceptedSizeHeight;

    public String getPosId() {
        return posId;
    }

    /**
     * A null request is ignored. Only type, adBatchId, pageType and path are overwritten; appId,
     * posId, adCount, platform and the image size are left as built.
     */
    public void applyRequestInfo(RequestInfo requestInfo) {
        if (CommonUtil.isNull(requestInfo)) {
            return;
        }
        this.type = requestInfo.getType();
        this.adBatchId = requestInfo.getAdBatchId();
        this.pageType = requestInfo.getPageType();
        this.path = requestInfo.getPath();
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getImageAcceptedSizeWidth() {
        return imageAcceptedSizeWidth;
    }

    public int getImageAcceptedSizeHeight() {
        return imageAcceptedSizeHeight;
    }

    /**
     * Chained setters; any field never set stays null or 0 in the built SceneInfo.
     */
    public static class SceneInfoBuilder {
        private int width;
        private int height;
        private String adBatchId;
        private String pageType;
        private String path;
        private String appId;
        public String posId;
        private String platform;
        public String type;
        public int adCount;

        public SceneInfoBuilder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Width and height become imageAcceptedSizeWidth and imageAcceptedSizeHeight.
         */
        public SceneInfoBuilder imageSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SceneInfoBuilder adBatchId(String adBatchId) {
            this.adBatchId = adBatchId;
            return this;
        }

        public SceneInfo build() {
            return new SceneInfo(this);
        }

        public SceneInfoBuilder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public SceneInfoBuilder path(String path) {
            this.path = path;
            return this;
        }

        public SceneInfoBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SceneInfoBuilder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public SceneInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public SceneInfoBuilder type(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Reads seven strings and three ints in exactly the order writeToParcel wrote them; changing
     * one side alone would shift every later field.
     */
    public SceneInfo(Parcel in) {
        adBatchId = in.readString();
        pageType = in.readString();
        path = in.readString();
        appId = in.readString();
        posId = in.readString();
        adCount = in.readInt();
        platform = in.readString();
        type = in.readString();
        imageAcceptedSizeWidth = in.readInt();
        imageAcceptedSizeHeight = in.readInt();
    }

    public SceneInfo(SceneInfoBuilder builder) {
        this.adBatchId = builder.adBatchId;
        this.pageType = builder.pageType;
        this.path = builder.path;
        this.appId = builder.appId;
        this.posId = builder.posId;
        this.adCount = builder.adCount;
        this.platform = builder.platform;
        this.type = builder.type;
        this.imageAcceptedSizeWidth = builder.width;
        this.imageAcceptedSizeHeight = builder.height;
    }

    public String getAdBatchId() {
        return adBatchId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    /**
     * 拷贝源 {@link SceneInfo}
     *
     * @param source 源数据对象
     * @return 拷贝的对象
     */
    public static SceneInfo copy(SceneInfo source) {
        // Copies every field, image size included, into a new instance through the builder, so
        // applyRequestInfo on the copy leaves source untouched. A null source throws
        // NullPointerException on the first field access.
        return new SceneInfoBuilder()
                .adBatchId(source.adBatchId)
                .pageType(source.pageType)
                .path(source.path)
                .posId(source.posId)
                .adCount(source.adCount)
                .appId(source.appId)
                .platform(source.platform)
                .type(source.type)
                .imageSize(source.imageAcceptedSizeWidth, source.imageAcceptedSizeHeight)
                .build();
    }

    @Override
    public String toString() {
        return "SceneInfo{" +
                "imageAcceptedSizeWidth=" + imageAcceptedSizeWidth +
                ", imageAcceptedSizeHeight=" + imageAcceptedSizeHeight +
                ", adBatchId='" + adBatchId + '\'' +
                ", pageType='" + pageType + '\'' +
                ", path='" + path + '\'' +
                ", appId='" + appId + '\'' +
                ", posId='" + posId + '\'' +
                ", adCount=" + adCount +
                ", platform='" + platform + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * The write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adBatchId);
        dest.writeString(pageType);
        dest.writeString(path);
        dest.writeString(appId);
        dest.writeString(posId);
        dest.writeInt(adCount);
        dest.writeString(platform);
        dest.writeString(type);
        dest.writeInt(imageAcceptedSizeWidth);
        dest.writeInt(imageAcceptedSizeHeight);
    }

    /**
     * Android looks up this static CREATOR to rebuild SceneInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SceneInfo> CREATOR = new Parcelable.Creator<SceneInfo>() {
        @Override
        public SceneInfo createFromParcel(Parcel source) {
            return new SceneInfo(source);
        }

        @Override
        public SceneInfo[] newArray(int size) {
            return new SceneInfo[size];
        }
    };
}
