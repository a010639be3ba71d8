/*
 * Runs the reward flow of the squat completion screen. claimAfterAd plays a rewarded video through
 * HealthRewardHelper and, only when the ad reports success, asks the server to finish the view's
 * task. A response with code 0 then credits coins and opens the static reward dialog, whose
 * completion tells the view it was doubled and restarts page blessing. refreshWallet separately
 * reloads the wallet and pushes the coin and cash strings to the view. The same key string is
 * carried unchanged through every step.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.health.view.HealthSquatCompleteView;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.manager.RewardAdHelper.RewardDoneCallback;
import com.peltebex.luckycat.business.manager.RewardAdHelper.AdResultCallback;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.serverbean.ServerTask;

import okhttp3.Response;

public class SquatCompletePresenter extends LoadHintViewBase<HealthSquatCompleteView> {

    public void claimAfterAd(String key) {
        HealthRewardHelper.showDoubleVideoReward(getActivity(), new AdResultCallback() {
            @Override
            public void onResult(Game game, boolean success) {
                // A failed ad ends the flow here, so no server request is made and no coins are
                // credited.
                if (!success) return;
                claimTaskReward(key);
            }
        });
    }

    private void claimTaskReward(String key) {
        String taskId = getView().getTaskId();

        // Checked before the network call, so a missing task id shows the failure toast instead of
        // sending a request.
        if (ObjectUtils.isEmpty(taskId)) {
            ToastUtils.show(getContext(), "领取奖励失败,请稍后重试");
            return;
        }

        MainApi.getInstance().finishTaskExtra(hashCode(), taskId, true, new ResponseCallback<ServerTask, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg msg, ServerTask task, Response response) {
                // A null task and a nonzero code both count as failure. Coins are added only after
                // the server accepts, and the reward dialog opens after addCoins.
                if (!ObjectUtils.isNull(task) && task.code == 0) {
                    VirtualMoneyManager.getInstance().addCoins(key, null);
                    showDoubleDialog(key);
                } else {
                    ToastUtils.show(getContext(), "领取奖励失败，请稍后重试");
                }
            }

            @Override
            public void onError(String msg, String errorCode, Response response, Exception e) {
                ToastUtils.show(getContext(), "领取奖励失败，请稍后重试");
            }
        });
    }

    public void refreshWallet(String key) {
        VirtualMoneyManager.getInstance().requestWallet(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onSuccess(Wallet wallet, String coin, String cash) {
                getView().updateCoins(key, coin, cash);
            }

            // Wallet errors are ignored, so the view keeps whatever coin and cash values it
            // already showed.
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    private void showDoubleDialog(String key) {
        HealthRewardHelper.showStaticReward(getActivity(), key,
                getView().getDoubleDialogStaticsId(),
                getView().getDoubleDialogNoAdsStaticsId(), new RewardDoneCallback() {
                    @Override
                    public void onDone() {
                        // The view is told first, and then blessing is restarted with the same
                        // activity.
                        getView().onDoubled();
                        BlessingManager.getInstance().restartPageBlessing(getActivity());
                    }
                });
    }
}
