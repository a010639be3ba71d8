/*
 * Shows the reward dialog after a task. It loads a native ad for the dialog slot, then opens
 * either a full-screen ad dialog or a RewardDialog, as AdsUtils.shouldShowFullScreen decides. From
 * the RewardDialog the user can ask to double the reward, which plays a video ad. When the video
 * reports success, the dialog is dismissed, the server finishes the extra task, coins are added
 * and the flow runs again in doubled state. RewardState carries the slot ids, statistics ids and
 * the fromDouble and canDouble flags that steer each step, and every show, close and click is
 * reported through EventTracker.
 */
package com.peltebex.luckycat.business.manager;

import android.app.Activity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.AdsUtils;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsListenerAdapter;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlot;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlotAdapter;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.FullScreenResultListener;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.RewardDialog;
import com.peltebex.luckycat.common.dialog.RewardFullScreenAdDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerTask;

import okhttp3.Response;

/**
 * {@link RewardDialog} 的广告操作帮助类
 */
public class RewardAdHelper {

    /**
     * Called once the reward flow is finished for the caller, when a dialog closes that cannot
     * lead to a further double.
     */
    public interface RewardDoneCallback {
        void onDone();
    }

    public static void showRewardDialog(final Activity activity,
            final RewardState state, final RewardDoneCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isNull(state)) {
            return;
        }

        // A doubled state uses its own ad slot, so the dialog reopened after doubling loads from
        // getDoubleAdsType.
        String adSlotId = state.isFromDouble() ? state.getDoubleAdsType() : state.getAdsType();
        // Ad width is the screen width minus the dialog margin on both sides, truncated to a whole
        // number. Example: 1080 and a 40.5 margin give 999.
        float adWidth = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext())
                - CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr) * 2.0F);
        // A dialog is shown even when no ad arrives: a null Game is passed on, and both dialog
        // kinds receive it.
        loadNativeAd(activity, adSlotId, adWidth, new AdGameCallback() {
            @Override
            public void onGameLoaded(Game game) {
                if (AdsUtils.shouldShowFullScreen(state, game)) {
                    showFullScreenDialog(activity, state, game, callback);
                } else {
                    showDefaultRewardDialog(activity, state, game, callback);
                }
            }
        });
    }

    /**
     * Loads one native ad for the slot at the given width with height 0 and answers through the
     * callback with the Game or null. Invalid input answers null at once.
     */
    public static void loadNativeAd(final Activity activity, String adSlotId,
            final float width, final AdGameCallback callback) {
        // 参数检查
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(adSlotId)) {
            if (!CommonUtil.isNull(callback)) {
                callback.onGameLoaded(null);
            }
            return;
        }
        // 网络请求
        AdsNativeContainerManagerV2.sharedInstance().loadSlotAds(activity, adSlotId,
                new AdsListenerAdapter<Game>() {
                    @Override
                    public AdsSlot getSlot() {
                        return createSlot();
                    }

                    private AdsSlot createSlot() {
                        return new AdsSlotAdapter() {
                            @Override
                            public AdsSize getAdsInfo() {
                                return new AdsSize(width, 0.0F);
                            }
                        };
                    }

                    private void notifyCallback(Game game) {
                        if (!CommonUtil.isNull(callback)) {
                            callback.onGameLoaded(game);
                        }
                    }

                    @Override
                    public void onAdLoaded(Game game) {
                        notifyCallback(game);
                    }

                    @Override
                    public void onAdFailed() {
                        // Failures and ad clicks both answer null. Shown and item-click events are
                        // ignored.
                        notifyCallback(null);
                    }

                    @Override
                    public void onAdClicked() {
                        notifyCallback(null);
                    }

                    @Override
                    public void onAdShown(Game game) {
                    }

                    @Override
                    public void onItemClicked(Game game) {
                    }
                });
    }

    /**
     * Plays a full-screen video ad for the slot and reports (game, result) to the callback.
     * Invalid input reports (null, false) at once.
     */
    public static void showVideoAd(final Activity activity, String adSlotId,
            final AdResultCallback callback) {
        // 参数检查
        if (ContextUtils.isInvalid(activity) || CommonUtil.isEmpty(adSlotId)) {
            if (!CommonUtil.isNull(callback)) {
                callback.onResult(null, false);
            }
            return;
        }
        // 加载广告
        AdsNativeContainerManagerV2.sharedInstance().loadNativeAds(activity, adSlotId,
                new AdContainerFrameLayout(activity), new FullScreenResultListener<Game>() {
                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    private void notifyResult(Game game, boolean result) {
                        // Any unsuccessful outcome shows a toast before the callback runs,
                        // including a null Game with result true.
                        if (!result || CommonUtil.isNull(game)) {
                            ToastUtils.show(activity, "视频播放失败，请稍后再试~");
                        }
                        if (!CommonUtil.isNull(callback)) {
                            callback.onResult(game, result);
                        }
                    }

                    @Override
                    public void onFullScreenResult(Game game, boolean result) {
                        notifyResult(game, result);
                    }

                    @Override
                    public void onAdFailed() {
                        notifyResult(null, false);
                    }

                    @Override
                    public void onAdClicked() {
                        notifyResult(null, false);
                    }
                });
    }

    /**
     * Dismisses only while the activity is still valid and the dialog is showing.
     */
    private static void dismissDialog(Activity activity, RewardDialog dialog) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isNull(dialog)) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface AdGameCallback {
        void onGameLoaded(Game game);
    }

    public interface AdResultCallback {
        void onResult(Game game, boolean result);
    }

    /**
     * Picks one of four statistics ids from two facts: whether the state is doubled and whether an
     * ad loaded. Example: fromDouble with a null game gives getDoubleNoAdsStaticsId.
     */
    private static String getStaticsId(RewardState state, Game game) {
        if (CommonUtil.isNull(state)) {
            return "";
        }
        boolean isDouble = state.isFromDouble();
        boolean hasNoAd = CommonUtil.isNull(game);
        if (isDouble) {
            return hasNoAd ? state.getDoubleNoAdsStaticsId() : state.getDoubleStaticsId();
        }
        return hasNoAd ? state.getDialogNoAdsStaticsId() : state.getDialogStaticsId();
    }

    private static void notifyDone(RewardDoneCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onDone();
        }
    }

    private static void showFullScreenDialog(final Activity activity, final RewardState state,
            Game game, final RewardDoneCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isNull(state)) {
            return;
        }

        final String staticsId = getStaticsId(state, game);
        reportStatics(staticsId, String.valueOf(state.getSignDay()), state.getId(), "show");

        RewardFullScreenAdDialog dialog = new RewardFullScreenAdDialog(activity);
        dialog.setListener(new RewardFullScreenAdDialog.RewardFullScreenAdListener() {
            @Override
            public void onClose() {
                // The done callback is held back only when fromDouble and canDouble are both true.
                // claimReward clears canDouble, so closing the dialog it reopens does fire it.
                if (!state.isFromDouble() || !state.isCanDouble()) {
                    notifyDone(callback);
                }
                reportStatics(staticsId, String.valueOf(state.getSignDay()), state.getId(), "close");
                if (!CommonUtil.isNull(state) && state.isFromDouble()) {
                    // After a doubled reward, BlessingManager restarts the page blessing for this
                    // activity.
                    BlessingManager.getInstance().restartPageBlessing(activity);
                }
            }

            @Override
            public void onAdLoaded() {

            }
        }).setRewardState(state).loadAd(game).show();
    }

    private static void showDefaultRewardDialog(final Activity activity,
            final RewardState state, Game game, final RewardDoneCallback callback) {
        if (ContextUtils.isInvalid(activity) || CommonUtil.isNull(state)) {
            return;
        }

        final String staticsId = getStaticsId(state, game);
        reportStatics(staticsId, String.valueOf(state.getSignDay()), state.getId(), "show");

        final RewardDialog dialog = new RewardDialog(activity);
        dialog.setListener(new RewardDialog.RewardDialogListener() {

            @Override
            public void onClosed(boolean clickDouble) {
                if (!state.isFromDouble() || !state.isCanDouble()) {
                    notifyDone(callback);
                }
                // Reports "click" when the close came from the double button, otherwise "close".
                reportStatics(staticsId, String.valueOf(state.getSignDay()), state.getId(),
                        clickDouble ? "click" : "close");
                if (!CommonUtil.isNull(state) && state.isFromDouble()) {
                    BlessingManager.getInstance().restartPageBlessing(activity);
                }
            }

            @Override
            public void onDoubleRequested() {
                // The double button has its own statistics id, separate from the one used for the
                // dialog's show and close.
                final String staticsId = state.getDialogDoubleBtnStaticsId();
                reportStatics(staticsId, String.valueOf(state.getSignDay()), state.getId(),
                        "click");

                showVideoAd(activity, state.getVideoAdsType(), new AdResultCallback() {
                    @Override
                    public void onResult(Game game, boolean result) {
                        // Only a successful video continues. On failure the dialog stays open, and
                        // showVideoAd has already shown a toast.
                        if (result) {
                            dismissDialog(activity, dialog);
                            claimReward(activity, state, callback);
                        }
                    }
                });
            }

            @Override
            public void onAdError() {
            }
        }).setRewardState(state).loadAd(game).show();
    }

    /**
     * Asks the server to finish the extra task for state.getId(), passing fromDouble. Success
     * needs non-null data with code 0; anything else shows a toast and leaves the state unchanged.
     */
    private static void claimReward(final Activity activity,
            final RewardState state, final RewardDoneCallback callback) {
        if (CommonUtil.isNull(state) || CommonUtil.isNull(activity)) {
            return;
        }
        MainApi.getInstance().finishTaskExtra(activity.hashCode(), state.getId(), state.isFromDouble(),
                new ResponseCallback<ServerTask, StateAndMsg>() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg, Response response,
                            Exception e) {
                        ToastUtils.show(activity, "领取奖励失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(StateAndMsg bean, ServerTask data, Response response) {
                        if (CommonUtil.isNull(data) || data.code != 0) {
                            ToastUtils.show(activity, "领取奖励失败，请稍后重试");
                            return;
                        }

                        // These flags make the reopened dialog a doubled one that cannot be
                        // doubled again and whose close fires the done callback.
                        state.setCanDouble(false);
                        state.setFromDouble(true);
                        if (!CommonUtil.isNull(state)) {
                            // Coins from state.getCoin() are added locally only after the server
                            // confirms.
                            VirtualMoneyManager.getInstance().addCoin(state.getCoin(), null);
                        }
                        // Re-enters the whole flow, which loads a fresh ad from the double slot.
                        showRewardDialog(activity, state, callback);
                    }
                });
    }

    private static void reportStatics(String adsStaticsId, String scenics, String adsType,
            String action) {
        // An empty statistics id or action skips reporting, so states without ids are shown
        // without events.
        if (CommonUtil.isEmpty(adsStaticsId) || CommonUtil.isEmpty(action)) {
            return;
        }
        EventTracker.reportEvent(adsStaticsId, scenics, adsType, action);
    }
}
