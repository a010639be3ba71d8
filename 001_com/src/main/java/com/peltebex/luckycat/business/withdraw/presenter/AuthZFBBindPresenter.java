/*
 * Presenter for the Alipay binding screen. It asks LoginApi for an SMS code and submits the bind
 * form through WithdrawApi, tagging each request with its own hashCode. When the code request
 * fails, it shows the server message, or a default failure text if the message is empty.
 */
package com.peltebex.luckycat.business.withdraw.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.login.api.LoginApi;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.withdraw.api.WithdrawApi;
import com.peltebex.luckycat.business.withdraw.ui.AuthZFBActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

public class AuthZFBBindPresenter extends LoadHintFragmentBase<AuthZFBActivity> {


    public void sendVerifyCode(String mobile) {
        // Only failure is handled here; a successful send has no override.
        LoginApi.getInstance().sendSmsCode(hashCode(), mobile, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                ToastUtils.show(getView(), CommonUtil.isEmpty(message) ? "获取验证码失败，请稍后重试" : message);
            }
        });
    }

    /*绑定支付宝*/
    public void bindAlipay(String userName, String alipayAccount, String mobile, String code) {
        // If any field is blank, it returns without a request. The mobile number is checked but is
        // not sent with the bind.
        if (CommonUtil.isBlank(userName) || CommonUtil.isBlank(alipayAccount) || CommonUtil.isBlank(mobile) || CommonUtil.isBlank(code)) {
            return;
        }
        // The account id comes from the current user; the SMS code is sent as verCode.
        WithdrawApi.getInstance().bindAccount(hashCode(), UserManager.getInstance().getAccId(), userName, alipayAccount, code, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverData, Response response) {
            }

            @Override
            public void onError(String url, String cause, Response response, Exception exception) {
            }
        });
    }
}
