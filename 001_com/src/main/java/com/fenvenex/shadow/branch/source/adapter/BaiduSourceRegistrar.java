package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.base.LoaderFactory;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.core.MediationImpl;
import com.fenvenex.shadow.mediation.loader.AdLoader;

/**
 * Registers the Baidu sources with the mediation SDK, under Baidu's source id 8.
 */
public class BaiduSourceRegistrar implements LoaderFactory {

    @Override
    public void register(AdLoader loader) {
        // Feed loader is keyed by a combined type, the splash factory by 8 alone.
        loader.registerFactory(ShadowCore.get().combineType(8, 1, 1), new BaiduFeedLoader());
        loader.registerAdapter(8, new SplashFactory());
        // Interstitial and banner requests are served by the banner source, draw requests by the
        // reward video source.
        loader.registerFactory(ShadowCore.get().combineType(8, MediationImpl.AD_TYPE_INTERSTITIAL, 1), new BaiduBannerLoader());
        loader.registerFactory(ShadowCore.get().combineType(8, MediationImpl.AD_TYPE_BANNER, 1), new BaiduBannerLoader());
        loader.registerFactory(ShadowCore.get().combineType(8, MediationImpl.AD_TYPE_DRAW, 1), new RewardVideoLoader());
    }
}
