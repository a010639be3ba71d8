/*
 * Static helpers for red packet rewards. showRewardVideo plays a rewarded video and reports
 * success through RewardResultCallback, and showRewardAd opens RewardAdHelper's reward dialog for
 * a coin amount. Both stop early when the activity is finished.
 */
package com.peltebex.luckycat.business.redpacket.presenter;

import android.app.Activity;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;

/**
 * 激励视频展示辅助类
 */
public class RewardHelper {

    /**
     * 显示激励视频 此激励视频为直接播放激励视频
     */
    public static void showRewardVideo(final Activity activity, final RewardResultCallback callback) {
        // A finished activity still gets a false result rather than no call.
        if(ContextUtils.isActivityFinished(activity)) {
            notifyRewardResult(callback, false);
            return;
        }
        RewardAdHelper.showVideoAd(activity, "red_packet_reward_video", new RewardAdHelper.AdResultCallback() {
            @Override
            public void onResult(Game game, boolean success) {
                notifyRewardResult(callback, success);
            }
        });
    }

    /**
     * 显示奖励对话框
     */
    public static void showRewardAd(final Activity activity, final String coin, boolean useAltStatics, final RewardAdHelper.RewardDoneCallback callback) {
        // Unlike showRewardVideo, this path returns without calling the callback when the activity
        // is finished or coin is empty.
        if(ContextUtils.isActivityFinished(activity)) {
            return;
        }
        if(ObjectUtils.isEmptyString(coin)) {
            return;
        }
        RewardState ctx = new RewardState();
        ctx.setAdsType("red_packet_reward");
        // Doubling is always off in the dialog state; useAltStatics only switches between the two
        // pairs of statistics ids.
        ctx.setCanDouble(false);
        ctx.setCoin(coin);
        ctx.setDialogStaticsId(useAltStatics ? "mop_10222" : "mop_10223");
        ctx.setDialogNoAdsStaticsId(useAltStatics ? "mop_10342" : "mop_10343");
        RewardAdHelper.showRewardDialog(activity, ctx, callback);
    }

    /**
     * 发送回调结果
     */
    private static void notifyRewardResult(RewardResultCallback callback, boolean success) {
        // A null callback is allowed and simply gets no result.
        if(ObjectUtils.isNull(callback)) {
            return;
        }
        callback.onResult(success);
    }

    public interface RewardResultCallback {
        void onResult(boolean success);
    }
}
