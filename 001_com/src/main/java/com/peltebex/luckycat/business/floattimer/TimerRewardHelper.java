/*
 * Shows the reward dialog after a timed coin settlement and offers to double it. Confirming plays
 * a video ad; when the ad succeeds, the dialog closes and a double settlement is requested, whose
 * result opens a second dialog of type 1002. Each step first checks that the activity is still
 * valid, since network and ad callbacks can arrive after it is gone.
 */
package com.peltebex.luckycat.business.floattimer;

import android.app.Activity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.floattimer.api.FloatTimerApi;
import com.peltebex.luckycat.business.floattimer.ui.TimerRewardDialog;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;

import okhttp3.Response;

public class TimerRewardHelper {
    public static void showRewardDialog(Activity activity, int coins) {
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }

        // 1001 is the type for the first reward; the doubled reward uses 1002.
        showDialog(activity, 1001, coins);
    }

    private static void requestDoubleReward(final Activity activity) {
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }

        FloatTimerApi.getInstance()
                .fetchDoubleSettlement(activity.hashCode(), new ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement>() {
                    @Override
                    public void onSuccess(TimeCoinSettlement timeCoinSettlement,
                                          ServerTimeCoinConfig serverTimeCoinConfig,
                                          Response response) {
                        // A null settlement or an error shows nothing.
                        if (timeCoinSettlement != null) {
                            showDialog(activity, 1002, timeCoinSettlement.getCoin());
                        }
                    }

                    @Override
                    public void onError(String code,
                                        String msg,
                                        Response response,
                                        Exception exception) {

                    }
                });
    }

    private static void showDialog(final Activity activity, int rewardType, int coins) {
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }

        final TimerRewardDialog dialog = new TimerRewardDialog(activity);
        dialog.showReward(rewardType, coins);
        dialog.setRewardListener(new TimerRewardDialog.OnRewardActionListener() {
            @Override
            public void onRewardConfirm() {
                // allowDismiss works as an in-flight flag: it is true while an ad plays, and
                // further confirm clicks return here.
                if (dialog.allowDismiss) {
                    return;
                }

                dialog.allowDismiss = true;
                EventTracker.reportActivity("mop_104984", "", "click");

                RewardAdHelper.showVideoAd(activity, "ks_timer_video", new RewardAdHelper.AdResultCallback() {
                    @Override
                    public void onResult(Game game, boolean isSuccess) {
                        if (ObjectUtils.isNull(dialog)) {
                            return;
                        }
                        // Reset whatever the ad result, so a failed ad lets the user confirm
                        // again; only a successful ad closes the dialog and asks for the doubled
                        // coins.
                        dialog.allowDismiss = false;
                        if (isSuccess) {
                            dismissDialog(activity, dialog);
                            requestDoubleReward(activity);
                        }
                    }
                });
            }

            @Override
            public void onRewardClose() {
                dismissDialog(activity, dialog);
                EventTracker.reportActivity("mop_104983", "", "close");
            }
        });
        // The listener is attached before show, so clicks are handled from the first frame.
        dialog.show();

        EventTracker.reportActivity("mop_104983", "", "show");
    }

    /**
     * Skips the dismiss when the activity is invalid or the dialog is null; the isShowing check
     * avoids dismissing a dialog that is not on screen.
     */
    private static void dismissDialog(Activity activity, TimerRewardDialog dialog) {
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }

        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
