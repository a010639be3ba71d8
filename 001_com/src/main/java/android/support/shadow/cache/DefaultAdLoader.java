/*
 * News loader whose cache is created with maxCacheSize, or 4 when no size is given.
 */
package android.support.shadow.cache;

import android.support.shadow.memcache.AdCache;

public class DefaultAdLoader extends NewsAdLoader {

    public DefaultAdLoader(String tag) {
        this(tag, 4);
    }

    public DefaultAdLoader(String tag, int maxCacheSize) {
        super(tag, new AdCache<>(tag, maxCacheSize));
    }
}
