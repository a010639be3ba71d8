/*
 * Runs the SMS step of phone binding. sendSmsCode requests a code and turns the send button on or
 * off from the result. bindPhone submits phone and code through AccountHelper; on success it posts
 * MOBILE_BIND_SUCCESS on the event bus, where BindPhonePresenter listens, then starts a mission
 * task and closes the screen.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.login.api.LoginApi;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.mine.ui.BMSmsActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

public class BindSmsPresenter extends LoadHintFragmentBase<BMSmsActivity> {


    public void sendSmsCode(String phone) {
        if (CommonUtil.isEmpty(phone)) return;
        LoginApi.getInstance().sendSmsCode(getView(), phone, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg data, ServerStateAndMsg responseData, Response response) {
                // After a code is sent the button stays disabled; in this class a failed send or a
                // failed bind re-enables it.
                getView().setSendEnabled(false);
            }

            @Override
            public void onError(String errorType, String msg, Response response, Exception e) {
                getView().setSendEnabled(true);

            }
        });
    }

    public void bindPhone(String phone, String code) {
        // A null or empty phone or code ends the call silently, with no message to the user.
        if (CommonUtil.isNullOrEmpty(phone) || CommonUtil.isNullOrEmpty(code)) return;
        AccountHelper.bindPhone(getView(), phone, code, new AccountHelper.AccountCallback() {
            @Override
            public void onSuccess(User user) {
                // The inherited appConfig holder is reused with its type overwritten; the post is
                // skipped when it or eventBus is null.
                if (appConfig != null && eventBus != null) {
                    appConfig.type = EventEnum.MOBILE_BIND_SUCCESS;
                    eventBus.post(appConfig);
                }
                MissionUtils.startTask(getView(), "200000070");
                getView().finishIfNeeded(true);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String errorType, String errorMsg) {
                // On failure the error view is hidden and sending is re-enabled so a new code can
                // be requested; a blank message gives no toast.
                getView().setErrorVisible(false);
                getView().setSendEnabled(true);
                if (CommonUtil.isEmpty(errorMsg)) return;
                ToastUtils.show(getView(), errorMsg);
            }
        });
    }
}
