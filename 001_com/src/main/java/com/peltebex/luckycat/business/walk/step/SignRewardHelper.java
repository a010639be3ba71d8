/*
 * Runs the daily sign-in reward flow: requestSign asks the server for the reward, credits the
 * coins, loads a native ad and then shows a sign dialog. From that dialog the user can watch a
 * rewarded video to claim a doubled reward, which ends in a reward dialog that can offer the video
 * again. Each dialog is opened from an ad listener whose shown flag lets only the first ad event
 * through. One RewardState object is carried through every step and changed along the way: its ad
 * type switches between the sign slot and the sign-video slot, and it is marked as doubled once
 * the double claim succeeds.
 */
package com.peltebex.luckycat.business.walk.step;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsListenerAdapter;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlot;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlotAdapter;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.dialog.RewardDialog;
import com.peltebex.luckycat.common.dialog.SignRewardDialog;
import com.peltebex.luckycat.common.util.CommonUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到奖励流程工具类
 * 负责签到/奖励领取的核心流程
 *
 * @see com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2
 **/
public class SignRewardHelper {

    /**
     * 结果回调接口
     **/
    public interface ResultCallback<T> {
        /**
         * 成功回调
         *
         * @param data 回调数据
         */
        void onResult(T data);

        /**
         * 失败回调
         */
        void onEmpty();
    }

    /**
     * 请求领取签到奖励
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void requestSign(FragmentActivity context, ResultCallback<String> callback) {
        // A destroyed or invalid activity ends the flow before any request, and the caller hears
        // onEmpty as the no-reward outcome.
        if (ContextUtils.isInvalid(context)) {
            notifySuccess(callback);
            return;
        }
        // The activity's hashCode tags the request, and false marks it as the base claim, where
        // claimDoubleReward passes true.
        MissionUtils.requestReward(
                context.hashCode(), false,
                new ResponseCallback<String, RewardState>() {
                    @Override
                    public void onSuccess(RewardState rewardState, String data, Response response) {
                        // A successful response without a body counts as no reward, so the caller
                        // gets onEmpty and no dialog or coins follow.
                        if (CommonUtil.isNull(rewardState)) {
                            notifySuccess(callback);
                            return;
                        }
                        // The caller gets onResult with an empty string before the dialog appears,
                        // so it learns only that a reward was granted, not its amount.
                        notifyEmptyResult(callback);
                        InviteBindManager.unbindInvite();
                        // The state is marked doublable and tagged with the sign ad slot, which
                        // showSignDialog reads to pick the native ad to load.
                        rewardState.setCanDouble(true);
                        rewardState.setAdsType("task_center_sign");
                        showSignDialog(context, rewardState);
                        // Coins are credited locally right away, whether or not the dialog ever
                        // shows or the user doubles.
                        VirtualMoneyManager.getInstance().addCoin(rewardState.getCoin(), null);
                        postSignSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // Any request failure, including network errors, is reported as onEmpty,
                        // the same as a missing reward.
                        notifySuccess(callback);
                    }
                });
    }

    /**
     * 显示签到弹窗
     *
     * @param rewardState 奖励状态
     */
    private static void showSignDialog(FragmentActivity context, RewardState rewardState) {
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardState)) {
            return;
        }
        // The ad width is the screen width minus the left and right dialog margins. For example, a
        // 1080 px screen with a 40 px margin gives 1080 - 80 = 1000 px; the height passed is 0.
        final int contentWidth = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - CommonUtils.getDimension2(R.dimen.dialog_sign_reward_ads_margin_lr) * 2.0F);
        // The sign dialog opens once, on the first of the ad loading, failing or being clicked;
        // only a loaded ad is passed on as the game.
        AdsNativeContainerManagerV2.sharedInstance()
                .loadSlotAds(context, rewardState.getAdsType(),
                        new AdsListenerAdapter<Game>() {
                            // Each load gets a fresh listener with its own flag, so one reward
                            // yields at most one sign dialog.
                            private boolean shown;

                            @Override
                            public AdsSlot getSlot() {
                                return new AdsSlotAdapter() {
                                    @Override
                                    public AdsSize getAdsInfo() {
                                        return new AdsSize(contentWidth, 0.0F);
                                    }
                                };
                            }

                            @Override
                            public void onItemClicked(Game game) {
                            }

                            @Override
                            public void onAdClicked() {
                                handleResult(null);
                            }

                            @Override
                            public void onAdLoaded(Game game) {
                                handleResult(game);
                            }

                            @Override
                            public void onAdShown(Game game) {
                            }

                            @Override
                            public void onAdFailed() {
                                handleResult(null);
                            }

                            private void handleResult(Game game) {
                                if (shown) {
                                    return;
                                }
                                shown = true;
                                showSignRewardDialog(context, rewardState, game);
                            }
                        }
                );
    }

    /**
     * 发送签到成功事件
     */
    private static void postSignSuccess() {
        try {
            AppEventHolder eventHolder = AppEventHolder.obtain();
            EventBus eventBus = EventBus.getDefault();
            // The event is posted only when a holder could be obtained. Any exception from
            // obtaining or posting it is swallowed, so a failed broadcast does not interrupt the
            // sign flow.
            if (null != eventHolder && null != eventBus) {
                eventHolder.type = EventEnum.SIGN_SUCCESS;
                eventBus.post(eventHolder);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 关闭奖励弹窗
     *
     * @param rewardDialog 奖励弹窗
     */
    private static void dismissRewardDialog(Activity context, RewardDialog rewardDialog) {
        // Dismissing is skipped for a gone activity or a dialog that is no longer showing, so a
        // late video callback does not dismiss twice or touch a dead window.
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardDialog) || !rewardDialog.isShowing()) {
            return;
        }
        rewardDialog.dismiss();
    }

    /**
     * 关闭签到弹窗
     *
     * @param signRewardDialog 签到弹窗
     */
    private static void dismissSignDialog(Activity context, SignRewardDialog signRewardDialog) {
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(signRewardDialog) || !signRewardDialog.isShowing()) {
            return;
        }
        signRewardDialog.dismiss();
    }

    /**
     * 显示奖励弹窗（加倍后）
     *
     * @param context     上下文
     * @param rewardState 奖励状态
     */
    public static void showRewardDialog(FragmentActivity context, RewardState rewardState) {
        // Reached from claimDoubleReward after the doubled coins are credited. Like showSignDialog
        // it first loads a native ad, but it sizes the ad with the reward-dialog margin.
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardState)) {
            return;
        }
        String adsType =
                rewardState.isFromDouble() ? rewardState.getDoubleAdsType() : rewardState.getAdsType();
        final int contentWidth =
                (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr) * 2.0F);
        // The slot comes from the state's current ad type, which claimDoubleReward has reset to
        // the sign slot before calling here.
        AdsNativeContainerManagerV2.sharedInstance()
                .loadSlotAds(context, rewardState.getAdsType(),
                        new AdsListenerAdapter<Game>() {
                            // As with the sign dialog, the first of loaded, failed or clicked
                            // opens the reward dialog, and later ad events are ignored.
                            private boolean shown;

                            @Override
                            public AdsSlot getSlot() {
                                return new AdsSlotAdapter() {
                                    @Override
                                    public AdsSize getAdsInfo() {
                                        return new AdsSize(contentWidth, 0.0F);
                                    }
                                };
                            }

                            @Override
                            public void onItemClicked(Game game) {
                            }

                            @Override
                            public void onAdClicked() {
                                handleResult(null);
                            }

                            @Override
                            public void onAdLoaded(Game game) {
                                handleResult(game);
                            }

                            @Override
                            public void onAdShown(Game game) {
                            }

                            @Override
                            public void onAdFailed() {
                                handleResult(null);
                            }

                            private void handleResult(Game game) {
                                if (shown) {
                                    return;
                                }
                                shown = true;
                                displayRewardDialog(context, rewardState, game);
                            }
                        }
                );
    }

    /**
     * 事件跟踪上报
     *
     * @param eventId   事件ID
     * @param eventType 事件类型
     */
    private static void reportEvent(String eventId, String eventType) {
        // An empty id or type means nothing is reported.
        if (CommonUtil.isEmpty(eventId) || CommonUtil.isEmpty(eventType)) {
            return;
        }
        EventTracker.reportActivity(eventId, "", eventType);
    }

    /**
     * 显示签到奖励弹窗
     *
     * @param context     上下文
     * @param rewardState 奖励状态
     * @param game        广告依附载体
     */
    private static void showSignRewardDialog(FragmentActivity context, RewardState rewardState, Game game) {
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardState)) {
            return;
        }
        // The sign dialog's show and close events share one id and differ only in the type string;
        // the double click has its own id.
        reportEvent("wrist_10006", "show");
        final SignRewardDialog signRewardDialog = new SignRewardDialog(context);
        signRewardDialog.setListener(new SignRewardDialog.SignRewardListener() {

            @Override
            public void onDoubleClick() {
                reportEvent("wrist_10007", "click");
                // Switching the state to the video slot makes the rewarded video load from that
                // slot; claimDoubleReward switches it back afterwards.
                rewardState.setAdsType("task_center_sign_video");
                RewardAdHelper.showVideoAd(
                        context,
                        rewardState.getAdsType(),
                        new RewardAdHelper.AdResultCallback() {
                            @Override
                            public void onResult(Game game, boolean isSuccess) {
                                // If the video did not end in success, the sign dialog stays open
                                // and no double claim is made.
                                if (!isSuccess) {
                                    return;
                                }
                                // The sign dialog is closed before the double claim, so the reward
                                // dialog that follows does not stack on top of it.
                                dismissSignDialog(context, signRewardDialog);
                                claimDoubleReward(context, rewardState);
                            }
                        }
                );
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onCloseClick() {
                reportEvent("wrist_10006", "close");
            }
        }).setRewardState(rewardState).loadAd(game).show();
    }

    /**
     * 回调空字符串结果
     *
     * @param callback 回调
     */
    private static void notifyEmptyResult(ResultCallback<String> callback) {
        // A null callback is allowed; the result is simply dropped.
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onResult("");
    }

    /**
     * 请求领取双倍奖励
     *
     * @param context     上下文
     * @param rewardState 奖励状态
     */
    private static void claimDoubleReward(FragmentActivity context, RewardState rewardState) {
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardState)) {
            return;
        }
        // true asks the server for the doubled reward under the same activity tag.
        MissionUtils.requestReward(
                context.hashCode(), true,
                new ResponseCallback<String, RewardState>() {
                    @Override
                    public void onSuccess(RewardState doubleRewardState, String data, Response response) {
                        // If the server returns no state, the coin amount from the earlier claim
                        // is kept and is what gets credited below.
                        if (!CommonUtil.isNull(doubleRewardState)) {
                            rewardState.setCoin(doubleRewardState.getCoin());
                        }
                        // After doubling, the state can no longer be doubled and is flagged as
                        // coming from the double claim, which the reward dialog checks on close.
                        // The ad type returns to the sign slot for the next native ad.
                        rewardState.setCanDouble(false);
                        rewardState.setFromDouble(true);
                        rewardState.setAdsType("task_center_sign");
                        VirtualMoneyManager.getInstance().addCoin(rewardState.getCoin(), null);
                        // The coins are credited before the reward dialog starts loading its ad.
                        showRewardDialog(context, rewardState);
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // On failure the server message is shown, or a fixed prompt when the
                        // message is empty. The state is left unchanged.
                        ToastUtils.show(
                                context,
                                CommonUtil.isEmpty(message) ? "领取奖励失败，请稍后重试" : message
                        );
                    }
                });
    }

    /**
     * 显示奖励弹窗
     *
     * @param context     上下文
     * @param rewardState 奖励状态
     * @param game        广告依附载体
     */
    private static void displayRewardDialog(FragmentActivity context, RewardState rewardState, Game game) {
        if (ContextUtils.isInvalid(context) || CommonUtil.isNull(rewardState)) {
            return;
        }
        reportEvent("wrist_10009", "show");
        RewardDialog rewardDialog = new RewardDialog(context);
        final RewardDialog reformat = rewardDialog;
        reformat.setListener(new RewardDialog.RewardDialogListener() {

            @Override
            public void onAdError() {
            }

            @Override
            public void onDoubleRequested() {
                // A double request from the reward dialog goes through the same video slot. On
                // success it runs claimDoubleReward again, which opens a new reward dialog.
                rewardState.setAdsType("task_center_sign_video");
                RewardAdHelper.showVideoAd(context, rewardState.getAdsType(),
                        new RewardAdHelper.AdResultCallback() {
                            @Override
                            public void onResult(Game game, boolean isSuccess) {
                                if (!isSuccess) {
                                    return;
                                }
                                dismissRewardDialog(context, reformat);
                                claimDoubleReward(context, rewardState);
                            }
                        });
            }

            @Override
            public void onClosed(boolean isComposite) {
                reportEvent("wrist_10009", "close");
                // Closing the dialog restarts the page blessing only when the dialog was reached
                // through a double claim.
                if (!CommonUtil.isNull(rewardState) && rewardState.isFromDouble()) {
                    BlessingManager.getInstance().restartPageBlessing(context);
                }
            }
        }).setRewardState(rewardState).loadAd(game).show();
    }

    /**
     * 通知结果为空
     *
     * @param callback 回调
     */
    private static void notifySuccess(ResultCallback<String> callback) {
        // Reports the no-reward outcome through onEmpty. requestSign uses it for an invalid
        // activity, an empty response and a failed request.
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onEmpty();
    }
}
