/*
 * A serializable value holder for an ad's logo picture, plain accessors around three fields filled
 * from the server's JSON.
 */
package android.support.shadow.bean;

import java.io.Serializable;

/**
 * The logo shown on an ad: its size and its source ("jinri" names the SDK's own logo).
 */
public class ADLogoImg implements Serializable {
    /**
     * Pinned so stored items carrying a logo stay deserializable across builds while the fields
     * are unchanged.
     */
    private static final long serialVersionUID = 5570396542915338917L;

    /**
     * Size as the server gives it; zero when the key is absent.
     */
    private int imgwidth;
    private int imgheight;
    private String src;

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
