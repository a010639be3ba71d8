/*
 * Loads one banner slot's ad through the mediation layer's interstitial request and reports it as
 * a single Game. loadAds first checks the request. It then asks AdLoaderRegistry for the page's
 * AdStrategy and stops unless that strategy exists and is switched on. Next it builds a SlotConfig
 * and calls MediationProxy, but only when BranchFlags.mediationEnabled is set. The loaded
 * interstitial is wrapped in an SdkAd and converted by the inherited buildGameFromWrapper on the
 * main thread.
 */
package com.peltebex.luckycat.business.ads_v2.loader;

import android.shadow.branch.BranchFlags;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SlotConfig;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.common.bean.Game;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

class BannerAdLoader extends AdsGameConverter {

    private BannerAdLoader() {
        super();
    }

    private static BannerAdLoader instance;

    public static synchronized BannerAdLoader getInstance() {
        if (instance == null) {
            synchronized (BannerAdLoader.class) {
                if (instance == null) {
                    instance = new BannerAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the singleton, so concurrent calls for different pages are checked and
     * issued one at a time.
     */
    @Override
    public synchronized void loadAds(RequestInfo requestInfo, LoadCallback<Game> loadCallback) {
        // isBlankAd is inherited from AdsGameConverter; a blank request fails at once, before any
        // registry lookup.
        if (isBlankAd(requestInfo)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        final String pageType = requestInfo.getPageType();
        final String type = requestInfo.getType();
        if (CommonUtil.isEmpty(pageType)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        LogHelper.e("pageType>>" + pageType);
        // The strategy comes from the news loader registered for this page type. A null strategy,
        // or one with onoff false, means the slot is disabled and the request fails.
        AdStrategy bannerStrategy = AdLoaderRegistry.getNewsLoader(pageType).getStrategy();
        LogHelper.e("strategy>>" + bannerStrategy);
        if (bannerStrategy == null || !bannerStrategy.onoff) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        // Both slot identifiers are the page type, and the literal "null" strings and zero sizes
        // are passed as written. enabled is then forced to true for this slot.
        final SlotConfig slotConfig = new SlotConfig(pageType, pageType, "null", "null", "A" + StringUtils2.toCode(pageType), 0, 0);
        slotConfig.enabled = true;
        // Mediation is the only source this class has for banners, so with the flag off the
        // request fails immediately.
        if (BranchFlags.mediationEnabled) {
            // The page type doubles as the mediation key, and the params object is sent without a
            // key or size set.
            String key = requestInfo.getPageType();
            AdRequestParams params = new AdRequestParams();
            MediationProxy.getInstance().loadInterstitialAd(key, params, new LoadMaterialListener<InterstitialAd2>() {
                @Override
                public void onLoadError(LoadMaterialError loadMaterialError) {
                    LoadCallback.notifyFailure(loadCallback);
                }

                @Override
                public boolean onMaterialLoaded(InterstitialAd2 interstitialAd) {
                    // Conversion and the callback are posted to the main handler, so LoadCallback
                    // receivers run on the main thread. The listener itself returns false right
                    // after posting, before the Game exists.
                    AdSdkHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SdkAd sdkAd = new SdkAd(interstitialAd);
                            Game game = buildGameFromWrapper(sdkAd, slotConfig, pageType, type);
                            // A material that converts to null is reported as a failure rather
                            // than as an empty list.
                            if (CommonUtil.isNull(game)) {
                                LoadCallback.notifyFailure(loadCallback);
                                return;
                            }
                            List<Game> results = new ArrayList<>();
                            results.add(game);
                            LoadCallback.notifySuccess(results, loadCallback);
                        }
                    });
                    return false;
                }
            });
        } else {
            LoadCallback.notifyFailure(loadCallback);
        }
    }
}
