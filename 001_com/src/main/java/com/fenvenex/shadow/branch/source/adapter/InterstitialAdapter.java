/*
 * Wraps a loaded Baidu InterstitialAd so it can be shown inside the current activity, and relays
 * its show, click and close events. show() finds or creates a centered RelativeLayout with a fixed
 * id on top of the activity's content frame and asks the SDK to draw into it. The SDK listener in
 * InterstitialVideoLoader then calls onAdShown, onAdClick and onAdClosed, and each of these
 * notifies both the base class's callback and the listener passed to show(). Closing removes the
 * container again, using the activity held by weak reference.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.InterstitialListener;
import com.fenvenex.shadow.mediation.source.ConfigWrappedMaterial;

import java.lang.ref.WeakReference;

public class InterstitialAdapter extends ConfigWrappedMaterial {

    /**
     * Weak so that the activity can be collected after it closes; only releaseLayout reads it.
     */
    private WeakReference<Activity> activityRef;
    private InterstitialAd ad;
    private InterstitialListener interactionListener;

    public InterstitialAdapter(InterstitialAd ad) {
        super(InterstitialFactory.create(ad));
        this.ad = ad;
    }

    @Override public void show(Activity activity, InterstitialListener listener) {
        // The exposure is counted before anything is drawn, so it counts even if the SDK never
        // reports a show.
        increaseExposedCount();
        interactionListener = listener;
        activityRef = new WeakReference<>(activity);
        RelativeLayout container =
                (RelativeLayout) activity.findViewById(R.id.adv_bd_interstitial_container);
        // A container left by an earlier show is cleared and reused; otherwise a new wrap-content
        // container is centered in android.R.id.content.
        if (container != null) {
            container.removeAllViews();
        } else {
            FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
            container = new RelativeLayout(activity);
            container.setId(R.id.adv_bd_interstitial_container);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            parent.addView(container, layoutParams);
        }
        // After this, show, click and close arrive through the SDK listener that
        // InterstitialVideoLoader attached to this ad.
        ad.showAdInParentForVideoApp(activity, container);
    }

    /**
     * Returns false whatever the ad's state.
     */
    @Override public boolean isReady() {
        return false;
    }

    @Override public int getPlanLevel() {
        return 5;
    }

    /**
     * The base-class callback is notified first, then the listener from show(); a null one is
     * skipped, so a call before show() reaches only the base callback.
     */
    public void onAdShown() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onShow();
        }
        if (interactionListener != null) {
            interactionListener.onShow();
        }
    }

    public void onAdClick() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onClick();
        }
        if (interactionListener != null) {
            interactionListener.onClick();
        }
    }

    /**
     * Once both close callbacks have run, the container is taken off the screen.
     */
    public void onAdClosed() {
        AdViewCallback callback = getInteractionListener();
        if (callback != null) {
            callback.onClose();
        }
        if (interactionListener != null) {
            interactionListener.onClose();
        }

        releaseLayout();
    }

    // Removes the container added in show() from the activity's content view.
    private void releaseLayout() {
        // The whole removal is wrapped, so any exception here is swallowed and cannot leave the
        // SDK close callback.
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                // The views are only touched when the weakly held activity still exists and
                // ShadowCore reports it alive.
                if (activity != null && ShadowCore.get().isActivityAlive(activity)) {
                    ViewGroup container =
                            (ViewGroup) activity.findViewById(R.id.adv_bd_interstitial_container);
                    if (container != null) {
                        container.removeAllViews();
                        FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
                        parent.removeView(container);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
