/*
 * Shows a loaded interstitial over the given activity and reports its events to the listener.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.InterstitialListener;

/**
 * A loaded interstitial ad, shown over an activity.
 */
public interface InterstitialMaterial extends MaterialAd {
    void show(Activity activity, InterstitialListener listener);
}
