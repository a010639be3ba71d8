/*
 * A loader that can report whether it already holds an ad, hand one out, or load one
 * asynchronously through a callback.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;

public interface AdLoadable<T extends RewardRange> {
    boolean isLoaded();

    /**
     * The ad type must implement RewardRange, so each result can report its coin range.
     */
    T getAd(boolean grant, AdRequestParams params);

    /**
     * load ad
     *
     * @param callback load ad callback
     */
    void loadAd(boolean cached, AdRequestParams params, LoadMaterialListener<T> callback);
}
