package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.base.ShadowPlatform;
import com.fenvenex.shadow.mediation.registry.LoaderRegistry;

public class BaiduSourceRegistrar {

    public static void register(LoaderRegistry loader) {
        // Feed loader is keyed by a combined type, the splash factory by 8 alone.
        loader.registerFactory(ShadowPlatform.get().combineType(8, 1, 1), new BaiduFeedLoader());
        loader.registerFactory(8, new SplashFactory());
    }
}
