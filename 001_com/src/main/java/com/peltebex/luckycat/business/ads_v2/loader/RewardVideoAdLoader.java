/*
 * Plays rewarded videos through the mediation layer and reports the outcome to a StateListener.
 * showRewardVideo validates the request and calls requestRewardVideo. That method loads the video
 * with MediationProxy.loadDrawAd and shows it in the given Activity as soon as it arrives.
 * loadAds, used on the router's list path, never contacts the mediation layer; it returns one Game
 * built from the page type and type. A verified view triggers EventTracker.sendPendingReports
 * before the listener learns the result.
 */
package com.peltebex.luckycat.business.ads_v2.loader;

import android.app.Activity;
import android.shadow.branch.BranchFlags;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.rewardvideo.callback.StateListener;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.listener.RewardVideoInteractionListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoAd;
import com.fenvenex.shadow.mediation.source.ViewMode;

import java.util.ArrayList;
import java.util.List;

class RewardVideoAdLoader extends AdsGameConverter {

    private RewardVideoAdLoader() {
        super();
    }

    private static RewardVideoAdLoader instance;

    public static synchronized RewardVideoAdLoader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoAdLoader();
                }
            }
        }
        return instance;
    }

    //=============================请求广告======================================================

    private void requestRewardVideo(final Activity activity, RequestInfo requestInfo, final StateListener stateListener) {
        // With mediation off the listener gets onFinish, the same signal this class uses for blank
        // requests and for load and playback errors.
        if (BranchFlags.mediationEnabled) {
            // The page type serves as both the load key and the params key; no size is set for
            // video.
            final String key = requestInfo.getPageType();
            AdRequestParams params = new AdRequestParams();
            params.setKey(key);
            MediationProxy.getInstance().loadDrawAd(key, params, new LoadMaterialListener<RewardVideoAd>() {
                @Override
                public void onLoadError(LoadMaterialError loadMaterialError) {
                    // A null listener is allowed, and each notification is skipped for it.
                    if (!CommonUtil.isNull(stateListener)) {
                        stateListener.onFinish();
                    }
                }

                @Override
                public boolean onMaterialLoaded(RewardVideoAd rewardVideoAd) {
                    // If the activity is no longer valid when the video arrives, the video is
                    // dropped. The listener then receives neither onFinish nor onStateChanged.
                    if (ContextUtils.isActivityInvalid(activity)) {
                        return false;
                    }
                    rewardVideoAd.show(activity, new RewardVideoInteractionListener() {
                        @Override
                        public void onRewardVerify(ViewMode viewMode) {
                            // Counts as completed only when a ViewMode is given and isSingle() is
                            // true. A null ViewMode reports false.
                            boolean advVideoCompleted = !CommonUtil.isNull(viewMode) && viewMode.isSingle();
                            LogHelper.e("onRewardVerify>>" + advVideoCompleted);
                            if (advVideoCompleted) {
                                // Runs only on a completed view, and before onStateChanged, so the
                                // listener is called after sendPendingReports has been invoked.
                                EventTracker.sendPendingReports();
                            }
                            if (!CommonUtil.isNull(stateListener)) {
                                // onStateChanged receives the completion flag whether it is true
                                // or false; in this class onFinish marks only the paths that end
                                // without a verify.
                                stateListener.onStateChanged(advVideoCompleted);
                            }
                        }

                        @Override
                        public void onError(LoadMaterialError rewardVideoError) {
                            if (!CommonUtil.isNull(stateListener)) {
                                stateListener.onFinish();
                            }
                        }
                    });
                    return true;
                }
            });
        } else {
            if (!CommonUtil.isNull(stateListener)) {
                stateListener.onFinish();
            }
        }
    }

    /**
     * Runs the same checks as loadAds, except that an empty type is accepted. Failures are
     * signalled through onFinish instead of a LoadCallback.
     */
    public synchronized void showRewardVideo(final Activity activity, RequestInfo requestInfo, final StateListener stateListener) {
        if (isBlankAd(requestInfo)) {
            if (!CommonUtil.isNull(stateListener)) {
                stateListener.onFinish();
            }
            return;
        }
        final String pageType = requestInfo.getPageType();
        final String type = requestInfo.getType();
        if (CommonUtil.isEmpty(pageType)) {
            if (!CommonUtil.isNull(stateListener)) {
                stateListener.onFinish();
            }
            return;
        }
        SlotConfig slotConfig = new SlotConfig(pageType, pageType, "null", "null", "A" + StringUtils2.toCode(pageType), 0, 0);
        requestRewardVideo(activity, requestInfo, stateListener);
    }

    /**
     * Succeeds synchronously with a one-element list holding buildGame(pageType, type); both
     * values must be non-empty. No strategy or mediation check is made here.
     */
    @Override
    public synchronized void loadAds(RequestInfo requestInfo, LoadCallback<Game> loadCallback) {
        if (isBlankAd(requestInfo)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        String pageType = requestInfo.getPageType();
        String type = requestInfo.getType();
        if (CommonUtil.isEmpty(pageType) || CommonUtil.isEmpty(type)) {
            LoadCallback.notifyFailure(loadCallback);
            return;
        }
        Game game = buildGame(pageType, type);
        List<Game> results = new ArrayList<>();
        results.add(game);
        LoadCallback.notifySuccess(results, loadCallback);
    }
}
