/*
 * Wraps an InterstitialAd. show counts an exposure, keeps the caller's InterstitialListener and
 * displays the ad on the activity. The notify methods relay show, click and close first to the
 * interaction listener, then to that stored listener. Before show is called the stored listener is
 * null, so only the interaction listener, if one is set, is told.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.InterstitialListener;
import com.fenvenex.shadow.mediation.source.ConfigWrappedMaterial;

public class BaiduInterstitialSource extends ConfigWrappedMaterial {
    private InterstitialAd ad;
    /**
     * Set by show and replaced on each later show call.
     */
    private InterstitialListener listener;

    public BaiduInterstitialSource(InterstitialAd ad) {
        super(InterstitialFactory.create(ad));
        this.ad = ad;
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        increaseExposedCount();
        this.listener = listener;
        ad.showAd(activity);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getPlanLevel() {
        return 3;
    }

    public void notifyShow() {
        AdViewCallback viewCallback = getInteractionListener();
        if (viewCallback != null) {
            viewCallback.onShow();
        }
        // Read into a local so the null check and the call use the same reference.
        InterstitialListener callback = this.listener;
        if (callback != null) {
            callback.onShow();
        }
    }

    public void notifyClick() {
        AdViewCallback viewCallback = getInteractionListener();
        if (viewCallback != null) {
            viewCallback.onClick();
        }
        InterstitialListener callback = this.listener;
        if (callback != null) {
            callback.onClick();
        }
    }

    public void notifyClose() {
        AdViewCallback viewCallback = getInteractionListener();
        if (viewCallback != null) {
            viewCallback.onClose();
        }
        InterstitialListener callback = this.listener;
        if (callback != null) {
            callback.onClose();
        }
    }
}
