/*
 * Presenter for the phone bind page opened by AccountHelper. It uses the registry entry keyed by
 * the page's extra tag: entering the page calls resumeOne on it, and a successful bind dispatches
 * an event to it before the page finishes. It also requests SMS codes and shows the server's
 * message or fallback text.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.login.api.LoginApi;
import com.peltebex.luckycat.business.mine.ui.WdPhoneBindActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

/**
 * 绑定手机号页面的业务。
 *
 */
public class WdPhoneBindPresenter extends LoadHintFragmentBase<WdPhoneBindActivity> {

    public void ensureLoadHintManager() {
        launchWechatLogin();
    }

    private void launchWechatLogin() {
        // Asks the registry to resume the entry stored under this page's extra tag.
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().getExtraTag());
    }

    private void launchWechatBind() {
        // Dispatches an empty event type and empty data to the entry under the extra tag.
        ActivityHandlerRegistry.getInstance().dispatchEventTo(getView(), getView().getExtraTag(), "", "");
    }

    public void sendVerifyCode(String mobile) {
        if (CommonUtil.isEmpty(mobile)) {
            ToastUtils.show(getView(), "请输入手机号");
            return;
        }
        // The presenter's own hash code tags this request, unlike the context or view hash codes
        // used elsewhere.
        LoginApi.getInstance().sendSmsCode(Integer.valueOf(hashCode()), mobile,
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                        ToastUtils.show(getView(), "验证码已发送");
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // An empty server message falls back to the generic retry text.
                        ToastUtils.show(getView(), CommonUtil.isEmpty(message) ? "获取验证码失败，请稍后重试" : message);
                    }
                });
    }

    public void bindPhone(final String mobile, final String verifyCode) {
        // Empty input returns silently with no toast, so AccountHelper's own empty-input error is
        // never reached from here.
        if (CommonUtil.isEmpty(mobile) || CommonUtil.isEmpty(verifyCode)) {
            return;
        }
        AccountHelper.bindPhone(getView(), mobile, verifyCode, new AccountHelper.AccountCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(User user) {
                // The shared appConfig holder is reused to post MOBILE_BIND_SUCCESS, which
                // UserCenterPresenter handles. The post is skipped if the holder or the bus is
                // null.
                if (null != appConfig && null != eventBus) {
                    appConfig.type = EventEnum.MOBILE_BIND_SUCCESS;
                    eventBus.post(appConfig);
                }
                // The dispatch happens before the page finishes, so the registered entry gets the
                // event while the page still exists.
                launchWechatBind();
                getView().finishIfNeeded(true);
            }

            @Override
            public void onError(String code, String msg) {
                // The send button is enabled again so the user can retry.
                getView().setSendButtonEnabled(true);
                // AccountHelper's local failures arrive with an empty message, so this fallback is
                // what the user sees; for example, a null context shows "绑定失败,请重试".
                ToastUtils.show(getView(), CommonUtil.isEmpty(msg) ? "绑定失败,请重试" : msg);
            }
        });
    }
}
