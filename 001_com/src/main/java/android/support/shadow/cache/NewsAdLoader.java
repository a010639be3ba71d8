/*
 * Binds the generic loader to news entities, pairing the single-position fallback strategy with
 * RequestRouter, which picks a network adapter for each position.
 */
package android.support.shadow.cache;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.memcache.AdCache;

public class NewsAdLoader extends BaseAdLoader<NewsEntity> {

    public NewsAdLoader(String tag, AdCache cache) {
        super(tag, cache);
    }

    @Override
    public StrategyProvider createStrategyProvider() {
        return new DefaultStrategyProvider();
    }

    @Override
    public AdRequester<NewsEntity> createRequester() {
        return new RequestRouter();
    }
}
