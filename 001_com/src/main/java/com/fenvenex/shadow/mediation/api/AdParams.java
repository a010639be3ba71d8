/*
 * Mutable ad fields: id, image mode, description, media URLs, app name, package and download URL,
 * together with page number, style and priority.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdParams {
    String getAdId();

    /**
     * Priority has a setter but no getter in this interface.
     */
    void setPriority(int priority);

    void setAdId(String adId);

    String getImageMode();

    void setImageMode(String imageMode);

    String getDescription();

    void setDescription(String description);

    String getImageUrl();

    void setImageUrl(String imageUrl);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    String getVideoUrl();

    void setVideoUrl(String videoUrl);

    String getEndcardUrl();

    void setEndcardUrl(String endcardUrl);

    String getAppName();

    void setAppName(String appName);

    String getPackageName();

    void setPackageName(String packageName);

    /**
     * getPageNum returns an int while setPageNum takes a String, so any conversion is left to the
     * implementing class.
     */
    int getPageNum();

    void setPageNum(String pageNum);

    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);

    String getStyleType();
}
