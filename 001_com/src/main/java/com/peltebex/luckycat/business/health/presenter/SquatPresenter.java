/*
 * Runs the squat result flow for a HealthSquatFrameLayout view. ensureLoadHintManager opens a
 * loading dialog, fetches the sport record of type 3 and credits its coins. submitSport then
 * reloads the wallet so the completion view gets the fresh Wallet along with the sport. Every exit
 * path dismisses the same loadingDialog, and a failure at either request resets the view with
 * refresh and shows a failed-request toast.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.view.HealthSquatFrameLayout;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerHealthSport;

import okhttp3.Response;

public class SquatPresenter extends LoadHintViewBase<HealthSquatFrameLayout> {

    /**
     * Set by ensureLoadHintManager before the fetch starts and dismissed by whichever callback
     * ends the chain, so it must exist before any callback runs.
     */
    private LoadingDialog loadingDialog;

    /**
     * 刷新钱包后展示完成页
     */
    private void submitSport(HealthSport sport) {
        VirtualMoneyManager.getInstance().requestWallet(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onSuccess(Wallet wallet, String coin, String cash) {
                // Dismissed before the null check, so the dialog closes whether the completion
                // view or a plain refresh follows.
                LoadingDialogHelper.dismissLoading(loadingDialog);
                if (CommonUtil.isNull(sport)) {
                    getView().refresh();
                    return;
                }
                getView().showCompleteView(wallet, sport);
            }

            @Override
            public void onError(int errorCode) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                // A wallet failure is handled like a fetch failure: the view resets rather than
                // showing a completion page without a wallet.
                getView().refresh();
                ToastUtils.show(getContext(), "请求失败");
            }
        });
    }

    public void ensureLoadHintManager() {
        loadingDialog  = LoadingDialogHelper.showLoading(getContext(), null);
        HealthApi2.getInstance().fetchSportByType(getView().hashCode(), 3, new ResponseCallback<ServerHealthSport, HealthSport>() {
            @Override
            public void onSuccess(HealthSport sport, ServerHealthSport sports, Response response) {
                // A null sport skips the coin update but still goes on to the wallet refresh,
                // which then resets the view instead of showing the completion page.
                if (!CommonUtil.isNull(sport)) {
                    // addCoins is issued before submitSport, so the wallet request is always sent
                    // after the credit call.
                    VirtualMoneyManager.getInstance().addCoins(sport.getCoin(), null);
                }
                submitSport(sport);
            }

            @Override
            public void onError(String msg, String errorCode, Response response, Exception e) {
                // On fetch failure no coins are added and no wallet request is made; the chain
                // ends here.
                LoadingDialogHelper.dismissLoading(loadingDialog);
                getView().refresh();
                ToastUtils.show(getContext(), "请求失败");
            }
        });
    }
}
