/*
 * Presenter for VerificationCodeLoginActivity. sendSmsCode asks LoginApi for an SMS code and
 * reports the result with a toast. login passes the number and code to
 * LoginManager.loginWithAccount. Both methods reject empty input with a toast before any request
 * is made. After a successful login the presenter notifies ActivityHandlerRegistry with the page
 * and its extra tag and then finishes the page. onDestroy calls resumeOne and releases
 * LoginManager. Unlike LoginPresenter, it does not use the event bus and does not post a cancel
 * event.
 */
package com.peltebex.luckycat.business.login.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.login.api.LoginApi;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.login.ui.VerificationCodeLoginActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

public class VerificationCodeLoginPresenter extends LoadHintFragmentBase<VerificationCodeLoginActivity>  {

    @Override
    public void onDestroy() {

        // getView() and its tag are read before super.onDestroy() while the activity is still
        // attached.
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().applyTheme());
        LoginManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * The acquisition of verification codes
     *
     * @param mobile
     */
    public void sendSmsCode(String mobile) {
        // An empty number stops here with a hint toast, so no request is sent.
        if (CommonUtil.isEmpty(mobile)) {
            ToastUtils.show(getView(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        // Besides the number and the callback, the request also takes this presenter's hashCode()
        // as its first argument.
        LoginApi.getInstance()
                .sendSmsCode(hashCode(), mobile, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                // Inside the anonymous callback, "this" is the callback itself, so the outer
                // presenter is reached as VerificationCodeLoginPresenter.this.
                ToastUtils.show(VerificationCodeLoginPresenter.this.getView(), "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
            }

            @Override
            public void onError(String s, String message, Response response, Exception exception) {
                // A non-empty server message is shown as it is. When CommonUtil.isEmpty reports it
                // empty, the fixed fallback text is shown instead.
                String errorMsg = CommonUtil.isEmpty(message) ? "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" : message;
                ToastUtils.show(VerificationCodeLoginPresenter.this.getView(), errorMsg);
            }
        });
    }

    /**
     * Log in
     *
     * @param mobile
     * @param code
     */
    public void login(String mobile, String code) {
        // The number is checked before the code, so when both are empty only the phone hint
        // appears.
        if (CommonUtil.isEmpty(mobile)) {
            ToastUtils.show(getView(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        if (CommonUtil.isEmpty(code)) {
            ToastUtils.show(getView(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return;
        }
        // The context comes from getContext() here, not from getView().
        LoginManager.getInstance().loginWithAccount(getContext(), mobile, code, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                // Success dispatches to the registry with the page and its tag and then finishes
                // the page. onFailure is empty, so a failed login gives no feedback from this
                // presenter.
                ActivityHandlerRegistry.getInstance().dispatchEventTo(VerificationCodeLoginPresenter.this.getView(), VerificationCodeLoginPresenter.this.getView().applyTheme(), null, null);
                VerificationCodeLoginPresenter.this.getView().finishIfNeeded(true);

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * These are the same values as LoginPresenter.TYPE_TERMS and TYPE_PROTOCOL, declared
     * separately for this page's links.
     */
    public static final int TYPE_TERMS = 1001;
    public static final int TYPE_PROTOCOL = 1002;

    /**
     * Click on the link within the agreement
     *
     * @param type {@link #TYPE_TERMS} for the user terms, {@link #TYPE_PROTOCOL} for the privacy agreement
     */
    public void onClickLink(int type) {
        // Nothing opens when ContextUtils reports the activity as invalid.
        if (ContextUtils.isContextInvalid(getView())) {
            return;
        }

        // A type other than the two constants does nothing.
        switch (type) {
            case TYPE_TERMS://User terms
                IntentNavigator.openUserAgreement(getView());
                break;
            case TYPE_PROTOCOL://Privacy agreement
                IntentNavigator.openPrivacyPolicy(getView());
                break;
            default:
                break;
        }
    }
}
