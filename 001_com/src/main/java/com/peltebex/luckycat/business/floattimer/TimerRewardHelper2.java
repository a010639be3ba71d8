/*
 * Shows the coin reward dialog and runs the rewarded-video path for a doubled claim. showReward
 * opens the dialog with request code 1001. Confirming plays a video ad, and on success the dialog
 * is dismissed and a double settlement is requested, whose coins appear in a new dialog with code
 * 1002. Closing just dismisses the dialog. Every step rechecks the activity, since each one
 * follows an async callback.
 */
package com.peltebex.luckycat.business.floattimer;

import android.app.Activity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.floattimer.api.FloatTimerApiSecondary;
import com.peltebex.luckycat.business.floattimer.ui.TimerRewardDialog;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;

import okhttp3.Response;

/**
 * 计时奖励弹框工具
 */
public class TimerRewardHelper2 {


    /**
     * The parameter is a plain Activity despite its name, and num is the coin amount to display.
     */
    public static void showReward(Activity activityRef, int num) {
        if (ContextUtils.isInvalid(activityRef)) {
            return;
        }
        displayRewardDialog(activityRef, 1001, num);
    }

    private static void claimDoubleReward(Activity activity) {
        if (ContextUtils.isInvalid(activity)) {
            return;
        }
        // Tagged with the activity's hashCode. A failed or null result shows no second dialog.
        FloatTimerApiSecondary.getInstance().fetchDoubleSettlement(activity.hashCode(),
                new ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement>() {
                    @Override
                    public void onSuccess(TimeCoinSettlement timeCoinSettlement, ServerTimeCoinConfig serverTimeCoinConfig, Response response) {
                        if (timeCoinSettlement != null) {
                            // The follow-up dialog is built by the same method, so its confirm
                            // button offers the video path again.
                            displayRewardDialog(activity, 1002, timeCoinSettlement.getCoin());
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Response response, Exception e) {
                    }
                });
    }

    /**
     * Reports show, close and confirm clicks to EventTracker with the fixed event keys below.
     */
    private static void displayRewardDialog(Activity activity, int requestCode, int num) {
        if (ContextUtils.isInvalid(activity)) {
            return;
        }
        TimerRewardDialog dialog = new TimerRewardDialog(activity);
        dialog.showReward(requestCode, num);
        dialog.setRewardListener(new TimerRewardDialog.OnRewardActionListener() {
            @Override
            public void onRewardConfirm() {
                // 防止重复点击
                if (dialog.allowDismiss) {
                    return;
                }
                dialog.allowDismiss = true;
                EventTracker.reportActivity("mop_104984", "", "click");
                RewardAdHelper.showVideoAd(activity, "ttnews_timer_video", new RewardAdHelper.AdResultCallback() {
                    @Override
                    public void onResult(Game game, boolean result) {
                        if (ObjectUtils.isNull(dialog)) {
                            return;
                        }
                        // Reset on every ad result, so after a failed or skipped ad the user can
                        // tap confirm again.
                        dialog.allowDismiss = false;
                        if (result) {
                            // The first dialog is dismissed before the claim, so the doubled-coin
                            // dialog replaces it and does not stack on it.
                            dismissRewardDialog(activity, dialog);
                            claimDoubleReward(activity);
                        }
                    }
                });
            }

            @Override
            public void onRewardClose() {
                dismissRewardDialog(activity, dialog);
                EventTracker.reportActivity("mop_104983", "", "close");
            }
        });
        // Shown only after the listener is attached, so no click can arrive before it is set.
        dialog.show();
        EventTracker.reportActivity("mop_104983", "", "show");
    }

    /**
     * 移除奖励弹框
     */
    private static void dismissRewardDialog(Activity activity, TimerRewardDialog rewardDialog) {
        // Dismisses only while the activity is valid and the dialog is still showing, so a second
        // dismiss is harmless.
        if (ContextUtils.isInvalid(activity)) {
            return;
        }
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
    }
}
