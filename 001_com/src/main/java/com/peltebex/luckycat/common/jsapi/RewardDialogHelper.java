/*
 * Shows a coin reward from a JSON argument. It first loads a feed ad, then picks either a
 * full-screen ad dialog or a reward dialog, based on AdsUtils.shouldShowFullScreen and the loaded
 * ad. The reward dialog can play a reward video when doubling is requested. The outcome flows back
 * through RewardCallback as onResult, onCancel or onFail. Each step reports show, click or close
 * events under a statistics id chosen by whether an ad was loaded.
 */
package com.peltebex.luckycat.common.jsapi;

import android.app.Activity;
import android.support.shadow.rewardvideo.callback.StateListener;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.AdsUtils;
import com.peltebex.luckycat.business.ads.bean.AdRequestFactory;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.business.ads_v2.mapping.AdsGameConverter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.dialog.RewardDialog;
import com.peltebex.luckycat.common.dialog.RewardFullScreenAdDialog;
import com.peltebex.luckycat.common.util.CommonUtils;

import org.json.JSONObject;

public class RewardDialogHelper {

    /**
     * onResult carries the video reward outcome and onCancel a closed dialog. onFail covers bad
     * input or an unusable activity before anything is shown.
     */
    public interface RewardCallback {
        void onResult(boolean isSuccess);

        void onCancel();

        void onFail();
    }

    /**
     * With no ad the no-ads statistics id is used, otherwise the ad id. A null state gives an
     * empty id, and reportStatics then skips the event.
     */
    private static String getStaticsId(RewardState state, Game game) {
        if (CommonUtil.isEmpty(state)) {
            return "";
        }
        return CommonUtil.isEmpty(game) ? state.getDialogNoAdsStaticsId() : state.getDialogStaticsId();
    }


    /**
     * 展示奖励弹窗
     */
    public static void showReward(Activity activity, JSONObject argJson, RewardCallback callback) {
        // An unusable activity or missing arguments fail at once, before any ad is loaded.
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(argJson)) {
            notifyFailed(callback);
            return;
        }
        LogHelper.e("argJson>>" + argJson.toString());

        String taskId = argJson.optString("taskId");
        String pageType = argJson.optString("pageType");
        String path = argJson.optString("path");
        String videoPageType = argJson.optString("videoPageType");
        String videoPath = argJson.optString("videoPath");
        String coin = argJson.optString("coin");
        String isCanDouble = argJson.optString("isCanDouble");
        String staticsId = argJson.optString("staticsId");
        String noAdsStaticsId = argJson.optString("noAdsStaticsId");

        // The coin amount is the only required field. Other fields may be empty, and an empty
        // statistics id only suppresses its events.
        if (CommonUtil.isBlank(coin)) {
            notifyFailed(callback);
            return;
        }

        RewardState state = new RewardState();
        state.setId(taskId);
        state.setDialogStaticsId(staticsId);
        state.setDialogNoAdsStaticsId(noAdsStaticsId);
        // Doubling is offered only when isCanDouble is exactly "1".
        state.setCanDouble(StringUtils2.equals("1", isCanDouble));
        state.setCoin(coin);

        // pageType is passed as the ad unit id and path as the channel. The ad width is the screen
        // width minus the left and right dialog margins, truncated to int. Example: width 1080 and
        // margin 30 give 1080 - 60 = 1020.
        showRewardAd(activity, pageType, path, (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) -
                        CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr) * 2f),
                new GameCallback() {
                    @Override
                    public void onGame(Game game) {
                        // A null game (no ad loaded) still reaches here, and getStaticsId then
                        // picks the no-ads id.
                        if (AdsUtils.shouldShowFullScreen(state, game)) {
                            showFullScreenReward(activity, state, game, callback);
                        } else {
                            showRewardDialog(activity, state, game, videoPageType, videoPath, callback);
                        }
                    }
                });
    }

    /**
     * Full-screen variant. It reports show, and on close it reports close and treats the close as
     * a cancel; it never calls onResult.
     */
    private static void showFullScreenReward(Activity activity, RewardState state, Game game, RewardCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(state)) {
            notifyFailed(callback);
            return;
        }
        final String staticsId = getStaticsId(state, game);
        reportStatics(staticsId, "", state.getId(), "show");
        new RewardFullScreenAdDialog(activity)
                .setListener(new RewardFullScreenAdDialog.RewardFullScreenAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onClose() {
                        reportStatics(staticsId, "", state.getId(), "close");
                        notifyCancelled(callback);
                    }
                })
                .setRewardState(state)
                .loadAd(game).show();
    }

    /**
     * 奖励弹窗
     */
    private static void showRewardDialog(Activity activity, RewardState state, Game game, String videoPageType, String videoPath, RewardCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(state)) {
            notifyFailed(callback);
            return;
        }
        final String staticsId = getStaticsId(state, game);
        reportStatics(staticsId, "", state.getId(), "show");
        RewardDialog dialog = new RewardDialog(activity);
        dialog.setListener(new RewardDialog.RewardDialogListener() {
            @Override
            public void onAdError() {

            }

            @Override
            public void onDoubleRequested() {
                // Tapping double reports click and plays the reward video for videoPageType and
                // videoPath.
                reportStatics(staticsId, "", state.getId(), "click");
                playRewardVideo(activity, videoPageType, videoPath, new VideoRewardCallback() {
                    @Override
                    public void onResult(Game game, boolean isRewarded) {
                        // A toast appears when no reward was given or no game came back, but
                        // onResult still reports isRewarded as given.
                        if (!isRewarded || CommonUtil.isEmpty(game)) {
                            ToastUtils.show(activity, "视频播放失败，请稍后再试~");
                        }
                        notifyResult(callback, isRewarded);
                        // The dialog is dismissed only after a reward; otherwise it stays open.
                        if (isRewarded) {
                            dismissDialog(activity, dialog);
                        }
                    }
                });
            }

            @Override
            public void onClosed(boolean isRequest) {
                // Closing through the request path counts as a click, and a plain close counts as
                // a close; both end in onCancel.
                String ac = isRequest ? "click" : "close";
                reportStatics(staticsId, "", state.getId(), ac);
                notifyCancelled(callback);
            }
        }).setRewardState(state).loadAd(game).show();
    }

    /**
     * Dismisses the dialog only if it is showing and the activity is still valid.
     */
    private static void dismissDialog(Activity activity, RewardDialog dialog) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(dialog)) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Plays a rewarded video through AdRouter and reports (game, isRewarded). Invalid input
     * reports (null, false) without playing anything.
     */
    private static void playRewardVideo(Activity activity, String pageType, String path, VideoRewardCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isBlank(pageType)) {
            if (null != callback) {
                callback.onResult(null, false);
            }
            return;
        }
        // VIDEO_REWARD is used both for the request and for the game passed to the callback.
        RequestInfo requestInfo = AdRequestFactory.create(pageType, path, "VIDEO_REWARD");
        if (CommonUtil.isEmpty(requestInfo)) {
            if (null != callback) {
                callback.onResult(null, false);
            }
            return;
        }
        // Both listener events call the callback. onFinish passes (null, false) only when no
        // state change was delivered before it.
        AdRouter.getInstance().showRewardVideo(activity, requestInfo, new StateListener() {
            private boolean isStateNotified;

            @Override
            public void onFinish() {
                if (null != callback && !isStateNotified) {
                    callback.onResult(null, false);
                }
            }

            @Override
            public void onStateChanged(boolean isRewarded) {
                isStateNotified = true;
                if (null != callback) {
                    // The game is built from pageType and the ad type, not taken from the shown
                    // ad.
                    callback.onResult(AdsGameConverter.buildGame(pageType, "VIDEO_REWARD"), isRewarded);
                }
            }
        });
    }

    public interface GameCallback {
        void onGame(Game game);
    }

    /**
     * Loads one feed ad and reports it through GameCallback. A blank adUnitId or an invalid
     * activity reports null at once without loading.
     */
    private static void showRewardAd(Activity activity, String adUnitId, String channel, float widthDp, GameCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isBlank(adUnitId)) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onGame(null);
            }
            return;
        }
        // onAdLoaded passes the loaded game, while onAdClicked and onAdFailed pass null. onAdShown
        // and onItemClicked report nothing.
        AdsNativeContainerManagerV2.sharedInstance().loadFeedAds(activity, adUnitId, channel, new AdsDisplayHelper.AdsListenerAdapter<Game>() {
            @Override
            public void onAdClicked() {
                notifyGame(null);
            }

            @Override
            public void onAdLoaded(Game game) {
                notifyGame(game);
            }

            @Override
            public void onAdFailed() {
                notifyGame(null);
            }

            @Override
            public void onAdShown(Game object) {

            }

            @Override
            public AdsDisplayHelper.AdsSlot getSlot() {
                return createSlot();
            }

            @Override
            public void onItemClicked(Game object) {

            }

            // The slot asks for the given width and a height of 0.
            private AdsDisplayHelper.AdsSlot createSlot() {
                return new AdsDisplayHelper.AdsSlotAdapter() {
                    @Override
                    public AdsSize getAdsInfo() {
                        return new AdsSize(widthDp, 0);
                    }
                };
            }

            private void notifyGame(Game game) {
                if (!CommonUtil.isEmpty(callback)) {
                    callback.onGame(game);
                }
            }
        });
    }

    // 视频播放结果回调
    public interface VideoRewardCallback {
        void onResult(Game game, boolean isRewarded);
    }

    // 奖励结果回调
    private static void notifyResult(RewardCallback callback, boolean isSuccess) {
        // Each notify helper ignores a null callback, so callers may pass null.
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onResult(isSuccess);
    }

    // 用户取消
    private static void notifyCancelled(RewardCallback callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onCancel();
    }

    // 失败
    private static void notifyFailed(RewardCallback callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onFail();
    }

    /**
     * Drops the event when the tag or position is blank. Every call in this class passes an empty
     * simpleTaskId and the task id as orderID.
     */
    private static void reportStatics(String tag, String simpleTaskId, String orderID, String pos) {
        if (CommonUtil.isBlank(tag) || CommonUtil.isBlank(pos)) {
            return;
        }
        EventTracker.reportEvent(tag, simpleTaskId, orderID, pos);
    }
}
