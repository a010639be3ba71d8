/*
 * Mutable bag of options for one ad request: size, orientation, timing, video and muting flags,
 * cacheability, and free-form string extras. Setters store values as given, except that
 * orientation is checked against the two constants.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdRequestParams {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private String key;
    private int width;
    private int height;
    private int orientation;
    private long requestTime;
    private boolean video;
    private int maxDuration;
    /**
     * Cacheable starts true; every other flag starts false and every number at zero, so
     * orientation reads 0 until it is set.
     */
    private boolean cacheable = true;
    private boolean muted;
    private Map<String, String> extras = new HashMap<>();


    public String getKey() {
        return key;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A null or empty key is dropped without notice; a null value is stored, since HashMap accepts
     * it.
     */
    public void putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            extras.put(key, value);
        }
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Null comes back for an empty key, an absent key or a stored null value, and the caller
     * cannot tell these cases apart.
     */
    public String getExtra(String key) {
        if (!TextUtils.isEmpty(key)) {
            return extras.get(key);
        }
        return null;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Any value other than 1 or 2 throws, including 0, which is the value the field holds before
     * this is called.
     */
    public void setOrientation(int orientation) {
        if (orientation != ORIENTATION_PORTRAIT && orientation != ORIENTATION_LANDSCAPE) {
            throw new RuntimeException("error orientation");
        }
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isMuted() {
        return muted;
    }
}
