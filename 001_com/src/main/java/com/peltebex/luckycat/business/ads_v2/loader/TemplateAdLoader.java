/*
 * Loads a template ad for a page through the ad loader that AdLoaderRegistry keeps for that page
 * type, with no mediation layer involved, and reports it as one Game. loadAds checks the request
 * and the page's AdStrategy and converts the express-view size from px to dp. It then passes that
 * size, together with a SlotConfig, to requestTemplateAd. Each entity the loader offers to the
 * filter is converted on the main thread.
 */
package com.peltebex.luckycat.business.ads_v2.loader;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.cache.BaseAdLoader;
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

import java.util.ArrayList;
import java.util.List;

class TemplateAdLoader extends AdsGameConverter {

    private TemplateAdLoader() {
        super();
    }

    private static TemplateAdLoader instance;

    public static synchronized TemplateAdLoader getInstance() {
        if (instance == null) {
            synchronized (TemplateAdLoader.class) {
                if (instance == null) {
                    instance = new TemplateAdLoader();
                }
            }
        }
        return instance;
    }

    //=============================请求广告======================================================

    private void requestTemplateAd(final String pageType, final SlotConfig slotConfig, int adWidth, int adHeight, final String type, final LoadCallback<Game> loadCallback) {
        // The same registry loader that supplied the strategy performs the load, using the slot
        // and the dp size; the leading 2 is passed as written.
        AdLoaderRegistry.getNewsLoader(pageType).loadAdsWithIds(2, slotConfig, adWidth, adHeight, new BaseAdLoader.AdFilter<NewsEntity>() {

            @Override
            public boolean accept(final NewsEntity entity) {
                AdSdkHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Game game = buildGameFromEntity(entity, slotConfig, pageType, type);
                        // An entity that converts to null is reported as a failure rather than as
                        // an empty list.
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
    }

    @Override
    public synchronized void loadAds(RequestInfo requestInfo, LoadCallback<Game> loadCallback) {
        if (isBlankAd(requestInfo)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        final String pageType = requestInfo.getPageType();
        // Only the page type has to be non-empty here. The type may be empty and is passed on to
        // the conversion as it is.
        if (CommonUtil.isEmpty(pageType)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        LogHelper.e("pageType>>" + pageType);
        String type = requestInfo.getType();
        AdStrategy strategy = AdLoaderRegistry.getNewsLoader(pageType).getStrategy();
        LogHelper.e("strategy>>" + strategy);
        // A null strategy, or one with onoff false, fails the request before any load starts.
        if (strategy == null || !strategy.onoff) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        // Both slot identifiers are the page type; the literal "null" strings and zero sizes are
        // passed as written.
        SlotConfig slotConfig = new SlotConfig(pageType, pageType, "null", "null", "A" + StringUtils2.toCode(pageType), 0, 0);
        // The cast truncates toward zero, so a pxToDp result of 300.6 is sent as 300.
        int adWidth = (int) DensityUtils.pxToDp(requestInfo.getExpressViewWidth());
        int adHeight = (int) DensityUtils.pxToDp(requestInfo.getExpressViewHeight());
        LogHelper.e("requestAds" + "\nadWidth" + adWidth + "\nadHeight>>" + adHeight);
        requestTemplateAd(pageType, slotConfig, adWidth, adHeight, type, loadCallback);
    }
}
