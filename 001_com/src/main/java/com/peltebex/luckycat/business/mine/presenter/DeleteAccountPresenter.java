/*
 * Account deletion flow. A confirmation dialog leads to deleteAccount, which shows a loading
 * dialog and calls LoginApi.logout. On success it clears the local session through UserManager and
 * closes the screen. A separate method opens the deletion information web page.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.login.api.LoginApi;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.ui.DeleteAccountActivity;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

/**
 * 注销账号
 */
public class DeleteAccountPresenter extends LoadHintFragmentBase<DeleteAccountActivity> {

    public void ensureLoadHintManager() {
        // Opens LOGOUT_PAGE_URL with an empty title.
        IntentNavigator.openWebNewsSimple(getView(),
                "",
                LuckyCatConstants.LOGOUT_PAGE_URL,
                true,
                false,
                true,
                true);
    }

    /**
     * 确认是否注销账号
     */
    public void confirmDeleteAccount() {
        // The cancel button carries the confirm-deletion label and the confirm button the back-out
        // label, so deletion runs from onCancel and onConfirm has an empty body.
        new CommonConfirmDialog(getView())
                .setTitleText("小主！若遇到问题可以先尝试联系客服解决哦")
                .setCancelText("确认注销")
                .setConfirmText("我再想想")
                .setListener(new CommonConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        EventTracker.reportActivity("mop_104972", "", "click");
                        //调注销接口
                        deleteAccount();
                    }
                }).show();

    }

    /**
     * 调注销接口
     */
    private void deleteAccount() {
        // Passing null means no earlier dialog is dismissed. The result is null when the view is
        // not a valid activity, and dismissLoading accepts that.
        LoadingDialog loading = LoadingDialogHelper.showLoading(getView(), null);
        LoginApi.getInstance().logout(getView().hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg data, ServerStateAndMsg responseData, Response response) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getView(), "注销成功");
                // The local session is cleared only after the server confirms, and the tracking
                // event is sent before the screen closes.
                UserManager.getInstance().logout();
                EventTracker.reportActivity("mop_104973", "", "show");
                getView().finishIfNeeded(true);
            }

            @Override
            public void onError(String errorType, String msg, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loading);
                // The server message is shown when present, otherwise a fixed failure text; the
                // screen stays open for another attempt.
                ToastUtils.show(getView(), ObjectUtils.isEmpty(msg) ? "注销失败" : msg);
            }
        });

    }
}
