/*
 * Implements the app-facing AdMediator: the constructor initialises the ShadowCore singleton from
 * the config, then lets an optional loader factory register itself. Each typed load method funnels
 * into load. That method stamps the request with the position key and the numeric ad type, then
 * hands it to one loadable per type and position, taken from a shared SourceCache. Splash loads
 * skip that cache and go straight to a fresh PositionAdLoader over the top activity. A volatile
 * destroyed flag, once set, makes every later load fail with code 90001 on the main handler, while
 * registered providers in adapters stay shared by every PositionAdLoader.
 */
package com.fenvenex.shadow.mediation.core;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.AdKeys;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.PositionAdLoader;
import com.fenvenex.shadow.mediation.api.AdLoadable;
import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.AdProviderRegistry;
import com.fenvenex.shadow.mediation.api.RewardRange;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.service.AdMediator;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.AdapterRegistry;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.fenvenex.shadow.mediation.source.RewardVideoAd;
import com.fenvenex.shadow.mediation.source.SourceCache;
import com.fenvenex.shadow.mediation.source.SplashMaterial;

/**
 * The mediation SDK: set up from the app's configuration, it registers the app's sources and
 * loads each kind of ad for a position from the sources the app's AdSettings name for it.
 */
public class MediationImpl implements AdMediator {
    /**
     * The ad types a source is registered and configured for.
     */
    public static final int AD_TYPE_NATIVE = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_DRAW = 3;
    public static final int AD_TYPE_BANNER = 4;
    public static final int AD_TYPE_SPLASH = 5;

    /**
     * Filled by registerAdapter and handed to every PositionAdLoader that getAdLoader creates.
     */
    private final AdProviderRegistry adapters = new AdapterRegistry();
    /**
     * Keyed by adType + ":" + posId, so native and banner loads for the same position never share
     * a pool.
     */
    private final SourceCache<RewardRange> queues = new SourceCache<>(1);
    /**
     * Volatile so that a destroy called on one thread is seen by loads started on another.
     */
    private volatile boolean destroyed;

    public MediationImpl(MediationConfig config) {
        // This must run before any load, because load, fail and loadSplashAd all read the main
        // handler, settings and top activity from ShadowCore.
        ShadowCore.get().init(config.getApplication(), config.getExecutor(), config.getAdSettings(),
                config.getReporter());
        // The factory is optional; when it is null, no extra loaders are registered.
        if (config.getLoaderFactory() != null) {
            config.getLoaderFactory().register(this);
        }
    }

    @Override
    public PositionAdLoader getAdLoader(String posId) {
        // A new loader on every call; it carries only the position id and the shared adapters
        // registry.
        return new PositionAdLoader(adapters, posId);
    }

    @Override
    public void registerFactory(int providerId, com.fenvenex.shadow.mediation.api.AdLoader<? extends RewardRange> factory) {
        // Goes to the LoaderManager singleton, not to this instance's adapters registry.
        LoaderManager.getInstance().registerLoader(providerId, factory);
    }

    @Override
    public void registerAdapter(int id, AdProviderHolder adapter) {
        adapters.registerProvider(id, adapter);
    }

    @Override
    public void loadNativeAd(String posId, AdRequestParams params, LoadMaterialListener<NativeAd> callback) {
        load(AD_TYPE_NATIVE, posId, params, callback);
    }

    /**
     * Later loads fail with code 90001; materials already handed out stay usable.
     */
    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void loadInterstitialAd(String posId, AdRequestParams params, LoadMaterialListener<InterstitialAd2> callback) {
        load(AD_TYPE_INTERSTITIAL, posId, params, callback);
    }

    @Override
    public void loadDrawAd(String posId, AdRequestParams params, LoadMaterialListener<RewardVideoAd> callback) {
        load(AD_TYPE_DRAW, posId, params, callback);
    }

    @Override
    public void loadBannerAd(String posId, AdRequestParams params, LoadMaterialListener<InterstitialAd2> callback) {
        load(AD_TYPE_BANNER, posId, params, callback);
    }

    /**
     * Loads an open-screen ad over the top activity into a container of its own, which the
     * material carries as its content view for the caller to place.
     */
    @Override
    public void loadSplashAd(String posId, AdRequestParams params, final LoadMaterialListener<SplashMaterial> callback) {
        Activity activity = ShadowCore.get().getTopActivity();
        // The destroyed check wins the message, so a destroyed mediator reports "destroyed" even
        // when no activity is alive.
        if (destroyed || !ShadowCore.get().isActivityAlive(activity)) {
            fail(callback, destroyed ? "destroyed" : "no activity");
            return;
        }
        // A new FrameLayout each call, so each splash material owns its own container.
        getAdLoader(posId).loadSplashMaterial(activity, new FrameLayout(activity), params, callback);
    }

    private <T extends RewardRange> void load(int adType, String posId, AdRequestParams params,
                                              LoadMaterialListener<T> callback) {
        if (destroyed) {
            fail(callback, "destroyed");
            return;
        }
        // A null params becomes a default request; a caller's own params object is changed in
        // place by the two lines below.
        AdRequestParams request = params == null ? new AdRequestParams() : params;
        request.setKey(posId);
        // The type goes in as text, for example "2" for an interstitial; AdQueue parses it back to
        // pick the source configs, and a missing or bad value ends in error 90002.
        request.putExtra(AdKeys.KEY_AD_TYPE, String.valueOf(adType));
        @SuppressWarnings("unchecked")
        AdLoadable<T> queue = (AdLoadable<T>) queues.getOrCreate(adType + ":" + posId);
        // isCacheable decides whether an already pooled material may be handed out instead of a
        // new request.
        queue.loadAd(request.isCacheable(), request, callback);
    }

    private static void fail(final LoadMaterialListener<?> callback, final String message) {
        // Posted rather than called directly, so the callback always runs on the main thread and
        // never inside the load call itself.
        ShadowCore.get().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadError(new LoadMaterialError(AdKeys.CODE_90001, message));
            }
        });
    }
}
