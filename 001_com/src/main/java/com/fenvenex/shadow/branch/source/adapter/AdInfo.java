/*
 * Holds ad fields that the converters fill in through the AdParams setters and that later code
 * reads back through the getters. Each getter returns whatever its paired setter stored, and unset
 * values stay null or 0. Most pairs share a name, but three are paired only through their backing
 * field: setPageNum feeds getDownloadUrl, setDownloadUrl feeds getStyleType, and setPriority feeds
 * getPageNum.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.mediation.api.AdParams;

public class AdInfo implements AdParams {
    private String iconUrl;
    private String extra;
    private String title;
    private String desc;
    private String videoUrl;
    private int materialType;

    /**
     * Backs getAdId and setAdId; both converters store the "fallback" string from the SDK's JSON
     * here.
     */
    private String fallback;

    private String uniqueId;
    private String brandName;
    private String appName;
    private String imagesJson;
    private String appPackage;
    @Override public String getAdId() {
        return this.fallback;
    }

    @Override
    public void setAdId(String fallback) {
        this.fallback = fallback;
    }

    @Override public String getImageMode() {
        return title;
    }

    @Override public void setImageMode(String imageMode) {
        this.title = imageMode;
    }

    @Override public String getDescription() {
        return desc;
    }

    @Override public void setDescription(String description) {
        this.desc = description;
    }

    @Override public String getImageUrl() {
        return uniqueId;
    }

    @Override public void setImageUrl(String imageUrl) {
        this.uniqueId = imageUrl;
    }

    @Override public String getIconUrl() {
        return iconUrl;
    }

    @Override public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override public String getVideoUrl() {
        return appName;
    }

    @Override public void setVideoUrl(String videoUrl) {
        this.appName = videoUrl;
    }

    @Override public String getEndcardUrl() {
        return brandName;
    }

    @Override public void setEndcardUrl(String endcardUrl) {
        this.brandName = endcardUrl;
    }

    @Override public String getAppName() {
        return appPackage;
    }

    @Override public void setAppName(String appName) {
        this.appPackage = appName;
    }

    @Override public String getPackageName() {
        return imagesJson;
    }

    @Override public void setPackageName(String packageName) {
        this.imagesJson = packageName;
    }

    /**
     * The string stored here comes back from getDownloadUrl, not from getPageNum.
     */
    @Override public void setPageNum(String pageNum) {
        this.videoUrl = pageNum;
    }

    /**
     * Returns the int given to setPriority, or 0 if it was never called; the converters store 2
     * for video material and 1 otherwise.
     */
    @Override public int getPageNum() {
        return materialType;
    }

    @Override public String getDownloadUrl() {
        return videoUrl;
    }

    /**
     * The value stored here comes back from getStyleType, not from getDownloadUrl.
     */
    @Override public void setDownloadUrl(String downloadUrl) {
        this.extra = downloadUrl;
    }

    @Override public String getStyleType() {
        return extra;
    }

    @Override
    public void setPriority(int priority) {
        materialType = priority;
    }
}
