/*
 * Builds RewardState objects and routes them to the right reward dialog. showCountedReward picks
 * one of two branches: while current <= total it shows a doubleable dialog through RewardAdHelper;
 * otherwise it loads a native ad first and then shows WaterFullNumberDialog. showStaticReward
 * always shows a non-doubleable dialog. Dialog show, click and close events go through
 * sendStatics, which drops empty ids.
 */
package com.peltebex.luckycat.business.health.presenter;

import android.app.Activity;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.dialog.WaterFullNumberDialog;
import com.peltebex.luckycat.common.util.CommonUtils;

public class HealthRewardHelper {


    /**
     * Shows a video ad on a fixed slot and passes the caller's callback straight through.
     */
    public static void showDoubleVideoReward(final Activity activity, final RewardAdHelper.AdResultCallback callback) {
        RewardAdHelper.showVideoAd(activity, "health_drink_squat_shoulder_double_video", callback);
    }
    /**
     * Width is the screen width minus the dialog's side margins. The dialog appears only from the
     * native ad callback, with the loaded Game.
     */
    private static void showRewardAds(final Activity activity, final RewardState state, final RewardAdHelper.RewardDoneCallback callback) {
        if (ContextUtils.isFinishing(activity) || CommonUtil.isNull(state)) {
            return;
        }
        int width = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - 2 * CommonUtils.getDimension2(R.dimen.dialog_water_full_number_ads_margin_lr));
        RewardAdHelper.loadNativeAd(activity, state.getAdsType(), width, new RewardAdHelper.AdGameCallback() {
            @Override
            public void onGameLoaded(final Game ads) {
                HealthRewardHelper.showRewardDialog(activity, state, ads, callback);
            }
        });
    }

    /**
     * Example: current 3 and total 8 takes the doubleable branch, carrying the id and coin.
     * Current 9 and total 8 takes the other branch, which stores operate count 9 and sets no id or
     * coin.
     */
    public static void showCountedReward(final Activity activity, final String dot, final int current, final int total, final String coin, final RewardAdHelper.RewardDoneCallback callback) {
        if (ContextUtils.isFinishing(activity)) {
            return;
        }

        RewardState state = new RewardState();
        state.setAdsType("health_drink_squat_shoulder_double_img");
        if (current <= total) {
            state.setId(dot);
            state.setVideoAdsType("health_drink_video");
            state.setDoubleAdsType("health_drink_squat_shoulder_double_img");
            state.setDialogStaticsId("mop_10285");
            state.setDialogDoubleBtnStaticsId("mop_10285");
            state.setDoubleStaticsId("mop_10304");
            state.setDoubleNoAdsStaticsId("mop_10356");
            state.setCanDouble(true);
            state.setCoin(coin);

            RewardAdHelper.showRewardDialog(activity, state, callback);
        } else {
            state.setCanDouble(false);
            state.setDialogStaticsId("mop_10305");
            state.setDialogNoAdsStaticsId("mop_10357");
            state.setOperateCount(current);

            showRewardAds(activity, state, callback);
        }
    }


    /**
     * Sets no id and disables doubling. The caller supplies both tracking ids.
     */
    public static void showStaticReward(final Activity activity, final String coin, final String dialogStat, final String dialogNoAdsStat, final RewardAdHelper.RewardDoneCallback callback) {
        RewardState state = new RewardState();
        state.setAdsType("health_drink_squat_shoulder_double_img");
        state.setDialogStaticsId(dialogStat);
        state.setDialogNoAdsStaticsId(dialogNoAdsStat);
        state.setCanDouble(false);
        state.setCoin(coin);

        RewardAdHelper.showRewardDialog(activity, state, callback);
    }


    /**
     * The tracking id depends on whether an ad loaded: a null ads value uses the no-ads id. Each
     * dialog reports "show" first, then "click" when closed with double or "close" otherwise.
     */
    private static void showRewardDialog(final Activity activity, final RewardState state, final Game ads, final RewardAdHelper.RewardDoneCallback callback) {
        if (ContextUtils.isFinishing(activity) || CommonUtil.isNull(state)) {
            return;
        }

        String statId = CommonUtil.isNull(ads) ? state.getDialogNoAdsStaticsId() : state.getDialogStaticsId();
        sendStatics(statId, "", state.getId(), "show");

        new WaterFullNumberDialog(activity).setListener(new WaterFullNumberDialog.FullNumberDialogListener() {
            @Override
            public void onAdShown() {

            }

            @Override
            public void onCloseWithDouble(boolean isDouble) {
                // The callback is skipped only when the state is both from-double and can-double.
                // Both showCountedReward's ad branch and showStaticReward set canDouble false, so
                // their callbacks always run.
                if ((!state.isFromDouble() || !state.isCanDouble()) && !CommonUtil.isNull(callback)) {
                    callback.onDone();
                }
                String event = isDouble ? "click" : "close";
                sendStatics(CommonUtil.isNull(ads) ? state.getDialogNoAdsStaticsId() : state.getDialogStaticsId(), "", state.getId(), event);
            }
        }).setRewardState(state).loadAd(ads).show();
    }

    /**
     * Nothing is reported when the id or the event is empty. For example, an empty no-ads id with
     * no ad loaded sends nothing.
     */
    private static void sendStatics(String staticsId, String staticsName, String category, String event) {
        if (CommonUtil.isEmpty(staticsId) || CommonUtil.isEmpty(event)) {
            return;
        }

        EventTracker.reportEvent(staticsId, staticsName, category, event);
    }
}
