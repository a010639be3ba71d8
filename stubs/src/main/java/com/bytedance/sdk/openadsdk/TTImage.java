/* Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): a plain ad service
 * that answers each load through its listener with ads built from the request, so that the app's
 * display, click, report and download paths run. */
package com.bytedance.sdk.openadsdk;

/**
 * One image of an ad.
 */
public class TTImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    public TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && width > 0 && height > 0;
    }
}
