/*
 * Runs the app's login flows: third-party platform authorization, account and password login,
 * carrier one-key login and visitor login, each ending by handing a User or a failure message to a
 * LoginCallback. Platform and account logins first ask the server through checkCancelledAccount
 * whether the identifier has a cancellation record, and may ask the user before going on. Each
 * server-side success except visitor login then passes through bindAccountWithConfirm, which may
 * ask to clear guest data, before UserManager is updated and the caller is told. One shared
 * instance from getInstance owns a single loading dialog that every flow uses. tryOneKeyLogin
 * falls back to the default login screen unless the AutoLoginManager set up by initOneKeyLogin
 * reports that init and number prefetch both succeeded.
 */
package com.peltebex.luckycat.business.login.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.sh.sdk.shareinstall.autologin.AutoLoginManager;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.LoginBtnListener;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.config.AuthLoginConfigs;
import com.peltebex.luckycat.business.login.helper.ThirdPartyLogin;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.click.ParamCallback;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginListener;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginResult;
import net.gaoxin.easttv.thirdplatform.login.model.PlatformUserInfo;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    private static final String LOG_TAG = "LoginManager";

    /**
     * 第三方平台授权，成功时回调授权凭证，失败或取消时回调空结果
     */
    public static void loginWithPlatform(final Context context, final ParamCallback<String, String> callback) {
        // A null context reports an empty result at once, without starting platform authorization.
        if (CommonUtil.isNull(context)) {
            ParamCallback.invokeEmpty(callback);
            return;
        }
        // Each of the three listener outcomes calls ThirdPlatformManager.release before reporting,
        // so the platform is released whether authorization succeeds, fails or is cancelled.
        ThirdPlatformManager.login(context, 2, false, true, new PlatformLoginListener() {
            @Override
            public void onSuccess(PlatformLoginResult loginResult) {

                LogHelper.e("LoginUtil--loginSuccess>>" + loginResult);
                ThirdPlatformManager.release();
                if (CommonUtil.isNull(loginResult)) {
                    ParamCallback.invokeEmpty(callback);
                    return;
                }
                PlatformUserInfo userInfo = loginResult.getUserInfo();
                // A result with no user info or an empty code counts as failure, so invokeWith
                // only ever receives a non-empty code.
                if (CommonUtil.isNull(userInfo) || CommonUtil.isEmpty(userInfo.getCode())) {
                    ParamCallback.invokeEmpty(callback);
                    return;
                }
                ParamCallback.invokeWith(callback, userInfo.getCode());
            }

            @Override
            public void onFailure(Exception exception) {
                LogHelper.e("LoginUtil--loginFailure>>" + exception);
                ThirdPlatformManager.release();
                ParamCallback.invokeEmpty(callback);
            }

            @Override
            public void onCancel() {
                LogHelper.e("LoginUtil--loginCancel");
                ThirdPlatformManager.release();
                ParamCallback.invokeEmpty(callback);
            }
        });
    }

    /**
     * 登录结果回调接口
     */
    public interface LoginCallback {
        void onSuccess(User user);

        /**
         * The message differs by flow: an empty string, a server code or message, "code:message"
         * from one-key login, or "otherWayLogin" when the user leaves the one-key page.
         */
        void onFailure(String message);
    }

    /**
     * Shared by every flow on this single instance. It is built lazily in showLoading and set back
     * to null when dismissLoading closes it while showing, or by release.
     */
    private LoadingDialog loadingDialog;

    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Showing is skipped when no activity can be resolved or the activity is finishing,
        // because a dialog cannot be attached to that window.
        Activity activity = ContextUtils.getActivity(context);
        if (CommonUtil.isNull(activity) || ContextUtils.isFinishing(activity)) {
            return;
        }
        // Dismissing first also clears the field when a dialog was showing, so the block below
        // builds a fresh dialog on the current context. A dialog that exists but is not showing is
        // kept and reused.
        dismissLoading();
        // Exceptions from building or showing the dialog are swallowed, so a loading dialog that
        // fails to appear does not stop the login request that follows.
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                loadingDialog = new LoadingDialog(context).create();
                loadingDialog.setCancelableOnTouchOutside(true);
                loadingDialog.setLayout(R.layout.dialog_loading).setGravity(Gravity.CENTER).applyWindowParams();
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the field only when the dialog was actually showing; any exception from dismiss is
     * ignored.
     */
    private void dismissLoading() {
        try {
            if (!CommonUtil.isNull(loadingDialog)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 通过第三方平台授权获取用户信息
     */
    public void loginWithLocalAccount(Context context, final LoginCallback callback) {
        // A null context fails at once with an empty message.
        if (CommonUtil.isNull(context)) {
            dispatchError(callback, "");
            return;
        }
        try {
            // Platform type 2 is used here. Cancel and error both show a toast and report failure,
            // and a null user on success also fails. A real user goes through dispatchUser, which
            // also cancels any pending one-key prefetch.
            ThirdPartyLogin.login(context, 2, new ThirdPartyLogin.ThirdPartyLoginCallback<User>() {
                @Override
                public void onCancel() {
                    ToastUtils.show(context, "");
                    dispatchError(callback, "");
                }

                @Override
                public void onSuccess(User user) {
                    if (CommonUtil.isNull(user)) {
                        dispatchError(callback, "");
                        return;
                    }
                    dispatchUser(callback, user);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ToastUtils.show(context, "");
                    dispatchError(callback, "");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the platform login is only logged; the callback
            // is not called in that case.
            LogHelper.e(e);
        }
    }

    /**
     * 平台可用时先授权，校验注销记录后再登录
     */

    public void loginSilently(final Context context, final LoginCallback callback) {
        if (CommonUtil.isNull(context)) {
            dispatchError(callback, "");
            return;
        }
        // If the platform app for type 2 is not installed, this reports failure and shows a toast
        // without attempting authorization.
        if (!ThirdPlatformManager.isInstalled(2, context)) {
            dispatchError(callback, "");
            ToastUtils.show(context, "");
            return;
        }
        // The chain runs authorize locally, then checkCancelledAccount with the platform user's
        // union id, then loginWithSavedUser on confirmation. Any failure or cancel along the way
        // reaches the caller as a failure with an empty message.
        loginWithLocalAccount(context, new LoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (CommonUtil.isNull(user)) {
                    dispatchError(callback, "");
                    return;
                }

                // String.valueOf(2) gives the type "2", and the union id is the token the server
                // checks for a cancellation record.
                checkCancelledAccount(context, String.valueOf(2), user.getUnionId(),
                        new ActionCallback() {
                            @Override
                            public void onConfirm() {
                                loginWithSavedUser(context, user, callback);
                            }

                            @Override
                            public void onCancel() {
                                dispatchError(callback, "");
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                dispatchError(callback, "");
            }
        });
    }

    /**
     * Sends the platform user to the server. The loading dialog covers the request and is
     * dismissed first in both branches, before any dialog or callback.
     */
    private void loginWithSavedUser(final Context context, final User user,
                                    final LoginCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(user)) {
            dispatchError(callback, "");
            return;
        }
        showLoading(context);
        LoginApi.getInstance().loginWithPlatform(hashCode(), 2, user,
                new ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User data, ServerUserBean stateAndMsg, Response response) {
                        dismissLoading();
                        if (CommonUtil.isNull(data)) {
                            dispatchError(callback, "");
                            return;
                        }
                        // Confirmation is needed only when the response bean exists and oldAccount
                        // equals "1". For example, oldAccount "0" or null skips the guest-clearing
                        // dialog, and bindAccountWithConfirm calls onConfirm straight away.
                        boolean needConfirm = !CommonUtil.isNull(stateAndMsg) && StringUtils2.equals(stateAndMsg.oldAccount,
                                "1");
                        bindAccountWithConfirm(context, needConfirm, "2", new LoginManager.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                ToastUtils.show(context, "");
                                // UserManager records the login with LOGIN_SUCCESS before the
                                // caller's callback runs, and the task start follows the callback.
                                UserManager.getInstance().login(data, EventEnum.LOGIN_SUCCESS);
                                dispatchUser(callback, data);
                                MissionUtils.startTask(context, "");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.show(context, "");
                                dispatchError(callback, "");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg, Response response, Exception e) {
                        dismissLoading();
                        ToastUtils.show(context, CommonUtil.isEmpty(msg) ? "" : msg);
                        // The toast shows the server message, or an empty string when there is
                        // none, while the caller receives the server code.
                        dispatchError(callback, code);
                    }
                });
    }

    /**
     * 账号登录，先校验注销记录再请求登录
     */
    public void loginWithAccount(final Context context, final String account,
                                 final String password, final LoginCallback callback) {
        // A null context or an empty account or password fails before any network request.
        if (CommonUtil.isNull(context) || StringUtils2.isEmpty(account) || StringUtils2.isEmpty(password)) {
            dispatchError(callback, "");
            return;
        }
        // Account logins use type "1", and the account itself is the token checked for a
        // cancellation record.
        checkCancelledAccount(context, String.valueOf(1), account, new ActionCallback() {
            @Override
            public void onConfirm() {
                loginWithCredentials(context, account, password, callback);
            }

            @Override
            public void onCancel() {
                dispatchError(callback, "");
            }
        });
    }

    /**
     * 检查账户近期是否有注销记录，有则弹窗由用户确认是否继续
     */
    private void checkCancelledAccount(final Context context, final String type,
                                       String token, final ActionCallback actionCallback) {
        // Missing context, type or token is treated as a cancel, so the caller still gets one of
        // its two callbacks.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(type) || CommonUtil.isEmpty(token)) {
            if (actionCallback != null) {
                actionCallback.onCancel();
            }
            return;
        }
        // The reply decides the path: a missing bean or data shows a toast and cancels, data.flag
        // false continues at once, and data.flag true shows the confirmation dialog below.
        LoginApi.getInstance().unbindAccount(hashCode(), type, token, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg data, ServerStateAndMsg stateAndMsg, Response response) {
                if (CommonUtil.isNull(stateAndMsg) || CommonUtil.isNull(stateAndMsg.data)) {
                    ToastUtils.show(context, "");
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                    return;
                }
                if (!stateAndMsg.data.flag) {
                    if (actionCallback != null) {
                        actionCallback.onConfirm();
                    }
                    return;
                }
                // The dialog's two buttons map one-to-one onto actionCallback, so going on after a
                // cancellation record is the user's decision.
                new CommonConfirmDialog(context).setTitleText("您的账户近期有过注销记录，再次注册无法获得新人奖励，确定继续注册吗？").setCancelText("").setConfirmText("").setListener(new CommonConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (actionCallback != null) {
                            actionCallback.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (actionCallback != null) {
                            actionCallback.onCancel();
                        }
                    }
                }).show();
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                // A failed lookup shows a toast and counts as a cancel, so login never goes ahead
                // without a server answer.
                ToastUtils.show(context, "");
                ActionCallback callback = actionCallback;
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * With needConfirm set and a non-empty accountType, onConfirm is reached only after the user
     * accepts the guest-clearing dialog and the queryUserType request succeeds. Declining or a
     * failed request leads to onCancel. Otherwise onConfirm runs synchronously; for example,
     * needConfirm false calls it at once.
     */
    private void bindAccountWithConfirm(final Context context, boolean needConfirm,
                                        final String accountType, final ActionCallback actionCallback) {
        if (needConfirm && !CommonUtil.isEmpty(accountType)) {
            confirmClearGuest(context, new CommonConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The response content is not examined, so any successful reply counts as
                    // confirmation.
                    LoginApi.getInstance().queryUserType(hashCode(), accountType,
                            new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                                @Override
                                public void onSuccess(StateAndMsg data, ServerStateAndMsg stateAndMsg, Response response) {
                                    if (!CommonUtil.isNull(actionCallback)) {
                                        actionCallback.onConfirm();
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg, Response response, Exception e) {
                                    if (!CommonUtil.isNull(actionCallback)) {
                                        actionCallback.onCancel();
                                    }
                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (!CommonUtil.isNull(actionCallback)) {
                        actionCallback.onCancel();
                    }
                }
            });
            return;
        }
        if (!CommonUtil.isNull(actionCallback)) {
            actionCallback.onConfirm();
        }
    }

    private void confirmClearGuest(final Context context, final CommonConfirmDialog.ConfirmListener listener) {
        // With a finishing context no dialog is shown and the listener is cancelled, so the login
        // does not go on.
        if (ContextUtils.isFinishing(context)) {
            if (!CommonUtil.isNull(listener)) {
                listener.onCancel();
            }
            return;
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        // The dialog is set not cancelable. The listener's onConfirm or onCancel carries the
        // decision on to bindAccountWithConfirm.
        dialog.setCancelable(false);
        dialog.setTitleText("登录后本机器中的“游客”账号信息将被清除是否继续？");
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Null-safe: with no callback the failure is dropped.
     */
    private void dispatchError(LoginCallback callback, String code) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure(code);
    }

    private void dispatchUser(LoginCallback callback, User user) {
        // Every success path cancels the pending one-key pre-login through here, even when the
        // callback is null, because the user is already logged in.
        cancelPreOneKeyLogin();
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(user);
    }

    private void cancelPreOneKeyLogin() {
        AutoLoginManager.getInstance().cancelPreAvoidPwdLogin();
    }

    /**
     * Receives the account and password from loginWithAccount as mobile and smsKey, and shows
     * loading for the request.
     */
    private void loginWithCredentials(final Context context, String mobile
            , String smsKey, final LoginCallback callback) {
        showLoading(context);
        LoginApi.getInstance().loginByMobile(hashCode(), mobile, smsKey,
                new ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User data, ServerUserBean stateAndMsg, Response response) {
                        dismissLoading();
                        if (CommonUtil.isNull(data)) {
                            dispatchError(callback, "");
                            return;
                        }
                        boolean needConfirm = !CommonUtil.isNull(stateAndMsg) && StringUtils2.equals(stateAndMsg.oldAccount,
                                "1");
                        bindAccountWithConfirm(context, needConfirm, "1", new LoginManager.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                ToastUtils.show(context, "");
                                // UserManager is updated before the caller is notified, the same
                                // order as the platform flow.
                                UserManager.getInstance().login(data, EventEnum.LOGIN_SUCCESS);
                                dispatchUser(callback, data);
                                MissionUtils.startTask(context, "");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.show(context, "");
                                dispatchError(callback, "");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg, Response response, Exception e) {
                        dismissLoading();
                        ToastUtils.show(context, CommonUtil.isEmpty(msg) ? "" : msg);
                        // Here the caller receives the server message, while the toast falls back
                        // to an empty string when the message is empty.
                        dispatchError(callback, msg);
                    }
                });
    }

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    private static LoginManager instance;

    public static LoginManager getInstance() {
        // Locking on the class makes concurrent first calls share one instance, and with it one
        // loading dialog and one set of one-key flags.
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
            return instance;
        }
    }


    protected AppEventHolder appBase = AppEventHolder.getInstance();

    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Set only after SDK init succeeds; later calls to initOneKeyLogin then just retry the number
     * prefetch.
     */
    private boolean oneKeyInitialized = false;
    /**
     * True while an init request is in flight, so repeated calls do not start a second init. Both
     * init callbacks clear it.
     */
    private boolean oneKeyIniting = false;

    /**
     * Dismisses the dialog and also drops the reference when it was not showing, so the next
     * showLoading builds a new dialog on its own context.
     */
    public void release() {
        dismissLoading();
        loadingDialog = null;
    }

    /**
     * 一键登录
     */
    public void tryOneKeyLogin(Activity activity, LoginCallback callback) {
        // A null activity returns without calling the callback.
        if (CommonUtil.isNull(activity)) {
            return;
        }
        AutoLoginManager.getInstance().getAvoidPwdLoginStatus(new AvoidPwdLoginStatusCallBack() {
            @Override
            public void callBack(boolean isInitSuccess, boolean isPreGetNumberSuccess, String operatorType) {
                LogHelper.e(LOG_TAG + "isInitSuccess>>" + isInitSuccess + ">>isPreGetNumberSuccess>>" + isPreGetNumberSuccess + ">>operatorType" + operatorType);
                // Any one of failed init, failed prefetch or operator type "-1" opens the default
                // login page instead; the callback is not called on this path.
                if (!isInitSuccess || !isPreGetNumberSuccess || StringUtils2.equals(operatorType, "-1")) {
                    IntentNavigator.openLoginDefault(activity);
                    return;
                }
                doOneKeyLogin(activity, callback);
            }
        });
    }

    private void doOneKeyLogin(Activity activity, LoginCallback callback) {
        // Opens the SDK's authorization page. A token goes to loginWithToken, and a failure or a
        // choice of another way is reported and redirected.
        AutoLoginManager.getInstance().doAvoidPwdLogin(activity, new AvoidPwdLoginListener() {
            //授权页视图点击回调
            @Override
            public void onViewClicked(int i) {
            }

            @Override
            public void onGetLoginTokenSuccess(String operatorType, String token, String secureMobile) {
                LogHelper.d(LOG_TAG + "operatorType>>" + operatorType + ">>secureMobile>>" + secureMobile);
                loginWithToken(activity, callback, operatorType, token, secureMobile);
            }

            @Override
            public void onGetLoginTokenFaild(String operatorType, String code, String errorMsg) {
                LogHelper.d(LOG_TAG + "operatorType>>" + operatorType + ">>code>>" + code + ">>errorMsg>>" + errorMsg);
                // The caller gets code and message joined by a colon, for example code "500" and
                // message "timeout" give "500:timeout".
                dispatchError(callback, code + ":" + errorMsg);
                // For code "1001" only the callback and closing the operator page happen. Any
                // other code also shows a toast and opens the default login page.
                if (!StringUtils2.equals(code, "1001")) {
                    ToastUtils.show(activity, "一键登录失败，请选择其他登录方式");
                    IntentNavigator.openLoginDefault(activity);
                }
                AutoLoginManager.getInstance().closeOperatorActivity();
            }

            //点击其他方式登录回调
            @Override
            public void onOtherWayLogin() {
                LogHelper.d(LOG_TAG + "onOtherWayLogin");
                // The fixed marker "otherWayLogin" lets the caller tell this choice apart from
                // real failures before the default login page opens.
                dispatchError(callback, "otherWayLogin");
                AutoLoginManager.getInstance().closeOperatorActivity();
                IntentNavigator.openLoginDefault(activity);
            }

        });
    }

    /**
     * 初始化一键登录
     */
    public void initOneKeyLogin(Context context) {
        // Skipped for a null context, for a VIP user, or while an init is already running.
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (UserManager.getInstance().isVip()) {
            return;
        }
        if (oneKeyIniting) {
            return;
        }
        if (oneKeyInitialized) {
            // Once initialized, only a failed prefetch is retried, so the SDK is never initialized
            // twice after a success.
            if (!AutoLoginManager.getInstance().isPreGetNumberSuccess()) {
                AutoLoginManager.getInstance().preAvoidPwdLogin(null);
            }
            return;
        }
        oneKeyIniting = true;
        AutoLoginManager.getInstance().initAvoidPwd(context, false, new AvoidPwdLoginInitListener() {
            @Override
            public void onInitSuccess() {
                //授权页配置，登录按钮点击时显示、结束时关闭loading
                LoginBtnListener listener = new LoginBtnListener() {
                    @Override
                    public void onLoginBtnClickStart(Context context, boolean checkBoxVal) {
                        // With the checkbox unchecked, a toast appears and no loading is shown.
                        // Otherwise loading stays up until onLoginBtnClickEnd dismisses it, using
                        // the context the SDK passes in.
                        if (!checkBoxVal) {
                            ToastUtils.show(context, "");
                            return;
                        }
                        showLoading(context);
                    }

                    @Override
                    public void onLoginBtnClickEnd() {
                        dismissLoading();
                    }
                };
                // The theme, with the button listener, is set before the flags flip and the
                // prefetch starts, so the first authorization page already uses it.
                AutoLoginManager.getInstance().setThemeConfig(AuthLoginConfigs.buildThemeConfig(listener));
                oneKeyIniting = false;
                oneKeyInitialized = true;
                // The prefetch is started without a listener; its result is read later through
                // getAvoidPwdLoginStatus in tryOneKeyLogin.
                AutoLoginManager.getInstance().preAvoidPwdLogin(null);
            }

            @Override
            public void onInitError(String errorMsg) {
                // Only the in-progress flag is cleared, so the next initOneKeyLogin call attempts
                // a full init again.
                oneKeyIniting = false;
            }
        });
    }

    private void loginWithToken(Context context, LoginCallback callback, String operatorType, String token, String secureMobile) {
        // Sends the operator type, the key from CommonUtils.getShareInstallKey, the token and
        // secureMobile to the server in one request.
        LoginApi.getInstance().loginByOperator(hashCode(), operatorType, CommonUtils.getShareInstallKey(context), token, secureMobile, new ResponseCallback<ServerUserBean, User>() {
            @Override
            public void onSuccess(User data, ServerUserBean stateAndMsg, Response response) {
                if (CommonUtil.isNull(data)) {
                    dispatchError(callback, "");
                    return;
                }
                // The operator page is closed only after the server returns a user; a null user
                // reports failure and leaves the page open.
                AutoLoginManager.getInstance().closeOperatorActivity();
                // Unlike the other flows, this one reads accountType rather than oldAccount to
                // decide whether the guest-clearing confirmation is needed.
                boolean needConfirm = !CommonUtil.isNull(stateAndMsg) && StringUtils2.equals(stateAndMsg.accountType, "1");
                bindAccountWithConfirm(context, needConfirm, "1", new LoginManager.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.show(context, "");
                        UserManager.getInstance().login(data, EventEnum.LOGIN_SUCCESS);
                        dispatchUser(callback, data);
                        MissionUtils.startTask(context, "");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show(context, "");
                        dispatchError(callback, "");
                        // Declining the confirmation also reopens the default login page, so the
                        // user can pick another way after the operator page closes.
                        IntentNavigator.openLoginDefault(context);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(context, "一键登录失败，请选择其他登录方式");
                // A server failure is reported as "code:msg", then the default login page opens
                // and the operator page closes.
                dispatchError(callback, code + ":" + msg);
                IntentNavigator.openLoginDefault(context);
                AutoLoginManager.getInstance().closeOperatorActivity();
            }
        });

    }

    /**
     * Visitor login shows no loading dialog and does no cancellation check or guest-clearing
     * confirmation. Success logs the user into UserManager, caches the user, then reports it, and
     * failure passes the server message.
     */
    public void fetchRemoteUser(Context context, LoginCallback callback) {
        LoginApi.getInstance().visitorLogin(hashCode(), new ResponseCallback<ServerUserBean, User>() {
            @Override
            public void onSuccess(User data, ServerUserBean stateAndMsg, Response response) {
                UserManager.getInstance().login(data, EventEnum.LOGIN_SUCCESS);
                UserManager.getInstance().cacheUser(data);
                dispatchUser(callback, data);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                dispatchError(callback, msg);
            }
        });
    }
}
