/*
 * Runs the drink-water action. loadDrinkSport requests sport type 1 behind a loading dialog,
 * credits the returned coins locally, shows a counted reward dialog through HealthRewardHelper,
 * and reapplies the view theme. When the reward flow ends, or its inputs are missing,
 * ensureLoadHintManager refetches sport data with type "1" and binds it to the view.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.Sport;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerHealthSport;
import com.peltebex.luckycat.serverbean.ServerSport;

import okhttp3.Response;

/**
 * description : 补充喝水
 */
public class HealthDrinkWaterPresenter extends LoadHintFragmentBase<HealthDrinkWaterActivity> {


    /**
     * Needs a view plus non-empty count and coin. Otherwise it skips the dialog but still
     * refreshes. An empty total falls back to 8. For example, todayNum "3" with an empty maxNum
     * gives current 3 and total 8, so showCountedReward takes its doubling branch because 3 <= 8.
     */
    private void showDrinkReward(String taskId, String coin, String count, String total) {
        if (CommonUtil.isNull(getView()) || CommonUtil.isEmpty(count) || CommonUtil.isEmpty(coin)) {
            ensureLoadHintManager();
            return;
        }

        int maxTotal = CommonUtil.isEmpty(total) ? 8 : NumberParser.parseInt(total);
        HealthRewardHelper.showCountedReward(getActivity(), taskId, NumberParser.parseInt(count), maxTotal, coin, new RewardAdHelper.RewardDoneCallback() {
            @Override
            public void onDone() {
                ensureLoadHintManager();
            }
        });
    }

    /**
     * On error it binds null rather than keeping the previous Sport.
     */
    public void ensureLoadHintManager() {
        if (CommonUtil.isNull(getView())) {
            return;
        }

        HealthApi2.getInstance().fetchSportData(getView(),"1", new ResponseCallback<ServerSport, Sport>() {

            @Override
            public void onSuccess(Sport data, ServerSport additions, Response response) {
                getView().bindSport(data);
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                getView().bindSport(null);
            }
        });
    }

    public void loadDrinkSport() {

        // Held as a final local so both callbacks can dismiss the same dialog.
        final LoadingDialog loadingDialog = LoadingDialogHelper.showLoading(getActivity(), null);
        HealthApi2.getInstance().fetchSportByType(hashCode(), 1, new ResponseCallback<ServerHealthSport, HealthSport>() {
            @Override
            public void onSuccess(HealthSport data, ServerHealthSport additions, Response response) {
                // The coin is credited locally before the loading dialog is dismissed and before
                // the reward dialog shows. A null result credits nothing and shows no dialog.
                if (!CommonUtil.isNull(data)) {
                    VirtualMoneyManager.getInstance().addCoin(data.getCoin(), null);
                }
                LoadingDialogHelper.dismissLoading(loadingDialog);
                if (!CommonUtil.isNull(data)) {
                    showDrinkReward(data.getTaskId(), data.getCoin(), data.getTodayNum(), data.getMaxNum());
                }
                // Runs whether or not data was null.
                getView().applyTheme();
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                // On failure the server message is toasted, and neither the reward nor the refresh
                // runs.
                ToastUtils.show(getActivity(), message);
            }
        });
    }
}
