/*
 * Runs the Alipay withdrawal authorization chain. It loads user info, requires platform-10 data
 * and refreshes the stored pay accounts. It then either reports an existing Alipay account or
 * starts SDK authorization and submits its result for binding. Each step is an asynchronous call
 * whose callback starts the next one. Results reach the caller through an AuthFlowCallback as
 * onBoundAccount, onAuthorized, or onResult with CODE_OFFLINE or CODE_FAILED. The current user's
 * wallet is shared state: updateWallet writes it after every successful query, and
 * checkAccountState reads it. Most failures also show a toast.
 */
package com.peltebex.luckycat.business.withdraw.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.pay.AuthSdkManager;
import com.peltebex.luckycat.business.manager.pay.callback.AuthSdkCallback;
import com.peltebex.luckycat.business.manager.pay.result.AuthSdkResult;
import com.peltebex.luckycat.business.manager.pay.PayAccountApi;
import com.peltebex.luckycat.business.mine.presenter.UserInfoLoader;
import com.peltebex.luckycat.business.withdraw.api.WithdrawApi;
import com.peltebex.luckycat.common.bean.PresentAccount;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.bean.enumparams.AccountType;
import com.peltebex.luckycat.serverbean.ServerPayAccounts;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * <p>
 * 【提现 -- 支付宝授权】流程辅助类
 * 只包含一些流程的操作，复杂的逻辑还是放在页面去做，定义一些相关接口
 */
public class WithdrawAuthHelper {

    public static final int CODE_OFFLINE = -1;  // 伪离线
    public static final int CODE_FAILED = -2;   // 失败（授权、绑定账号）

    /**
     * 检测离线、用户信息、支付宝信息、授权信息、绑定信息等
     */
    public static void authorize(Activity activity, AuthFlowCallback callback) {
        // Passing true lets a user with no Alipay account go on to SDK authorization.
        authorize(activity, callback, true);
    }

    /**
     * 检测离线、用户信息、支付宝信息、授权信息、绑定信息等
     */
    public static void authorize(Activity activity, AuthFlowCallback callback, boolean updateUserInfo) {
        // updateUserInfo never skips loading user info, which always runs. It only decides whether
        // a missing Alipay account leads to SDK authorization (true) or ends in CODE_FAILED
        // (false).
        if (ContextUtils.isActivityInvalid(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        // Non-VIP users are treated as offline: a toast, CODE_OFFLINE, and no request.
        if (!UserManager.getInstance().isVip()) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_off_line));
            notifyCallback(callback, CODE_OFFLINE);
            return;
        }

        // 【获取用户信息 --> 授权 --> 绑定】
        loadUserThenAuthorize(activity, callback, updateUserInfo);
    }

    /**
     * 查询转账支付账号
     */
    public static void queryPayAccounts(Context context, AuthFlowCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }

        if (!UserManager.getInstance().isVip()) {
            ToastUtils.show(context, context.getString(R.string.withdraw_auth_off_line));
            notifyCallback(callback, CODE_OFFLINE);
            return;
        }

        // On success, the fetched wallet replaces the stored account list before onAuthorized
        // fires, so the callback reads fresh state. Here onAuthorized means only that the query
        // succeeded.
        PayAccountApi.getInstance().queryPayAccounts(context.hashCode(), new ResponseCallback<ServerPayAccounts, Wallet>() {
            @Override
            public void onSuccess(Wallet wallet, ServerPayAccounts server, Response response) {
                updateWallet(wallet);
                notifyAuthorized(callback);
            }

            @Override
            public void onFailure(String url, String code, Response response, Exception exp) {
                // The base handler runs first, then a toast and CODE_FAILED.
                super.onFailure(url, code, response, exp);
                ToastUtils.show(context, context.getString(R.string.withdraw_auth_query_pay_account_error));
                notifyCallback(callback, CODE_FAILED);
            }
        });
    }

    /**
     * 解绑支付宝
     */
    public static void unbindAlipay(Context context, SimpleAuthCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }

        // Success shows a toast and notifies the caller, then refreshes the stored accounts with a
        // null callback, which the notify helpers allow. The caller is told before that refresh
        // completes.
        WithdrawApi.getInstance().unbindAccount(context.hashCode(), UserManager.getInstance().getAccId(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg server, Response response) {
                ToastUtils.show(context, context.getString(R.string.withdraw_auth_unbind_success));
                notifySuccess(callback);
                // 更新用户信息
                queryPayAccounts(context, null);
            }

            @Override
            public void onFailure(String url, String code, Response response, Exception exp) {
                super.onFailure(url, code, response, exp);
                // The second failure argument is shown directly as the toast text.
                ToastUtils.show(context, code);
                notifyCallback(callback, CODE_FAILED);
            }
        });
    }

    /**
     * 通过 alipays 协议检测手机是否安装支付宝
     */
    public static boolean isAlipayInstalled(Context context) {
        // Resolves an ACTION_VIEW intent for the alipays scheme; true when some installed activity
        // can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Returns 1 when there is no current user or wallet, 0 when the wallet list holds an account
     * of the given type, and -1 otherwise, including for an empty list. Null entries are skipped:
     * for a list with a null and then an Alipay entry, checked for ALIPAY, the loop skips the
     * first and stops at the second with 0.
     */
    private static int checkAccountState(AccountType accountType) {
        int state;
        User user = UserManager.getInstance().getCurrentUser();
        if (CommonUtil.isNull(user)) {
            return 1;
        }
        Wallet wallet = user.getWallet();
        if (CommonUtil.isNull(wallet)) {
            return 1;
        }
        ArrayList<PresentAccount> accountList = wallet.getAccountList();
        state = -1;// 未找到状态
        for (int i = 0; i < accountList.size(); i++) {
            PresentAccount account = accountList.get(i);
            if (CommonUtil.isNull(account)) {
                continue;
            }
            // 找到支付账号信息
            if (account.getAccountType() == accountType) {
                state = 0;
                break;
            }
        }
        return state;
    }

    private static void loadUserThenAuthorize(Activity activity, AuthFlowCallback callback, boolean loadUser) {
        if (CommonUtil.isNull(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        // Both success and cancel continue the chain, so a cancelled load still goes on with
        // whatever user data is stored.
        UserInfoLoader.loadUserInfo(activity, new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(User user) {
                authorizeWithMobileInfo(activity, callback, loadUser);
            }

            @Override
            public void onCancel() {
                authorizeWithMobileInfo(activity, callback, loadUser);
            }
        });
    }

    private static void authorizeWithMobileInfo(Activity activity, AuthFlowCallback callback, boolean loadUser) {
        if (CommonUtil.isNull(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        // Platform entry 10 must be present; otherwise the chain ends with a toast and
        // CODE_FAILED.
        if (CommonUtil.isNull(UserManager.getInstance().getThirdPlatform(10))) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_mobile_info_empty));
            notifyCallback(callback, CODE_FAILED);
            return;
        }

        // 第二步：查询支付宝是否已经授权绑定
        queryPayAccounts(activity, new AuthFlowCallback() {
            @Override
            public void onAuthorized() {
                // 判断一个用户提现账号的状态
                AccountType accountType = AccountType.ALIPAY;
                int state = checkAccountState(accountType);
                // State 0 reports onBoundAccount. States -1 and 1 both go to SDK authorization
                // when loadUser is true, and checkAndAuthorize checks again and rejects state 1.
                if (state == 0) {
                    notifyBound(callback);
                } else {
                    if (loadUser) {
                        // 第一步：进行支付宝调起授权获取用户信息
                        checkAndAuthorize(activity, callback);
                    } else {
                        notifyCallback(callback, CODE_FAILED);
                    }
                }
            }

            // Any result from the query, including CODE_OFFLINE, reaches the caller as CODE_FAILED
            // with an extra toast.
            @Override
            public void onResult(int resultCode) {
                ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_data_expection));
                notifyCallback(callback, CODE_FAILED);
            }
        });
    }

    private static void checkAndAuthorize(final Activity activity, final AuthFlowCallback callback) {
        // These validity and VIP checks repeat at each step because each step runs from an
        // asynchronous callback.
        if (ContextUtils.isActivityInvalid(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_off_line));
            notifyCallback(callback, CODE_OFFLINE);
            return;
        }
        // Only -1 (no Alipay entry) starts the SDK; 1 (no user or wallet) ends in CODE_FAILED.
        int state = checkAccountState(AccountType.ALIPAY);
        if (state == 0) {
            notifyBound(callback);
        } else if (state == -1) {
            authorizeViaSdk(activity, callback);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_data_expection));
            notifyCallback(callback, CODE_FAILED);
        }
    }

    /**
     * 开始支付宝授权
     */
    private static void authorizeViaSdk(final Activity activity, final AuthFlowCallback callback) {
        if (ContextUtils.isActivityInvalid(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_off_line));
            notifyCallback(callback, CODE_OFFLINE);
            return;
        }
        // （1）判断支付宝客户端是否存在
        if (!isAlipayInstalled(activity)) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_zfb_client_prom));
            notifyCallback(callback, CODE_FAILED);
            return;
        }

        // An exception thrown while starting the SDK becomes a toast and CODE_FAILED.
        try {
            AuthSdkManager.getInstance().authorize(activity, new AuthSdkCallback() {
                @Override
                public void onSuccess(AuthSdkResult result) {
                    if (CommonUtil.isNull(result)) {
                        ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_empty));
                        notifyCallback(callback, CODE_FAILED);
                        return;
                    }

                    String authInfo = result.getAuthInfo();
                    // 绑定支付宝信息到平台方
                    bindWithAuthInfo(activity, authInfo, callback);
                }

                @Override
                public void onFailure() {
                    ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_failed));
                    notifyCallback(callback, CODE_FAILED);
                }
            });
        } catch (Exception e) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_error));
            notifyCallback(callback, CODE_FAILED);
        }
    }

    /**
     * 绑定支付宝账号
     */
    private static void bindWithAuthInfo(Activity activity, String authInfo, AuthFlowCallback callback) {
        if (ContextUtils.isActivityInvalid(activity)) {
            notifyCallback(callback, CODE_FAILED);
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_off_line));
            notifyCallback(callback, CODE_OFFLINE);
            return;
        }

        // 将支付宝授权结果提交至平台方
        PayAccountApi.getInstance().bindAlipayAccount(activity.hashCode(), UserManager.getInstance().getAccId(), authInfo, new ResponseCallback<ServerPayAccounts, Object>() {
            @Override
            public void onSuccess(Object o, ServerPayAccounts server, Response response) {
                // 绑定成功后在查询一次用户的支付账号信息
                queryPayAccounts(activity, callback);
            }

            @Override
            public void onFailure(String url, String code, Response response, Exception exp) {
                super.onFailure(url, code, response, exp);
                ToastUtils.show(activity, activity.getString(R.string.withdraw_auth_sdk_bind_error));
                notifyCallback(callback, CODE_FAILED);
            }
        });
    }


    /**
     * Does nothing when there is no current user.
     */
    private static void updateWallet(Wallet wallet) {
        User user = UserManager.getInstance().getCurrentUser();
        if (CommonUtil.isNull(user)) {
            return;
        }
        Wallet userWallet = user.getWallet();
        if (CommonUtil.isNull(userWallet)) {
            // A new Wallet is attached when the user has none.
            userWallet = new Wallet();
        }
        ArrayList<PresentAccount> accountList = userWallet.getAccountList();
        // The stored list is changed in place and cleared first, so it mirrors the fetch. For
        // example, one stored account and two fetched ends with the two; a null or empty fetch
        // leaves it empty.
        accountList.clear();
        if (!CommonUtil.isNull(wallet) && !CommonUtil.isEmptyCollection(wallet.getAccountList())) {
            accountList.addAll(wallet.getAccountList());
        }
        user.setWallet(userWallet);
        // The updated user is passed to syncUser only after the wallet is set on it.
        UserManager.getInstance().syncUser();
    }

    private static void notifySuccess(SimpleAuthCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess();
    }

    /**
     * Each notify helper returns quietly on a null callback, which lets unbindAlipay refresh
     * without one.
     */
    private static void notifyCallback(AuthResultCallback callback, int resultCode) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onResult(resultCode);
    }

    private static void notifyBound(AuthFlowCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onBoundAccount();
    }

    private static void notifyAuthorized(AuthFlowCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onAuthorized();
    }

    /**
     * Callback for the authorization chain: onAuthorized must be implemented, onBoundAccount does
     * nothing by default, and onResult carries CODE_OFFLINE or CODE_FAILED.
     */
    public abstract static class AuthFlowCallback implements AuthResultCallback {

        public void onBoundAccount() {
            // 绑定
        }

        public abstract void onAuthorized();
    }

    /**
     * Callback for unbinding: onSuccess does nothing by default, and failures arrive through
     * onResult.
     */
    public abstract static class SimpleAuthCallback implements AuthResultCallback {
        public void onSuccess() {
            // 成功
        }
    }


    /**
     * Receives the negative result codes defined at the top of the class.
     */
    public interface AuthResultCallback {
        void onResult(int resultCode);
    }

}
