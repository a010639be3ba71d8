/*
 * A plain serializable holder for one banner: titles, image and target URL, how it opens, its
 * location and whether login is needed. Fields are filled one by one from server data; subtitle
 * and location have setters only, so nothing here reads them back.
 */
package com.peltebex.ble.ui.bean;

import java.io.Serializable;

/**
 * A banner of the smart device page (location "4"), taken from ServerBanner.
 */
public class Banner implements Serializable {

    private String id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private String url;
    /**
     * How the url opens (the host's open types)
     */
    private String openType;
    private String location;
    /**
     * "1" when the page needs a logged-in user
     */
    private String isLogin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the raw string; callers compare it to "1" themselves.
     */
    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
