/*
 * Keeps one RewardVideoLoader per placement id in a static map and creates it on first lookup, so
 * later calls share that loader's strategy, ad cache and request throttle.
 */
package android.support.shadow.rewardvideo.loader2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoaderCache {
    private static Map<String, RewardVideoLoader> loaders = new ConcurrentHashMap<>();
    public static RewardVideoLoader getLoader(String placementId) {
        RewardVideoLoader loader = loaders.get(placementId);
        if (loader == null) {
            loader = new RewardVideoLoader(placementId);
            loaders.put(placementId, loader);
        }
        return loader;
    }
}
