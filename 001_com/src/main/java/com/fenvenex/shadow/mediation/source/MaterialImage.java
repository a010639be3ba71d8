/*
 * Holds one ad image's URL and size, immutable once built.
 */
package com.fenvenex.shadow.mediation.source;

/**
 * One image of an ad: its URL, and its size when known (0 otherwise).
 */
public class MaterialImage {
    private final String url;
    private final int width;
    private final int height;

    public MaterialImage(String url) {
        // A size of 0 means the size is unknown, as with the URL-only images AdParamsMaterial
        // builds.
        this(url, 0, 0);
    }

    public MaterialImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
