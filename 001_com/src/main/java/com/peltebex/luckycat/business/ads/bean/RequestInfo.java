/*
 * Carries the parameters of one ad request: batch id, pageType, path, ad type, count, and an
 * optional scene list, mode, platform and express-view size. Instances come from
 * RequestInfoBuilder. The constructor copies the builder's fields and then pushes the request's
 * type, batch id, pageType and path into every non-null SceneInfo it was given, so the scenes
 * share the request's identity. Static helpers classify a request by its type string and accept
 * null.
 */
package com.peltebex.luckycat.business.ads.bean;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

import java.util.Arrays;

/**
 * Description : 请求体
 *
 */
public class RequestInfo {
    private String adBatchId;
    private String pageType;
    private String path;
    private String mode;
    private int totalCount;
    private String platform;
    private String type;
    private SceneInfo[] sceneInfos;
    private int expressViewWidth;
    private int expressViewHeight;

    /**
     * Collects values through chained setters; any field left unset stays null or 0 in the built
     * RequestInfo, e.g. mode, platform and sceneInfos in every request AdRequestFactory makes.
     */
    public static class RequestInfoBuilder {
        private String adBatchId;
        private String pageType;
        private String path;
        private int totalCount;
        private int expressViewWidth;
        private int expressViewHeight;
        public String mode;
        public String platform;
        public String type;
        private SceneInfo[] sceneInfos;

        public RequestInfoBuilder totalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public RequestInfoBuilder adBatchId(String adBatchId) {
            this.adBatchId = adBatchId;
            return this;
        }

        /**
         * Stores the varargs array itself; the RequestInfo constructor later modifies the
         * SceneInfo objects inside it.
         */
        public RequestInfoBuilder sceneInfos(SceneInfo... sceneInfos) {
            this.sceneInfos = sceneInfos;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(this);
        }

        public RequestInfoBuilder expressViewWidth(int expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
            return this;
        }

        public RequestInfoBuilder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public RequestInfoBuilder expressViewHeight(int expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        public RequestInfoBuilder path(String path) {
            this.path = path;
            return this;
        }

        public RequestInfoBuilder mode(String mode) {
            this.mode = mode;
            return this;
        }

        public RequestInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public RequestInfoBuilder type(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Leaves every field null or 0 and binds no scenes.
     */
    public RequestInfo() {
    }

    public RequestInfo(RequestInfoBuilder builder) {
        this.adBatchId = builder.adBatchId;
        this.pageType = builder.pageType;
        this.path = builder.path;
        this.mode = builder.mode;
        this.platform = builder.platform;
        this.totalCount = builder.totalCount;
        this.type = builder.type;
        this.sceneInfos = builder.sceneInfos;
        // Must run after type, adBatchId, pageType and path are assigned above, because
        // applyRequestInfo reads them through the getters; called earlier, it would copy nulls
        // into the scenes.
        bindSceneInfos(sceneInfos);
        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
    }

    /**
     * Skips a null array and null entries; every other scene has its type, batch id, pageType and
     * path overwritten in place.
     */
    private void bindSceneInfos(SceneInfo[] sceneInfos) {
        if (CommonUtil.isNull(sceneInfos)) {
            return;
        }

        for (SceneInfo sceneInfo : sceneInfos) {
            if (CommonUtil.isNull(sceneInfo)) {
                continue;
            }

            sceneInfo.applyRequestInfo(this);
        }
    }

    /**
     * Returns false for a null request; otherwise the type must equal VIDEO_REWARD exactly.
     * isBanner and isTemplate follow the same rule for BANNER and TEMPLATE.
     */
    public static boolean isVideoReward(RequestInfo requestInfo) {
        return !CommonUtil.isNull(requestInfo)
                && StringUtils2.isEqual("VIDEO_REWARD", requestInfo.getType());
    }

    public static boolean isBanner(RequestInfo requestInfo) {
        return !CommonUtil.isNull(requestInfo)
                && StringUtils2.isEqual("BANNER", requestInfo.getType());
    }

    public static boolean isTemplate(RequestInfo requestInfo) {
        return !CommonUtil.isNull(requestInfo)
                && StringUtils2.isEqual("TEMPLATE", requestInfo.getType());
    }

    /**
     * Replaces whatever size the builder set and returns this, so it can be chained after build().
     */
    public RequestInfo setExpressViewSize(int width, int height) {
        this.expressViewWidth = width;
        this.expressViewHeight = height;
        return this;
    }

    public SceneInfo[] getSceneInfos() {
        return sceneInfos;
    }

    public String getMode() {
        return mode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public int getTotalCount() {
        return totalCount;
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

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    @Override
    public String toString() {
        return "RequestInfo{" +
                "adBatchId='" + adBatchId + '\'' +
                ", pageType='" + pageType + '\'' +
                ", path='" + path + '\'' +
                ", mode='" + mode + '\'' +
                ", totalCount=" + totalCount +
                ", platform='" + platform + '\'' +
                ", type='" + type + '\'' +
                ", sceneInfos=" + Arrays.toString(sceneInfos) +
                "', expressViewWidth=" + expressViewWidth +
                "', expressViewHeight=" + expressViewHeight +
                '}';
    }
}
