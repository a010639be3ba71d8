/*
 * Immutable pair of a requested width and height, fixed in the constructor and read through the
 * getters.
 */
package com.peltebex.luckycat.business.ads.bean;

/**
 * The size an ad slot asks for, in pixels; a height of 0 lets the ad take its own height.
 */
public class AdsSize {
    private final float width;
    private final float height;

    public AdsSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
