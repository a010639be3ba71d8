/*
 * Base for a source's banner: it places the banner view at the top or bottom of the activity's
 * android.R.id.content frame, and can take it out again. The view last attached is remembered, so
 * detachBanner removes that same view.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.AdParams;

/**
 * Base of a source's banner: a view shown along the bottom (direction 0) or top (1) of the
 * activity's content.
 */
public abstract class BannerMaterial extends AdParamsMaterial implements InterstitialAd2 {
    public static final int DIRECTION_BOTTOM = 0;
    public static final int DIRECTION_TOP = 1;

    /**
     * The view from the last attachBanner; null when none is attached.
     */
    private View bannerView;

    public BannerMaterial(AdParams params) {
        super(params);
    }

    /**
     * Puts the banner view in the activity's content, sized in dp (0 or less: full width, or its
     * own height).
     */
    protected void attachBanner(Activity activity, View view, int direction, int widthDp, int heightDp,
                                boolean manualClose) {
        // Assumes the content root is a FrameLayout, as the cast in the assignment requires.
        FrameLayout content = activity.findViewById(android.R.id.content);
        // For example, 320dp at density 2 gives 640 px; 0 or a negative value means MATCH_PARENT
        // for width and WRAP_CONTENT for height.
        int width = widthDp > 0 ? dp(activity, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = heightDp > 0 ? dp(activity, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                (direction == DIRECTION_TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        // A view held by another parent must leave it first, since addView throws for a view that
        // already has a parent.
        if (view.getParent() instanceof ViewGroup && view.getParent() != content) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view already in the content gets only its new layout parameters, which avoids adding
        // it twice.
        if (view.getParent() == null) {
            content.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        bannerView = view;
    }

    /**
     * Takes the banner view out of the activity's content.
     */
    protected void detachBanner(Activity activity) {
        // Only a view that is still attached somewhere is removed; the field is cleared either
        // way.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    private static int dp(Activity activity, int value) {
        // Converts dp to pixels with the activity's display metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * Passes a banner's show, click and close to the caller's listener.
     */
    public static class BannerInteractionListener extends NativeMaterial.NativeInteractionListener {
        public BannerInteractionListener(Material material, AdEventCallback listener) {
            super(material, listener);
        }
    }
}
