/*
 * Runs third-party account login and account binding for the user center, each reporting back
 * through a ResultCallback. loginThirdPlatform checks the context and that the platform client is
 * installed, runs the platform SDK login through ThirdPartyLogin, then hands the returned user to
 * requestBind for the server login. bindThirdPlatform requires a VIP user and first refreshes the
 * user from the server. bindIfNotBound then looks up UserManager's current user and either reports
 * onBound or falls back to loginThirdPlatform. bindPlatformAccount instead sends a ThirdPlatform
 * stored in UserManager straight to the server. All callback delivery goes through the notify
 * helpers, which drop calls when the callback is null.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.helper.ThirdPartyLogin;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.mine.remote.UserLoginApi;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import java.util.ArrayList;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;
import net.gaoxin.easttv.thirdplatform.login.ALoginPlatform;

import okhttp3.Response;

/**
 * 拉取三方平台登陆工具类
 */

public class ThirdPlatformBinder {

    /**
     * Each flow in this class ends by calling one of these methods; failures raised by local
     * checks pass empty strings as both code and message.
     */
    public interface ResultCallback {


        void onCancel();

        void onSuccess(User user);

        void onFailure(String code, String msg);


    }

    /**
     * Adds no methods; it only marks callbacks passed to bindPlatformAccount.
     */
    public interface PlatformCallback extends ResultCallback {


    }

    /**
     * onBound is used when the current user already lists the platform, in place of starting a new
     * login.
     */
    public interface BoundCallback extends ResultCallback {
        void onBound();
    }

    /**
     * 三方平台登陆,不判断vip
     */
    public static void loginThirdPlatform(Context context, @ALoginPlatform int platform, ResultCallback callback) {
        // A missing context ends the flow with an empty failure before any SDK call.
        if (CommonUtil.isNull(context)) {
            notifyEmptyFailure(callback);
            return;
        }

        // When the client app is not installed, no login is attempted; the caller gets an empty
        // failure and the user sees a toast.
        if (!ThirdPlatformManager.isClientInstalled(platform, context)) {
            notifyEmptyFailure(callback);
            ToastUtils.show(context, context.getString(R.string.user_center_bind_wx_client_prom));
            return;
        }

        ThirdPartyLogin.login(context, platform, new ThirdPartyLogin.ThirdPartyLoginCallback<User>() {
            @Override
            public void onCancel() {
                notifyCancel(callback);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The SDK's int code is turned into a string for the callback, e.g. -2 becomes
                // "-2".
                notifyFailure(errorCode + "", errorMessage, callback);
            }

            @Override
            public void onSuccess(User user) {
                // A null user from the SDK counts as an empty failure; a non-null user continues
                // to the server login in requestBind.
                if (CommonUtil.isNull(user)) {
                    notifyEmptyFailure(callback);
                    return;
                }
                requestBind(context, user, callback);
            }
        });
    }


    /**
     * 绑定三方账号
     */
    public static void bindThirdPlatform(Context context, @ALoginPlatform int platform, BoundCallback callback) {
        // Binding needs a context and a VIP user; otherwise it fails at once without contacting
        // the server.
        if (CommonUtil.isNull((Object) context) || !UserManager.getInstance().isVip()) {
            notifyEmptyFailure(callback);
            return;
        }
        // The request is tagged with context.hashCode(). On success, bindIfNotBound later reads
        // the user from UserManager rather than using this response object.
        UserInfoApi.getInstance().fetchAndCacheUser(context.hashCode(), new ResponseCallback<ServerUserBean, User>() {
            @Override
            public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                if (CommonUtil.isNull(user)) {
                    notifyEmptyFailure(callback);
                    return;
                }
                //查询是否已经绑定过
                bindIfNotBound(context, platform, callback);
            }

            @Override
            public void onError(String code, String message, Response response, Exception e) {
                // The server code and message are dropped here, so the caller gets an empty
                // failure.
                notifyEmptyFailure(callback);
            }
        });

    }

    private static void notifyEmptyFailure(ResultCallback callback) {
        notifyFailure("", "", callback);
    }

    /**
     * A null callback makes every notify helper return silently, so callers may pass null.
     */
    private static void notifyFailure(String code, String msg, ResultCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure(code, msg);
    }

    private static void bindIfNotBound(Context context, @ALoginPlatform int platform, BoundCallback callback) {
        // Repeats the context and VIP check at the time the fetch callback runs.
        if (CommonUtil.isNull((Object) context) || !UserManager.getInstance().isVip()) {
            notifyEmptyFailure(callback);
            return;
        }
        //查询是否已经绑定了发起三方请求
        if (isPlatformBound(platform)) {
            notifyBound(callback);
            return;
        }
        // Forwards the login result to the BoundCallback, so onBound is reserved for the
        // already-bound case.
        loginThirdPlatform(context, platform, new ResultCallback() {
            @Override
            public void onCancel() {
                notifyCancel(callback);
            }

            @Override
            public void onSuccess(User user) {
                notifySuccess(user, callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                notifyFailure(code, msg, callback);
            }
        });
    }

    private static void notifyBound(BoundCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onBound();
    }

    private static void notifySuccess(User user, ResultCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(user);
    }

    /**
     * 三方平台绑定服务器
     */
    public static void bindPlatformAccount(Context context, @ALoginPlatform int platform, PlatformCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyEmptyFailure(callback);
            return;
        }
        // Only platforms 1 and 2 go on; any other value returns here and the callback is not
        // called.
        int platformTyeps = 1;
        if (platform == 2) {
            platformTyeps = 2;
        } else if (platform == 1) {
            platformTyeps = 1;

        } else {
            return;
        }
        // The ThirdPlatform stored for this type is passed to the server as it is.
        ThirdPlatform thirdPlatform = UserManager.getInstance().getThirdPlatform(platformTyeps);
        UserLoginApi.getInstance().loginByThirdPlatform(context.hashCode(), thirdPlatform, new ResponseCallback<ServerStateAndMsg, User>() {
            @Override
            public void onSuccess(User user, ServerStateAndMsg serverStateAndMsg, Response response) {
                // A null user in a successful response is reported as an empty failure; errors
                // pass the server's code and message through.
                if (CommonUtil.isNull(user)) {
                    notifyEmptyFailure(callback);
                    return;
                }
                notifySuccess(user, callback);
            }

            @Override
            public void onError(String code, String message, Response response, Exception e) {
                notifyFailure(code, message, callback);
            }
        });

    }

    private static void notifyCancel(ResultCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onCancel();
    }

    private static void requestBind(Context context, User user, ResultCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyEmptyFailure(callback);
            return;
        }
        // The dialog is shown before the request, and both callbacks dismiss it first.
        LoadingDialog loadingDialog = LoadingDialogHelper.showLoading(context, null);
        //走用户登陆流程
        UserLoginApi.getInstance().loginByUser(context.hashCode(), user, new ResponseCallback<ServerUserBean, User>() {
            @Override
            public void onSuccess(User user, ServerUserBean serverStateAndMsg, Response response) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                // The mission "200000071" is started on every successful response, before the user
                // is checked for null.
                MissionUtils.startTask(context, "200000071");
                if (CommonUtil.isNull(user)) {
                    notifyEmptyFailure(callback);
                    return;
                }
                notifySuccess(user, callback);
            }

            @Override
            public void onError(String code, String message, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                notifyFailure(code, message, callback);
            }
        });
    }

    /**
     * Scans the current user's platform list in order; for example, a list holding only platform 1
     * returns false for platform 2. It is also false when there is no current user or the list is
     * empty.
     */
    public static boolean isPlatformBound(int platform) {
        User user = UserManager.getInstance().getCurrentUser();
        if (CommonUtil.isNull(user)) {
            return false;
        }
        ArrayList<ThirdPlatform> platformList = user.getThirdPlatformList();
        if (CommonUtil.isEmpty(platformList)) {
            return false;
        }
        for (ThirdPlatform p : platformList) {
            if (p.getPlatform() == platform) {
                return true;
            }
        }
        return false;
    }
}
