package com.fenvenex.shadow.mediation.loader;

import com.fenvenex.shadow.mediation.PositionAdLoader;
import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.LoadCallback;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.api.SourceFactory;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.BannerAd;
import com.fenvenex.shadow.mediation.source.DrawAd;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.fenvenex.shadow.mediation.source.SplashAd;

/**
 * Entry point for loading ads by position id.
 */
public interface AdLoader {
    PositionAdLoader getAdLoader(String posId);

    /**
     * Factories and adapters are keyed by integer provider id.
     */
    void registerFactory(int providerId, SourceFactory<? extends RewardRange> factory);

    void registerAdapter(int id, AdProviderHolder adapter);

    /**
     * Each load call takes the position id and request parameters, and hands the result to the
     * typed callback.
     */
    void loadNativeAd(String posId, AdRequestParams params, LoadCallback<NativeAd> callback);

    /**
     * Releases the loader's resources.
     */
    void destroy();

    void loadInterstitialAd(String posId, AdRequestParams params, LoadCallback<InterstitialAd2> callback);

    void loadDrawAd(String posId, AdRequestParams params, LoadCallback<DrawAd> callback);

    void loadBannerAd(String posId, AdRequestParams params, LoadCallback<BannerAd> callback);

    void loadSplashAd(String posId, AdRequestParams params, LoadCallback<SplashAd> callback);

}
