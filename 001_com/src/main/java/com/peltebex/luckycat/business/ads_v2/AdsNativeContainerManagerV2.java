/*
 * Maps named ad slots to ad request descriptions and then loads or shows ads for them through the
 * shared AdRouter, reporting results through the listener helpers inherited from AdsDisplayHelper.
 * Each public loader checks its inputs and builds a RequestInfo, either by slot lookup or from a
 * package name and slot id. It then copies the listener's slot size onto the request and either
 * loads a list of Game results or, for reward-video requests in loadNativeAds, plays a full-screen
 * video. The class is a process-wide singleton, and its loaders and slot lookup are synchronized
 * on that instance. On each early exit the public loaders call notifyFailed rather than throw.
 */
package com.peltebex.luckycat.business.ads_v2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.AdRequestFactory;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.common.bean.Game;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.List;

/**
 * 展示信息流广告
 */
public class AdsNativeContainerManagerV2 extends AdsDisplayHelper {

    //用户中心
    public static final String userCenterSlot = "user_center";

    /**
     * Slot name constants are the keys that findAdsBean switches on, so a new slot needs both a
     * constant and a case there; otherwise its lookup returns null and the load is reported as
     * failed.
     */
    public static final String homeBannerBottomSlot = "home_banner_bottom";                 //首页banner区域

    public static final String homeBtnRewardSlot = "home_btn_reward";                       //首页按钮区域

    public static final String homeStepRewardSlot = "home_step_reward";                     //首页计步区域

    public static final String homeLuckRewardSlot = "home_luck_reward";

    public static final String homeDoubleRewardSlot = "home_double_reward";

    public static final String homeDoubleFinishRewardSlot = "home_double_finish_reward";

    public static final String homeOver2000RewardSlot = "home_over_2000_reward";            //首页余额超过2000

    //健康任务
    public static final String healthBottomSlot = "health_bottom";
    //签到
    public static final String taskCenterSignSlot = "task_center_sign";
    /**
     * Sign-in and timer slots share the scene-neutral factory method in findAdsBean, unlike the
     * health and home groups.
     */
    public static final String taskCenterSignVideoSlot = "task_center_sign_video";
    /**
     * Both red packet slots map to the reward factory method, which is the group meant to play as
     * full-screen video.
     */
    public static final String redPacketRewardSlot = "red_packet_reward";                       //红包激励视频
    public static final String redPacketRewardVideoSlot = "red_packet_reward_video";            //红包池活动激励视频

    public static final String healthShoulderSlot = "health_shoulder";  //拍肩
    public static final String healthSquatSlot = "health_squat";        //蹲起
    public static final String healthDrinkWaterSlot = "health_drink_water";   //喝水
    public static final String healthDrinkSquatShoulderDoubleVideoSlot = "health_drink_squat_shoulder_double_video"; //拍肩、下蹲完成 进行双倍奖励
    public static final String healthDrinkSquatShoulderDoubleImgSlot = "health_drink_squat_shoulder_double_img";//喝水完成 进行双倍奖励
    public static final String healthDrinkVideoSlot = "health_drink_video"; //健康任务视频
    public static final String ttnewsTimerVideoSlot = "ttnews_timer_video"; //头条定时红包
    public static final String ksTimerVideoSlot = "ks_timer_video"; //快手定时红包

    /**
     * Groups slots by scene and passes the slot name through to the matching AdRequestFactory
     * method. The user center slot is the only one that uses a fixed default feed request. An
     * empty name or an unlisted name gives null.
     */
    private synchronized RequestInfo findAdsBean(String slotName) {
        if (CommonUtil.isTextEmpty(slotName)) {
            return null;
        }
        switch (slotName) {
            //用户中心
            case userCenterSlot:
                return AdRequestFactory.defaultFeed();
            case healthBottomSlot://健康底部信息流
            case healthShoulderSlot://健康拍肩信息流
            case healthSquatSlot://健康蹲起信息流
            case healthDrinkWaterSlot://健康喝水信息流
            case healthDrinkSquatShoulderDoubleImgSlot://健康任务完成双倍奖励
            case healthDrinkSquatShoulderDoubleVideoSlot://健康任务完成双倍奖励视频
            case healthDrinkVideoSlot://健康任务视频
                return AdRequestFactory.forHealthScene(slotName);

            case homeBannerBottomSlot:
            case homeBtnRewardSlot:
            case homeStepRewardSlot:
            case homeLuckRewardSlot:
            case homeDoubleRewardSlot:
            case homeDoubleFinishRewardSlot:
            case homeOver2000RewardSlot:
                return AdRequestFactory.forHomeScene(slotName);

            case taskCenterSignSlot://签到
            case taskCenterSignVideoSlot:
            case ksTimerVideoSlot:
            case ttnewsTimerVideoSlot:
                return AdRequestFactory.forScene(slotName);

            // 视频
            case redPacketRewardSlot://红包激励视频
            case redPacketRewardVideoSlot://红包池活动激励
                return AdRequestFactory.forRewardScene(slotName);


            // Unknown names fall out of the switch to the null return below.
            default:
        }

        return null;
    }

    private AdsNativeContainerManagerV2() {
    }

    /**
     * Created lazily by sharedInstance and kept for the life of the process.
     */
    private static AdsNativeContainerManagerV2 instance;

    /**
     * Creation happens under the class lock, so callers racing on first use all receive the same
     * instance.
     */
    public static AdsNativeContainerManagerV2 sharedInstance() {
        synchronized (AdsNativeContainerManagerV2.class) {
            if (instance == null) {
                synchronized (AdsNativeContainerManagerV2.class) {
                    if (instance == null) {
                        instance = new AdsNativeContainerManagerV2();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告数据
     */
    private synchronized void loadGameAds(Context context, RequestInfo requestInfo, AdsListener<Game> callback) {
        // Shared by loadSlotAds and loadFeedAds. It only reports the first loaded Game and does
        // not render it into a container or branch on reward video, so reward slots requested here
        // are loaded like feed ads.
        if (CommonUtil.isNull(context)) {
            notifyFailed(callback);
            return;
        }
        if (CommonUtil.isNull(requestInfo)) {
            notifyFailed(callback);
            return;
        }

        //动态设置view大小
        applyAdSize(requestInfo, callback);

        // Only the first Game is used. An empty list or a null first entry is routed into
        // onFailure so that the listener sees one failure path.
        AdRouter.getInstance().loadAds(requestInfo, new LoadCallback<Game>() {
            @Override
            public void onFailure() {
                notifyFailed(callback);
            }

            @Override
            public void onSuccess(List<Game> list) {
                if (CommonUtil.isEmpty(list)) {
                    onFailure();
                    return;
                }
                Game game = list.get(0);
                if (CommonUtil.isNull(game)) {
                    onFailure();
                    return;
                }
                AdsNativeContainerManagerV2.this.notifySuccess(game, callback);
            }
        });
    }

    /**
     * Plays the reward video for loadNativeAds. The listener must be a FullScreenResultListener,
     * because it is the only source of the Activity that the full-screen video needs; any other
     * listener type is failed immediately.
     */
    private void showRewardAds(Context context, String type, RequestInfo requestInfo, ViewGroup container, AdsListener<Game> callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(container) || CommonUtil.isTextEmpty(type) || CommonUtil.isNull(requestInfo)) {
            notifyFailed(callback);
            return;
        }
        //监听全屏广告回调
        if (CommonUtil.isNull(callback) || !(callback instanceof FullScreenResultListener)) {
            notifyFailed(callback);
            return;
        }
        Activity activity = ((FullScreenResultListener) callback).getActivity();
        if (CommonUtil.isNull(activity)) {
            notifyFailed(callback);
            return;
        }

        // Page type and type are read before the call so that the state listener can build the
        // reported Game from these two strings instead of from a loaded ad.
        String packageName = requestInfo.getPageType();
        String name = requestInfo.getType();
        AdRouter.getInstance().showRewardVideo(activity, requestInfo, new android.support.shadow.rewardvideo.callback.StateListener() {
            @Override
            public void onStateChanged(boolean isSuccess) {
                LogHelper.e("onRewardVerify>>" + isSuccess);
                if (callback instanceof FullScreenResultListener) {
                    // Reports whether the reward was verified, passing the flag through to the
                    // full-screen result listener.
                    notifyFullScreenResult(AdsGameConverter.buildGame(packageName, name), isSuccess, (FullScreenResultListener) callback);
                }
            }

            // A finish event is always reported as a failure, separately from any earlier result
            // delivered through onStateChanged.
            @Override
            public void onFinish() {
                notifyFailed(callback);
            }
        });
    }

    /**
     * Copies the listener slot's ad size onto the request. If the request, callback, slot or size
     * is missing, the request keeps its existing size without any error. The dimensions are cast
     * to int, so a fractional size such as 320.7 by 180.2 becomes 320 by 180.
     */
    private void applyAdSize(RequestInfo requestInfo, AdsListener<Game> callback) {
        if (CommonUtil.isNull(requestInfo)) {
            return;
        }
        if (CommonUtil.isNull(callback)) {
            return;
        }
        AdsSlot slot = callback.getSlot();
        if (CommonUtil.isNull(slot)) {
            return;
        }
        AdsSize size = slot.getAdsInfo();
        if (CommonUtil.isNull(size)) {
            return;
        }
        //动态设置view大小
        requestInfo.setExpressViewSize((int) size.getWidth(), (int) size.getHeight());
    }

    /**
     * 加载广告。
     */
    public synchronized void loadNativeAds(Context context, String slotId, ViewGroup cache, final AdsListener<Game> callback) {
        // Reward-video requests are played through showRewardAds. Other requests are loaded, their
        // first Game is reported, and then the ad is rendered into the cache container through the
        // inherited loadAd.
        if (CommonUtil.isNull(context)) {
            notifyFailed(callback);
            return;
        }
        if (CommonUtil.isNull(cache)) {
            notifyFailed(callback);
            return;
        }
        RequestInfo requestInfo = findAdsBean(slotId);
        if (CommonUtil.isNull(requestInfo)) {
            notifyFailed(callback);
            return;
        }

        //动态设置view大小
        applyAdSize(requestInfo, callback);

        // The branch depends on the request returned by the slot table, not on the slot name that
        // was passed in.
        if (RequestInfo.isVideoReward(requestInfo)) {
            showRewardAds(context, slotId, requestInfo, cache, callback);
        } else {
            AdRouter.getInstance().loadAds(requestInfo, new LoadCallback<Game>() {
                @Override
                public void onFailure() {
                    notifyFailed(callback);
                }

                @Override
                public void onSuccess(List<Game> list) {
                    if (CommonUtil.isEmpty(list)) {
                        onFailure();
                        return;
                    }
                    Game game = list.get(0);
                    if (CommonUtil.isNull(game)) {
                        onFailure();
                        return;
                    }
                    AdsNativeContainerManagerV2.this.notifySuccess(game, callback);
                    // Success is reported before the ad is placed in the container, so the
                    // listener runs before rendering starts.
                    loadAd(context, cache, game, callback);
                }
            });
        }
    }


    /**
     * 加载广告
     */
    public synchronized void loadSlotAds(Context context, String slotName, AdsListener<Game> callback) {
        // Uses the same slot table as loadNativeAds but needs no container, and it always goes
        // through loadGameAds.
        if (CommonUtil.isNull(context)) {
            notifyFailed(callback);
            return;
        }
        RequestInfo requestInfo = findAdsBean(slotName);
        if (CommonUtil.isNull(requestInfo)) {
            notifyFailed(callback);
            return;
        }
        loadGameAds(context, requestInfo, callback);
    }

    /**
     * 加载信息流广告
     */
    public synchronized void loadFeedAds(Context context, String packageName, String slotId, AdsListener<Game> callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailed(callback);
            return;
        }
        // Bypasses the slot table and builds the request from the caller's package name and slot
        // id with the fixed type "FEED".
        RequestInfo requestInfo = AdRequestFactory.create(packageName, slotId, "FEED");
        if (CommonUtil.isNull(requestInfo)) {
            notifyFailed(callback);
            return;
        }
        loadGameAds(context, requestInfo, callback);
    }

    //广告位类型标记
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABusinessNativeAdsType {
    }

}
