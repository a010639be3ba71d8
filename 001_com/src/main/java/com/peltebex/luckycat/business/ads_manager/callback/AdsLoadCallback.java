/*
 * Adapts the AdsViewFactoryAdapter hooks to a subclass's own abstract callbacks: each override
 * only forwards to one abstract method, so a subclass implements these methods and never the
 * adapter's.
 */
package com.peltebex.luckycat.business.ads_manager.callback;

import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.common.bean.Type;

/**
 * An ad view factory that hears the ad under its own names: shown, clicked, a fetch error (the
 * load found no ad), an error (the ad could not be shown), and a close; it names its slot with
 * provideSlot.
 */
public abstract class AdsLoadCallback<T extends Type, Q> extends AdsDisplayHelper.AdsViewFactoryAdapter<T, Q> {

    public abstract void onAdShow(T t);

    public abstract void onAdClick(T t);

    /**
     * The ad was closed from its view.
     */
    public abstract void onAdClose(T t);

    public abstract void onFetchError();

    public abstract void onError();

    public abstract AdsDisplayHelper.AdsSlot provideSlot();

    @Override
    public AdsDisplayHelper.AdsSlot getSlot() {
        return provideSlot();
    }

    @Override
    public void onAdShown(T t) {
        onAdShow(t);
    }

    @Override
    public void onItemClicked(T t) {
        onAdClick(t);
    }

    /**
     * The adapter's onAdClicked hook is routed to onFetchError, and item clicks reach onAdClick
     * through onItemClicked instead, so a subclass handles a click there.
     */
    @Override
    public void onAdClicked() {
        onFetchError();
    }

    @Override
    public void onAdFailed() {
        onError();
    }
}
