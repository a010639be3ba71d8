/*
 * Fetches reward-video ads described by H5 ad configurations, caches them per slot, and plays them
 * on request. preloadAd, also reached through requestAd, builds a request from the configuration
 * and loads it through AdRouter. It then caches the first Game and reports it. loadAd delegates to
 * refreshAd, which checks the cached entry and the container before resumeAd shows the video. A
 * slot must therefore be preloaded first; otherwise every playback path reports empty. The class
 * is a lazily created singleton.
 */
package com.peltebex.luckycat.business.ads_v2;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_manager.BaseAdsManager;
import com.peltebex.luckycat.business.ads_manager.config.H5AdsConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;

import java.util.Collection;
import java.util.List;

public class AdsVideoManagerV2 extends BaseAdsManager {

    private AdsVideoManagerV2() {
    }

    private static AdsVideoManagerV2 instance;

    public static AdsVideoManagerV2 sharedInstance() {
        synchronized (AdsVideoManagerV2.class) {
            if (instance == null) {
                synchronized (AdsVideoManagerV2.class) {
                    if (instance == null) {
                        instance = new AdsVideoManagerV2();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * loadAd and requestAd are thin aliases for refreshAd and preloadAd.
     */
    @Override
    public void loadAd(FragmentActivity activity, ViewGroup cache, final String slotId, AdCallback<Game, String> callback) {
        refreshAd(activity, cache, slotId, callback);
    }

    @Override
    public void requestAd(H5AdsConfig mAdBean, AdResultCallback<Game, String> resultCallback) {
        preloadAd(mAdBean,resultCallback);
    }


    /**
     * Applies checks that resumeAd does not: the container must be an AdContainerFrameLayout, and
     * the cached ad must carry extra data whose type is "VIDEO_REWARD".
     */
    @Override
    public void refreshAd(FragmentActivity activity, ViewGroup parent, final String slotId, BaseAdsManager.AdCallback<Game, String> adCallback) {
        if (ContextUtils.isInvalid(activity)) {
            notifyEmpty(adCallback);
            return;
        }
        if (CommonUtil.isNull(parent)) {
            notifyEmpty(adCallback);
            return;
        }
        if (isNotCached(slotId)) {
            notifyEmpty(adCallback);
            return;
        }
        if (!(parent instanceof AdContainerFrameLayout)) {
            notifyEmpty(adCallback);
            return;
        }
        Game game = getGame(slotId);
        if (CommonUtil.isNull(game)) {
            notifyEmpty(adCallback);
            return;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNull(ads)) {
            notifyEmpty(adCallback);
            return;
        }
        AdsExtra adsExtra = ads.getAdsExtra();
        if (CommonUtil.isNull(adsExtra)) {
            notifyEmpty(adCallback);
            return;
        }
        String viewType = AdsExtra.getAdsType(adsExtra);
        // Any other type, including a missing one, ends with notifyEmpty, so only reward videos
        // are replayed through this path.
        if (!StringUtils2.equals(viewType, "VIDEO_REWARD")) {
            notifyEmpty(adCallback);
            return;
        }
        resumeAd(activity, parent, slotId, adCallback);
    }


    @Override
    public void preloadAd(H5AdsConfig mAdBean, AdResultCallback<Game, String> adCallback) {
        if (CommonUtil.isNull(mAdBean)) {
            notifyEmptyResult(adCallback);
            return;
        }
        String type = H5AdsConfig.getAdsTypeName(mAdBean);
        //非法数据
        if (AdsExtra.isAdsTypeIllegal(type)) {
            notifyEmptyResult(adCallback);
            return;
        }
        RequestInfo requestInfo = createAdBean(mAdBean);
        LogHelper.e(requestInfo);
        AdRouter.getInstance().loadAds(requestInfo, new LoadCallback<Game>() {
            @Override
            public void onFailure() {
                notifyEmptyResult(adCallback);
            }

            @Override
            public void onSuccess(List<Game> gameList) {
                if (CommonUtil.isEmpty(gameList)) {
                    onFailure();
                    return;
                }
                //默认取第一个信息
                Game game = gameList.get(0);
                if (CommonUtil.isNull(game)) {
                    onFailure();
                    return;
                }
                // The Game is cached before the result is reported, so a callback that immediately
                // calls loadAd or refreshAd finds it under its slot.
                cacheGame(game);
                notifyGameResult(game, adCallback);
            }
        });
    }

    @Override
    public void resumeAd(FragmentActivity activity, ViewGroup parent, String slotId, AdCallback<Game, String> adCallback) {
        if (ContextUtils.isInvalid(activity)) {
            notifyEmpty(adCallback);
            return;
        }
        if (CommonUtil.isNull(parent)) {
            notifyEmpty(adCallback);
            return;
        }
        if (isNotCached(slotId)) {
            notifyEmpty(adCallback);
            return;
        }

        Game game = getGame(slotId);
        if (CommonUtil.isNull(game)) {
            notifyEmpty(adCallback);
            return;
        }
        // The play request is rebuilt from the cached Game rather than from the original
        // configuration.
        RequestInfo requestInfo = createAdBeanForGame(game);
        if (CommonUtil.isNull(requestInfo)) {
            LogHelper.e("AdsEntity null");
            notifyEmpty(adCallback);
            return;
        }
        // A negative verification both reports the flag and shows the failure toast. A finish
        // event shows the same toast and then reports empty.
        AdRouter.getInstance().showRewardVideo(activity, requestInfo, new android.support.shadow.rewardvideo.callback.StateListener() {
            @Override
            public void onStateChanged(boolean isSuccess) {
                LogHelper.e("onRewardVerify>>" + isSuccess);
                notifyGameLoaded(game, isSuccess, adCallback);
                if (!isSuccess) {
                    ToastUtils.show(activity, "视频播放失败，请稍后再试~");
                }
            }

            @Override
            public void onFinish() {
                ToastUtils.show(activity, "视频播放失败，请稍后再试~");
                notifyEmpty(adCallback);
            }
        });
    }
}
