/*
 * Mutable width and height pair with plain getters and setters; the no-argument constructor leaves
 * both at 0, and nothing rejects negative values.
 */
package com.melrivik.core.common.util;

/**
 * 宽高尺寸
 */
public final class Size {
    private int width;
    private int height;

    public Size() {
        super();
    }

    public Size(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Renders as "Size{width=W, height=H}", e.g. "Size{width=1080, height=1920}".
        return "Size{" +
               "width=" + width +
               ", height=" + height +
               '}';
    }
}
