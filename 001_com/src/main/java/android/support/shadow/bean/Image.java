/*
 * A picture record with no setters: built empty for Gson or whole through the three-argument
 * constructor, then only read.
 */
package android.support.shadow.bean;

import java.io.Serializable;

/**
 * One picture of an ad, as the DSP serves it.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = -3054931237436390118L;

    private int imgwidth;
    private int imgheight;
    private String src;

    /**
     * The no-argument constructor lets Gson create the object before filling its fields.
     */
    public Image() {
    }

    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public String getSrc() {
        return src;
    }
}
