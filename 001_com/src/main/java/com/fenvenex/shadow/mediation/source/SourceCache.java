/*
 * Hands out one AdQueue per key, created on first request with the capacity given to the cache.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.HashMap;
import java.util.Map;

import com.fenvenex.shadow.mediation.api.AdLoadable;
import com.fenvenex.shadow.mediation.api.RewardRange;

public class SourceCache<T extends RewardRange> {
    private final Map<String, AdLoadable<T>> entries = new HashMap<>();
    private int capacity;

    public SourceCache(int capacity) {
        this.capacity = capacity;
    }

    private AdLoadable<T> createEntry(String key) {
        return new AdQueue<>(key, capacity);
    }

    /**
     * The lookup and insert happen under the map's lock, so callers racing on the same key get one
     * shared queue rather than two.
     */
    public AdLoadable<T> getOrCreate(String key) {
        synchronized (entries) {
            AdLoadable<T> entry = entries.get(key);
            if (entry == null) {
                entry = createEntry(key);
                entries.put(key, entry);
            }
            return entry;
        }
    }
}
