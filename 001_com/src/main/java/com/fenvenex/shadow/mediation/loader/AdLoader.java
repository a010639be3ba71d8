/*
 * Declares the mediation entry point: providers are registered by int id as factories or adapters,
 * ads are requested per position id with request parameters and a callback typed to the material
 * each format produces, and destroy ends its use. Banner loads deliver the same InterstitialAd2
 * material as interstitials, and draw loads deliver RewardVideoAd.
 */
package com.fenvenex.shadow.mediation.loader;

import com.fenvenex.shadow.mediation.PositionAdLoader;
import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.fenvenex.shadow.mediation.source.RewardVideoAd;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

public interface AdLoader {
    PositionAdLoader getAdLoader(String posId);

    /**
     * The factory type is spelled out in full because it shares the simple name AdLoader with this
     * interface.
     */
    void registerFactory(int providerId, com.fenvenex.shadow.mediation.api.AdLoader<? extends RewardRange> factory);

    void registerAdapter(int id, AdProviderHolder adapter);

    void loadNativeAd(String posId, AdRequestParams params, LoadMaterialListener<NativeAd> callback);

    void destroy();

    void loadInterstitialAd(String posId, AdRequestParams params, LoadMaterialListener<InterstitialAd2> callback);

    void loadDrawAd(String posId, AdRequestParams params, LoadMaterialListener<RewardVideoAd> callback);

    void loadBannerAd(String posId, AdRequestParams params, LoadMaterialListener<InterstitialAd2> callback);

    void loadSplashAd(String posId, AdRequestParams params, LoadMaterialListener<SplashMaterial> callback);

}
