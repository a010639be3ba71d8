/*
 * Process-wide AdMediator that forwards every call unchanged to a MediationImpl built from a
 * MediationConfig. init must run before getInstance returns anything usable. Callers hold the
 * AdMediator interface, not the implementation.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.core.MediationImpl;
import com.fenvenex.shadow.mediation.service.AdMediator;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.fenvenex.shadow.mediation.source.RewardVideoAd;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

public class MediationProxy implements AdMediator {
    /**
     * The only target of every forwarded call. It is fixed when init builds the proxy.
     */
    private final AdMediator delegate;

    /**
     * Only init sets this, so it stays null until init runs.
     */
    private static AdMediator instance;

    private MediationProxy(AdMediator delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns null before init. If init ran more than once, it returns the instance from the
     * latest call.
     */
    public static AdMediator getInstance() {
        return instance;
    }

    /**
     * Each call builds a fresh MediationImpl from the config and replaces the stored instance. The
     * previous instance is not destroyed here.
     */
    public static void init(MediationConfig config) {
        MediationImpl impl = new MediationImpl(config);
        instance = new MediationProxy(impl);
    }

    @Override
    public PositionAdLoader getAdLoader(String key) {
        return delegate.getAdLoader(key);
    }

    @Override
    public void registerFactory(int type, AdLoader<? extends RewardRange> factory) {
        delegate.registerFactory(type, factory);
    }

    @Override
    public void registerAdapter(int type, AdProviderHolder provider) {
        delegate.registerAdapter(type, provider);
    }

    @Override
    public void loadNativeAd(String key, AdRequestParams params,
                             LoadMaterialListener<NativeAd> callback) {
        delegate.loadNativeAd(key, params, callback);
    }

    @Override
    public void destroy() {
        // Forwards only. getInstance still returns this proxy afterwards, and calls made on it
        // still reach the same delegate.
        delegate.destroy();
    }

    @Override
    public void loadInterstitialAd(String key, AdRequestParams params,
                                   LoadMaterialListener<InterstitialAd2> callback) {
        delegate.loadInterstitialAd(key, params, callback);
    }

    @Override
    public void loadDrawAd(String key, AdRequestParams params,
                           LoadMaterialListener<RewardVideoAd> callback) {
        delegate.loadDrawAd(key, params, callback);
    }

    @Override
    public void loadBannerAd(String key, AdRequestParams params,
                             LoadMaterialListener<InterstitialAd2> callback) {
        delegate.loadBannerAd(key, params, callback);
    }

    @Override
    public void loadSplashAd(String key, AdRequestParams params,
                             LoadMaterialListener<SplashMaterial> callback) {
        delegate.loadSplashAd(key, params, callback);
    }
}
