/*
 * Routes ad requests for the app's game list to the loader that matches the request type, but only
 * after the app config says ads are allowed. loadAds waits for an AppConfig from AppConfigCache.
 * dispatch then checks the RequestInfo and hands it to the feed, reward-video, template or banner
 * singleton, each of which answers through the same LoadCallback. Reward videos are shown through
 * a separate call that skips the config gate.
 */
package com.peltebex.luckycat.business.ads_v2.loader;

import android.app.Activity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.StateListener;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;

/**
 * 一个中转站
 */
public class AdRouter {

    private AdRouter() {
        super();
    }

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static AdRouter instance;

    public static synchronized AdRouter getInstance() {
        if (instance == null) {
            synchronized (AdRouter.class) {
                if (instance == null) {
                    instance = new AdRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Fails the callback when the request is null or when its page type or type is empty. Types
     * must match exactly one of "FEED", "VIDEO_REWARD", "TEMPLATE" or "BANNER". Any other value
     * reaches no loader, so no callback is made for it.
     */
    private void dispatch(RequestInfo requestInfo, final LoadCallback<Game> loadCallback) {
        if (CommonUtil.isNull(requestInfo)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        final String pageType = requestInfo.getPageType();
        final String type = requestInfo.getType();
        if (CommonUtil.isEmpty(pageType) || CommonUtil.isEmpty(type)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        if (StringUtils2.equals(type, "FEED")) {
            FeedAdLoader.getInstance().loadAds(requestInfo, loadCallback);
        } else if (StringUtils2.equals(type, "VIDEO_REWARD")) {
            RewardVideoAdLoader.getInstance().loadAds(requestInfo, loadCallback);
        } else if (StringUtils2.equals(type, "TEMPLATE")) {
            TemplateAdLoader.getInstance().loadAds(requestInfo, loadCallback);
        } else if (StringUtils2.equals(type, "BANNER")) {
            BannerAdLoader.getInstance().loadAds(requestInfo, loadCallback);
        }
    }

    /**
     * Forwards straight to the reward-video loader without going through AppConfigCache, so the
     * config's ads switch is not consulted on this path.
     */
    public void showRewardVideo(Activity activity, RequestInfo requestInfo, StateListener callback) {
        RewardVideoAdLoader.getInstance().showRewardVideo(activity, requestInfo, callback);
    }

    /**
     * The anonymous callback unregisters itself before acting, so one registration answers one
     * request and a later config delivery cannot dispatch it again. A null config counts as ads
     * on; only a config with ads switched off fails the request.
     */
    public synchronized void loadAds(final RequestInfo requestInfo, final LoadCallback<Game> loadCallback) {
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                unregisterSelf();
                if (CommonUtil.isNull(appConfig) || appConfig.isAdsOpen()) {
                    dispatch(requestInfo, loadCallback);
                } else {
                    LoadCallback.notifyFailure(loadCallback);
                }
            }
        });
    }

    /**
     * Delegates entirely to AdsGameConverter.applyDialogStyle with the Ads bean and the ad entity.
     */
    public void reportAd(Ads ads, NewsEntity adItem) {
        AdsGameConverter.applyDialogStyle(ads, adItem);
    }
}
