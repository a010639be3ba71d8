package com.fenvenex.shadow.mediation.api;

import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.Material;

/**
 * ad show callback
 */
public interface AdShowCallback {
    /**
     * Events of one ad display, from start through load, expose, click, skip and close.
     */
    void onAdStart();

    void onAdError(int errCode, String message);

    /**
     * ms is a duration in milliseconds.
     */
    void onAdTimeout(long ms);

    void onAdLoaded(AdItem adInfo);

    void onAdExpose();

    void onAdClick();

    void onAdSkip();

    void onAdClose();

    /**
     * show ad
     *
     * @param parent   parent container of ad view
     * @param material material
     */
    boolean showAd(ViewGroup parent, Material material);
}
