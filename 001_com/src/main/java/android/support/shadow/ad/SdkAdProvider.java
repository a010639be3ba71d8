package android.support.shadow.ad;

import android.support.shadow.cache.AdRequester;
import android.support.shadow.cache.BaseAdLoader;
import android.support.shadow.cache.StrategyProvider;
import android.support.shadow.memcache.AdCache;

/**
 * Each loader gets its own JinriStrategy for scheduling and a new AdRouter for fetching.
 */
public class SdkAdProvider extends BaseAdLoader<SdkAd> {
    public SdkAdProvider(String tag, AdCache<SdkAd> adCache) {
        super(tag, adCache);
    }

    @Override
    public StrategyProvider createStrategyProvider() {
        return new JinriStrategy();
    }

    @Override
    public AdRequester<SdkAd> createRequester() {
        return new AdRouter();
    }
}
