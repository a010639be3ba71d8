/*
 * Fetches one native feed ad from the mediation layer and hands it back as a single Game. loadAds
 * validates the request and the page's AdStrategy from AdLoaderRegistry, then builds a SlotConfig.
 * requestFeedAd then asks MediationProxy for a native ad sized to the express view. The result is
 * wrapped in a NewsEntity and converted by the inherited buildGameFromEntity. Each branch of the
 * listener reports exactly once, through either notifySuccess or notifyFailure.
 */
package com.peltebex.luckycat.business.ads_v2.loader;

import android.shadow.branch.BranchFlags;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SlotConfig;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.common.bean.Game;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeAd;

import java.util.ArrayList;
import java.util.List;

class FeedAdLoader extends AdsGameConverter {

    private FeedAdLoader() {
        super();
    }

    private static FeedAdLoader instance;

    public static synchronized FeedAdLoader getInstance() {
        if (instance == null) {
            synchronized (FeedAdLoader.class) {
                if (instance == null) {
                    instance = new FeedAdLoader();
                }
            }
        }
        return instance;
    }

    //=============================请求广告======================================================

    private void requestFeedAd(RequestInfo requestInfo, final SlotConfig slotConfig, final String type, final LoadCallback<Game> loadCallback) {
        // Feed ads come only through mediation; with the flag off the request fails at once.
        if (BranchFlags.mediationEnabled) {
            final String key = requestInfo.getPageType();
            AdRequestParams params = new AdRequestParams();
            // The page type is both the load key and the params key, and width and height come
            // straight from RequestInfo's express-view size.
            params.setKey(key);
            params.setWidth(requestInfo.getExpressViewWidth());
            params.setHeight(requestInfo.getExpressViewHeight());
            MediationProxy.getInstance().loadNativeAd(key, params, new LoadMaterialListener<NativeAd>() {
                @Override
                public void onLoadError(LoadMaterialError loadMaterialError) {
                    LoadCallback.notifyFailure(loadCallback);
                }

                @Override
                public boolean onMaterialLoaded(NativeAd nativeAd) {
                    NewsEntity adItem = new NewsEntity();
                    // Tags the entity with local ad type 3 and source 12 and attaches the native
                    // ad as its third-party object, so the converter receives it in NewsEntity
                    // form like the template path.
                    adItem.setLocalAdType(3);
                    adItem.setLocalAdSource(12);
                    adItem.setLocalThirdPartyAdEntity(nativeAd);
                    // Conversion runs on whichever thread calls the listener. Nothing is posted to
                    // the main handler here, unlike the banner and template loaders, and the
                    // listener returns true on both outcomes.
                    Game game = buildGameFromEntity(adItem, slotConfig, key, type);
                    if (CommonUtil.isNull(game)) {
                        LoadCallback.notifyFailure(loadCallback);
                        return true;
                    }
                    List<Game> results = new ArrayList<>();
                    results.add(game);
                    LoadCallback.notifySuccess(results, loadCallback);
                    return true;
                }
            });
        } else {
            LoadCallback.notifyFailure(loadCallback);
        }

    }

    @Override
    public synchronized void loadAds(RequestInfo requestInfo, LoadCallback<Game> loadCallback) {
        // A blank request or an empty page type fails before the registry is touched; the type may
        // be empty here.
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
        // A null strategy, or one with onoff false, stops the request with a failure before
        // mediation is contacted.
        AdStrategy strategy = AdLoaderRegistry.getNewsLoader(pageType).getStrategy();
        LogHelper.e("strategy>>" + strategy);
        if (strategy == null || !strategy.onoff) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        // Both slot identifiers are the page type; the literal "null" strings and zero sizes are
        // passed as written.
        SlotConfig slotConfig = new SlotConfig(pageType, pageType, "null", "null", "A" + StringUtils2.toCode(pageType), 0, 0);
        int adWidth = (int) DensityUtils.pxToDp(requestInfo.getExpressViewWidth());
        int adHeight = (int) DensityUtils.pxToDp(requestInfo.getExpressViewHeight());
        LogHelper.e("requestAds" + "\nadWidth" + adWidth + "\nadHeight>>" + adHeight);
        requestFeedAd(requestInfo, slotConfig, type, loadCallback);
    }
}
