package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.RewardRange;

/**
 * Interstitial or banner shown over an activity: along its bottom or top (direction, as
 * BannerMaterial names it), at the given size in dp (0 for the full width or its own height).
 */
public interface InterstitialAd2 extends RewardRange {

    void show(Activity activity, int direction, int widthDp, int heightDp, boolean manualClose, AdEventCallback callback);

    /**
     * Call when the ad is no longer needed.
     */
    void release();

}
