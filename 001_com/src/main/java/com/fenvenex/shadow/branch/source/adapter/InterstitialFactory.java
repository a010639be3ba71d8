/*
 * Returns a new AdInfo with all fields unset; the interstitial passed in is not read.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.fenvenex.shadow.mediation.api.AdParams;

public class InterstitialFactory {
    public static AdParams create(InterstitialAd interstitialAd) {
        return new AdInfo();
    }
}
