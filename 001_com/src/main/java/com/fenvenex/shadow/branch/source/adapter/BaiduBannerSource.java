/*
 * Wraps one loaded AdView as a banner material. show installs the interaction listener, counts an
 * exposure, attaches the view to the given activity through attachBanner and makes it visible. The
 * notify methods are called by BannerLoadListener and relay click, impression and close to that
 * interaction listener. Closing also calls release, which detaches the banner from a still-live
 * activity and then destroys the AdView.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.AdView;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.source.BannerMaterial;

import java.lang.ref.WeakReference;

public class BaiduBannerSource extends BannerMaterial {
    private AdView adView;
    /**
     * Weak so a shown banner does not hold its activity; release reads it to decide whether to
     * detach.
     */
    private WeakReference<Activity> activityRef;

    public BaiduBannerSource(AdView view) {
        super(AdViewFactory.create(view));
        this.adView = view;
    }

    @Override
    public void show(Activity activity, int direction, int widthDp, int heightDp,
                     boolean manualClose,
                     AdEventCallback displayListener) {
        setInteractionListener(new BannerMaterial.BannerInteractionListener(this, displayListener));
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        attachBanner(activity, adView, direction, widthDp, heightDp, manualClose);
        // BannerLoadTask added this same view as INVISIBLE while loading, so show has to make it
        // visible.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        // Detaching is best-effort: any exception is swallowed so that destroy below still runs.
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    if (ShadowCore.get().isActivityAlive(activity)) {
                        detachBanner(activity);
                    }
                }
            }
        }catch (Exception ignored){}
        adView.destroy();
    }


    public void notifyClick() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onClick();
        }
    }

    public void notifyClose() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onClose();
        }
        // Close always ends in release, after the listener has been told.
        release();
    }

    public void notifyImpression() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onShow();
        }
    }
}
