/*
 * Shows the home page reward popup for a RewardState. showRewardPopup loads a native ad for the
 * state's ad type and then chooses either a full-screen ad dialog or a RewardDialog. In the
 * RewardDialog, the double button plays a rewarded video. When it succeeds, claimDoubleReward asks
 * WalkApi for the doubled reward, adds the coins and calls showRewardPopup again with the new
 * state marked as from-double. Show, click and close events are reported by reportReward. Closing
 * either dialog ticks RefreshScheduler and fires notifyRefresh.
 */
package com.peltebex.luckycat.business.walk.step;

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
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.dialog.RewardDialog;
import com.peltebex.luckycat.common.dialog.RewardFullScreenAdDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

/**
 * 奖励弹窗展示辅助类。
 * <p>
 * 这里集中管理首页各个入口的奖励弹窗逻辑，包括：
 * 1. 根据广告类型加载原生广告并展示奖励弹窗
 * 2. 处理观看广告获得双倍奖励
 * 3. 展示全屏广告
 */
public class RewardPopupHelper {

    /**
     * 展示奖励弹窗
     *
     * @param activity    上下文
     * @param rewardState 奖励状态信息，包含广告类型和奖励金额
     */
    public static void showRewardPopup(final Activity activity,
                                       final RewardState rewardState) {

        // Also ends the double-reward chain: a null result from claimDoubleReward stops here with
        // no popup.
        if (ContextUtils.isActivityDestroyed(activity)
                || CommonUtil.isNull(rewardState)) {
            return;
        }

        final String adsType = rewardState.isFromDouble()
                ? rewardState.getDoubleAdsType()
                : rewardState.getAdsType();
        // The ad width is the screen width minus the dialog margin on both sides. For example, a
        // 1080 px screen with a 40 px margin gives 1000. The height is passed as 0f.
        int width = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext())
                - CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr) * 2);
        AdsNativeContainerManagerV2.sharedInstance().loadSlotAds(activity,
                rewardState.getAdsType(),
                new AdsListenerAdapter<Game>() {

                    // The first of loaded, clicked or failed shows the popup and later events are
                    // ignored, so each load call produces at most one dialog.
                    private boolean shown;

                    private AdsSlot createSlot() {
                        return new AdsSlotAdapter() {
                            @Override
                            public AdsSize getAdsInfo() {
                                return new AdsSize(width, 0f);
                            }
                        };
                    }

                    private void showAd(Game ad) {
                        if (shown) {
                            return;
                        }
                        shown = true;
                        // AdsUtils decides between the full-screen dialog and the normal reward
                        // dialog from the state and the ad.
                        if (AdsUtils.shouldShowFullScreen(rewardState, ad)) {
                            showFullScreenAd(activity, rewardState, ad);
                        } else {
                            showRewardDialog(activity, rewardState, ad);
                        }
                    }

                    @Override
                    public void onAdLoaded(Game ad) {
                        showAd(ad);
                    }

                    @Override
                    public void onAdClicked() {
                        // A click or a failure shows the popup with no ad, which also makes
                        // reportReward choose the no-ad event ids.
                        showAd(null);
                    }

                    @Override
                    public void onItemClicked(Game ad) {

                    }

                    @Override
                    public void onAdFailed() {
                        showAd(null);
                    }

                    @Override
                    public void onAdShown(Game game) {

                    }

                    @Override
                    public AdsSlot getSlot() {
                        return createSlot();
                    }
                });
    }

    /**
     * 关闭奖励弹窗
     *
     * @param activity 上下文
     * @param dialog   奖励弹窗
     */
    private static void dismissDialog(Activity activity,
                                      RewardDialog dialog) {
        if (ContextUtils.isActivityDestroyed(activity)
                || CommonUtil.isNull(dialog)) {
            return;
        }
        // Dismisses only a dialog that is still showing, on a live activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 领取双倍奖励
     *
     * @param activity    上下文
     * @param rewardState 奖励状态信息，包含广告类型和奖励金额
     */
    private static void claimDoubleReward(final Activity activity,
                                          final RewardState rewardState) {
        if (CommonUtil.isNull(rewardState)
                || CommonUtil.isNull(activity)) {
            return;
        }
        WalkApi.getInstance()
                .claimRewardByKey(activity.hashCode(),
                        rewardState.getKey(),
                        new ResponseCallback<ServerStateAndMsg, RewardState>() {

                            @Override
                            public void onSuccess(RewardState data, ServerStateAndMsg response, Response headers) {
                                // The doubled result is marked from-double with type
                                // "home_double_finish_reward", and its coins are added before the
                                // popup shows it. Null data skips this, and showRewardPopup then
                                // returns without a popup.
                                if (!CommonUtil.isNull(data)) {
                                    data.setFromDouble(true);
                                    data.setAdsType("home_double_finish_reward");
                                    VirtualMoneyManager.getInstance().addCoin(data.getCoin(), null);
                                }
                                showRewardPopup(activity, data);
                            }

                            @Override
                            public void onError(String msg, String message, Response response, Exception e) {
                                // Falls back to a fixed message when the server gives none.
                                ToastUtils.show(activity,
                                        CommonUtil.isEmpty(message) ? "领取奖励失败，请稍后重试" : message);

                            }
                        });
    }

    /**
     * 上报奖励行为事件。
     *
     * @param rewardState 奖励状态信息，包含广告类型和奖励金额
     * @param action      事件类型（show / click / close）
     * @param ad          广告详细信息，可为空
     */
    private static void reportReward(final RewardState rewardState,
                                     final String action,
                                     final Game ad) {
        if (CommonUtil.isNull(rewardState)
                || CommonUtil.isEmpty(rewardState.getAdsType())
                || CommonUtil.isEmpty(action)) {
            return;
        }
        String adsType = rewardState.getAdsType();
        String reportId;
        // The event id depends on the ads type and on whether an ad is present. Any other type,
        // including "home_double_finish_reward", maps to "" and nothing is reported.
        switch (adsType) {
            case "home_luck_reward":
                if (CommonUtil.isNull(ad)) {
                    reportId = "mop_10339";
                } else {
                    reportId = "mop_10081";
                }
                break;
            case "home_btn_reward":
                if (CommonUtil.isNull(ad)) {
                    reportId = "mop_10340";
                } else {
                    reportId = "mop_10080";
                }
                break;
            case "home_step_reward":
                if (CommonUtil.isNull(ad)) {
                    reportId = "mop_10341";
                } else {
                    reportId = "mop_10082";
                }
                break;
            default:
                reportId = "";
        }
        if (CommonUtil.isEmpty(reportId)) {
            return;
        }
        EventTracker.reportActivity(reportId, "", action);
    }

    /**
     * 展示奖励对话框
     *
     * @param activity    上下文
     * @param rewardState 奖励状态信息，包含广告类型和奖励金额
     * @param ad          广告信息，可为空
     */
    private static void showRewardDialog(final Activity activity,
                                         final RewardState rewardState,
                                         final Game ad) {
        if (ContextUtils.isActivityDestroyed(activity)
                || CommonUtil.isNull(rewardState)) {
            return;
        }
        // The show event is reported before the dialog is built, using the same ad-present rule as
        // close and click.
        reportReward(rewardState, "show", ad);

        final RewardDialog dialog = new RewardDialog(activity);
        dialog.setListener(new RewardDialog.RewardDialogListener() {
            @Override
            public void onDoubleRequested() {
                /** 双倍点击 */
                EventTracker.reportActivity("mop_10083", "", "click");
                // The reward dialog stays open unless the video reports success; only then is it
                // dismissed and the double reward claimed.
                RewardAdHelper.showVideoAd(activity, "home_double_reward", new RewardAdHelper.AdResultCallback() {
                    @Override
                    public void onResult(Game gameAd, boolean success) {
                        // 视频播放成功时再关闭弹窗
                        if (success) {
                            dismissDialog(activity, dialog);
                            claimDoubleReward(activity, rewardState);
                        }
                    }
                });
            }

            @Override
            public void onClosed(boolean isDouble) {
                // A close that came from the double action is reported as "click"; a plain close
                // is reported as "close".
                String action;
                if (isDouble) {
                    action = "click";
                } else {
                    action = "close";
                }
                reportReward(rewardState, action, ad);
                // tick() sends onTick and restarts the heartbeat timer if it is stopped.
                // notifyRefresh then sends onRefresh.
                RefreshScheduler.getInstance().tick();
                RefreshScheduler.getInstance().notifyRefresh();
                // The page blessing restarts only when the closed popup was showing a doubled
                // reward.
                if (!CommonUtil.isNull(rewardState) && rewardState.isFromDouble()) {
                    BlessingManager.getInstance().restartPageBlessing(activity);
                }
            }

            @Override
            public void onAdError() {

            }
        }).setRewardState(rewardState)
                .loadAd(ad)
                .show();
    }

    /**
     * 展示全屏广告奖励。
     *
     * @param activity    上下文
     * @param rewardState 奖励状态信息，包含广告类型和奖励金额
     * @param ad          广告信息
     */
    private static void showFullScreenAd(final Activity activity,
                                         final RewardState rewardState,
                                         final Game ad) {
        if (ContextUtils.isActivityDestroyed(activity)
                || CommonUtil.isNull(rewardState)) {
            return;
        }
        reportReward(rewardState, "show", ad);
        // The full-screen dialog has no double button. Closing it reports "close" and runs the
        // same refresh and blessing steps as the reward dialog.
        new RewardFullScreenAdDialog(activity).setListener(new RewardFullScreenAdDialog.RewardFullScreenAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onClose() {
                        reportReward(rewardState, "close", ad);
                        RefreshScheduler.getInstance().tick();
                        RefreshScheduler.getInstance().notifyRefresh();
                        if (!CommonUtil.isNull(rewardState) && rewardState.isFromDouble()) {
                            BlessingManager.getInstance().restartPageBlessing(activity);
                        }
                    }
                }
        ).setRewardState(rewardState)
                .loadAd(ad)
                .show();
    }


}
