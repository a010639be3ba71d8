/*
 * Supplies BaseAdLoader with an InteractionStrategy as its strategy provider and an
 * InteractionAdLoader as its requester. The label and cache pass straight to the base constructor.
 */
package android.support.shadow.interaction;

import android.support.shadow.cache.AdRequester;
import android.support.shadow.cache.BaseAdLoader;
import android.support.shadow.cache.StrategyProvider;
import android.support.shadow.memcache.AdCache;

public class InteractionAdProvider extends BaseAdLoader<InteractionAd> {

    public InteractionAdProvider(String label, AdCache<InteractionAd> adCache) {
        super(label, adCache);
    }

    /**
     * Each call returns a new instance; no strategy or requester is kept in this class.
     */
    @Override
    public StrategyProvider createStrategyProvider() {
        return new InteractionStrategy();
    }

    @Override
    public AdRequester<InteractionAd> createRequester() {
        return new InteractionAdLoader();
    }
}
