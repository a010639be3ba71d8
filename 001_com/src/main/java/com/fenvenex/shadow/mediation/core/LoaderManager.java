/*
 * One static instance forwards registration and lookup to a single MaterialLoaderRegistry, so
 * every caller shares the same map from type to loader.
 */
package com.fenvenex.shadow.mediation.core;

import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoaderRegistry;
import com.fenvenex.shadow.mediation.source.MaterialLoaderRegistry;

/**
 * The process-wide registry of source loaders, keyed by source type.
 */
public class LoaderManager {
    private static final LoaderManager INSTANCE = new LoaderManager();

    private final LoaderRegistry registry = new MaterialLoaderRegistry();

    private LoaderManager() {
    }

    public static LoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: a type with no loader gets one that fails every load.
     */
    public <T> AdLoader<T> getLoader(int type) {
        // The type is the combined value that SourceConfig.getSourceType produces through
        // ShadowCore.combineType.
        return registry.getLoader(type);
    }

    public void registerLoader(int type, AdLoader loader) {
        registry.registerLoader(type, loader);
    }
}
