/*
 * Keeps one loader per tag for each of three loader kinds, creating it on the first lookup and
 * returning that same instance afterwards. Because the instance is reused, its cache and request
 * state are shared by every caller that passes the same key. The three maps are independent, so
 * one key can own three separate caches.
 */
package android.support.shadow.cache;

import android.support.shadow.ad.SdkAdProvider;
import android.support.shadow.interaction.InteractionAdProvider;
import android.support.shadow.memcache.AdCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoaderRegistry {
    private static Map<String, NewsAdLoader> newsLoaders = new ConcurrentHashMap<>();
    private static Map<String, SdkAdProvider> loaders = new ConcurrentHashMap<>();
    private static Map<String, InteractionAdProvider> interactionLoaders = new ConcurrentHashMap<>();

    public static NewsAdLoader getNewsLoader(String key) {
        NewsAdLoader loader = newsLoaders.get(key);
        if (loader == null) {
            loader = new DefaultAdLoader(key);
            newsLoaders.put(key, loader);
        }
        return loader;
    }

    public static SdkAdProvider getLoader(String key) {
        SdkAdProvider loader = loaders.get(key);
        if (loader == null) {
            // SDK and interaction providers get a cache created with size 3, while news loaders
            // get DefaultAdLoader's default of 4.
            AdCache adCache = new AdCache(key, 3);
            loader = new SdkAdProvider(key, adCache);
            loaders.put(key, loader);
        }
        return loader;
    }

    public static InteractionAdProvider getInteractionLoader(String key) {
        InteractionAdProvider loader = interactionLoaders.get(key);
        if (loader == null) {
            loader = new InteractionAdProvider(key, new AdCache<>(key, 3));
            interactionLoaders.put(key, loader);
        }
        return loader;
    }
}
