/*
 * Decides whether a login is needed before business actions and, if it is, fetches a remote user
 * through LoginManager. ensureLogin reports success when the user is logged in, or when a cached
 * user has both a login token and a muid. Otherwise it logs in automatically and maps the remote
 * result to the caller's callback. checkLogin logs in automatically only for a current user of
 * type 0; for any other user it may open the login screen. Callbacks are optional, because the
 * notify helpers skip a null one.
 */
package com.peltebex.luckycat.business.login.helper;

import android.content.Context;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.IntentNavigator;

/**
 * @describe 登录流程处理
 */

public class LoginFlow {

    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 业务层强制确保登录，如果未登录则自动拉取远程用户信息
     *
     * @param callback 回调
     */
    public static void ensureLogin(Context context, final LoginCallback callback) {
        // 1. 已登录
        if (UserManager.getInstance().isLoggedIn()) {
            notifySuccess(callback);
            return;
        }
        // 2. 本地存有用户，再检查login_token
        User cachedUser = UserManager.getInstance().getCachedUser();
        // A cached user counts only if it exists and both its login token and muid are non-empty;
        // if either is missing, the flow falls through to autoLogin.
        if (!CommonUtil.isNull(cachedUser)
                && !CommonUtil.isEmpty(
                cachedUser.getLoginToken())
                && !CommonUtil.isEmpty(
                cachedUser.getMuid())) {
            notifySuccess(callback);
            return;
        }

        // 3. 没有用户/token, 自动登录
        autoLogin(context, callback);
    }

    /**
     * 业务层检查登录，如果未登录则检测是否有会员引导newUser进行自动登录
     *
     * @param clearIfNeeded 为true时如果未登录并且不是newUser则跳转登录
     */
    public static void checkLogin(Context context, boolean clearIfNeeded) {
        if (UserManager.getInstance().isLoggedIn()) {  // 1.已登录,不操作
            return;
        }
        // 2. 未登录，检测是否是newUser
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Only a current user of type 0 is logged in automatically; no callback is passed, so
        // checkLogin's caller never learns the result.
        if (!CommonUtil.isNull(currentUser)
                &&
                (currentUser.getUserType() == 0)) {
            // 3. 自动登录
            autoLogin(context, null);
            return;
        }
        // 4. 需要清除用户数据
        if (clearIfNeeded) {
            clearUserData(context);
        }
    }

    /**
     * 跳转到登录页面
     */
    private static void clearUserData(Context context) {
        // This only opens the default login page; nothing is removed here.
        IntentNavigator.openLoginDefault(context);
    }

    private static void autoLogin(Context context, final LoginCallback callback) {

        // The failure's network code is dropped, so callers learn only that the fetch failed.
        LoginManager.getInstance().fetchRemoteUser(context, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User remoteUser) {
                notifySuccess(callback);
            }

            @Override
            public void onFailure(String netCode) {
                notifyFailure(callback);
            }
        });
    }


    private static void notifySuccess(final LoginCallback callback) {

        if (!CommonUtil.isNull(callback)) {
            callback.onSuccess();
        }
    }

    private static void notifyFailure(final LoginCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onFailure();
        }
    }

}
