/*
 * Fetches and caches the current user, then reports through a callback with two methods. Failures,
 * including a null context, are reported as onCancel, and both notify helpers skip a null
 * callback.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.content.Context;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import okhttp3.Response;

/**
 * 拉取并缓存用户信息，保持后续流程能读取到最新数据。
 */
public class UserInfoLoader {

    public static void loadUserInfo(Context context, UserInfoCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }
        // The context's hash code serves as the tag for this request.
        UserInfoApi.getInstance().fetchAndCacheUser(Integer.valueOf(context.hashCode()),
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                        // The user is passed on without a null check, unlike in
                        // AccountHelper.bindMobile.
                        notifySuccess(callback, user);
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        notifyFailure(callback);
                    }
                });
    }

    /**
     * The callback has no error method, so every failure is reported as onCancel.
     */
    private static void notifyFailure(UserInfoCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onCancel();
    }

    private static void notifySuccess(UserInfoCallback callback, User user) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(user);
    }

    public interface UserInfoCallback {

        void onCancel();

        void onSuccess(User user);
    }
}
