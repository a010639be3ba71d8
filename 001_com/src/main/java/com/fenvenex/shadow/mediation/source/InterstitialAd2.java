package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.RewardRange;

/**
 * Interstitial shown against an activity with the given size and orientation.
 */
public interface InterstitialAd2 extends RewardRange {

    void show(Activity activity, int width, int height, int orientation, boolean enableDetail, AdEventCallback callback);

    /**
     * Call when the ad is no longer needed.
     */
    void release();

}
