/*
 * Runs the raise-arm action for HealthShoulderFrameLayout. ensureLoadHintManager shows a loading
 * dialog, requests sport type 2 and credits the returned coins. claimReward then asks
 * VirtualMoneyManager for the wallet and shows the completion view with both the wallet and the
 * sport. Any failure dismisses the loading dialog, resets the view and toasts.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.view.HealthShoulderFrameLayout;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerHealthSport;

import okhttp3.Response;

/**
 * description : 举臂
 */
public class HealthShoulderPresenter extends LoadHintViewBase<HealthShoulderFrameLayout> {


    /**
     * Kept in a field because the dialog is dismissed several callbacks later, inside claimReward.
     */
    private LoadingDialog loadingDialog;

    /**
     * The wallet is requested even when healthSport is null. In that case success only resets the
     * view instead of showing completion.
     */
    private void claimReward(final HealthSport healthSport) {
        VirtualMoneyManager.getInstance().requestCoins(new VirtualMoneyManager.VirtualMoneyListener() {

            @Override
            public void onError(int resultCode) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                getView().resetState();
                ToastUtils.show(getActivity(), "请求失败");
            }

            @Override
            public void onSuccess(Wallet data, String extraKey, String message) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                if (CommonUtil.isNull(healthSport)) {
                    getView().resetState();
                    return;
                }
                getView().showSquatComplete(data, healthSport);
            }
        });
    }

    public void ensureLoadHintManager() {
        loadingDialog = LoadingDialogHelper.showLoading(getActivity(), null);
        HealthApi2.getInstance().fetchSportByType(getView().hashCode(), 2, new ResponseCallback<ServerHealthSport, HealthSport>() {
            @Override
            public void onSuccess(HealthSport data, ServerHealthSport additions, Response response) {
                if (!CommonUtil.isNull(data)) {
                    VirtualMoneyManager.getInstance().addCoin(data.getCoin(), null);
                }
                // Runs even when data is null, so the loading dialog is always closed by
                // claimReward's callbacks.
                claimReward(data);
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                getView().resetState();
                ToastUtils.show(getActivity(), "请求失败");
            }
        });
    }
}
