/*
 * Serves loads for one ad position and type through a RecyclableQueue pool. A cacheable load with
 * a usable material posts it to the caller at once, and a declined material goes back into the
 * pool. Otherwise the position's source configs come from AdSettings, and each config's request
 * count is raised to at least capacity. A MaterialLoader then fetches with those configs and is
 * given the same pool. A missing setting, an unparsable type or no configs all end in error 90002
 * on the main thread.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.base.AdSettings;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.AdKeys;
import com.fenvenex.shadow.mediation.api.AdLoadable;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.config.SourceConfig;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;

import java.util.Collections;
import java.util.List;

/**
 * The materials of one ad position and type: a load hands out a pooled material when the caller
 * accepts cached ones, else requests the position's sources (as the app's AdSettings name them)
 * and hands out the best that comes back.
 */
public class AdQueue<T extends RewardRange> implements AdLoadable<T> {
    private final String key;
    private final int capacity;
    /**
     * Shared with every MaterialLoader this queue starts, so loaded materials outlive the load
     * that fetched them.
     */
    private final RecyclableQueue<T> pool = new RecyclableQueue<>();

    /**
     * @param capacity how many materials a load asks each source for at least
     */
    public AdQueue(String key, int capacity) {
        this.key = key;
        this.capacity = capacity;
    }

    @Override
    public boolean isLoaded() {
        return pool.hasAvailable();
    }

    /**
     * The best pooled material, marked as coming from the queue; null when none is usable.
     */
    @Override
    public T getAd(boolean grant, AdRequestParams params) {
        // pollBest removes the material from the pool; a material that is not a MaterialAd gets no
        // queue flag.
        T ad = pool.pollBest();
        if (ad instanceof MaterialAd) {
            ((MaterialAd) ad).setIsFromQueue(grant);
        }
        return ad;
    }

    @Override
    public void loadAd(boolean cached, final AdRequestParams params, final LoadMaterialListener<T> callback) {
        // Both conditions are needed: a non-cacheable request always goes to the sources, even
        // when the pool has materials.
        if (cached && pool.hasAvailable()) {
            final T ad = getAd(true, params);
            ShadowCore.get().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A material the listener declines goes back into the pool for the next load
                    // instead of being lost.
                    if (!callback.onMaterialLoaded(ad)) {
                        pool.add(ad);
                    }
                }
            });
            return;
        }
        // Reading the configs first means a load with no configs fails without creating a loader.
        List<SourceConfig> configs = sourceConfigs(params);
        if (configs.isEmpty()) {
            ShadowCore.get().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadError(new LoadMaterialError(AdKeys.CODE_90002, AdKeys.MSG_AD_SLOT_CONFIG_ERROR));
                }
            });
            return;
        }
        for (SourceConfig config : configs) {
            // For example, with capacity 3, a config asking for 1 now asks for 3, while one asking
            // for 5 keeps 5.
            config.requestCount = Math.max(config.requestCount, capacity);
        }
        // A new LoadTimer per load, and params.getKey() as set by MediationImpl.load, which is the
        // position id.
        new MaterialLoader<>(params, new LoadTimer(), pool, configs, params.getKey(), null, callback,
                params.getExtra(AdKeys.KEY_ADDITIONAL)).startLoad();
    }

    private List<SourceConfig> sourceConfigs(AdRequestParams params) {
        AdSettings settings = ShadowCore.get().getSettings();
        // Settings are not there before ShadowCore is initialised.
        if (settings == null) {
            return Collections.emptyList();
        }
        int adType;
        try {
            // A missing extra makes parseInt throw NumberFormatException as well, so it falls into
            // the same empty result.
            adType = Integer.parseInt(params.getExtra(AdKeys.KEY_AD_TYPE));
        } catch (NumberFormatException e) {
            return Collections.emptyList();
        }
        List<SourceConfig> configs = settings.getSourceConfigs(params.getKey(), adType);
        // A null list from the settings is treated as no sources.
        return configs == null ? Collections.<SourceConfig>emptyList() : configs;
    }

    @Override
    public String toString() {
        return "AdQueue{" + key + "}";
    }
}
