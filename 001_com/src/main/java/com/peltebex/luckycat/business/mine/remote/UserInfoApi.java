/*
 * Fetches the current user's details and a WeChat number over POST. Both user fetches send
 * isinvitecode=1 to the same endpoint and convert a code 0 reply with
 * BeanConverter.toUserFromDatas. fetchAndCacheUser also writes selected fields into UserManager's
 * current user before calling back. fetchUserWithoutCache leaves local state alone and turns off
 * the framework's auto-logout flag for its call. As in the other request classes, every method
 * clears the inherited mParams map first.
 */
package com.peltebex.luckycat.business.mine.remote;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerUserBean;
import com.peltebex.luckycat.serverbean.ServerWechat;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoApi extends BaseHttpRequest {

    public static UserInfoApi getInstance() {
        return getInstance(UserInfoApi.class);
    }

    /**
     * 获取用户信息，并第一时间更新用户信息
     */
    public void fetchAndCacheUser(Object tag, ResponseCallback<ServerUserBean, User> callback) {
        mParams.clear();
        mParams.put("isinvitecode", "1");
        OkHttpUtils.post(ApiUrls.USER_INFO)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerUserBean>() {

                    @Override
                    public void onSuccess(ServerUserBean userBean, Call call, Response response) {
                        if (CommonUtil.isEmpty(userBean)) {
                            callback.onError("", "", response, null);
                        } else if (userBean.code == 0) {
                            // 用户转换
                            User user = BeanConverter.toUserFromDatas(userBean);
                            // The local user is updated and synced before onSuccess runs, so the
                            // callback already sees the new values through UserManager.
                            updateLocalUser(user);
                            callback.onSuccess(user, userBean, response);
                        } else {
                            // The numeric server code is turned into a string to fit the
                            // callback's string code argument.
                            callback.onError("" + userBean.code, userBean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }

    /**
     * 更新当前的登录用户
     */
    private static void updateLocalUser(User user) {
        // Nothing changes, and no sync happens, when either the converted user or the current user
        // is missing.
        if (CommonUtil.isEmpty(user)) {
            return;
        }
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (CommonUtil.isEmpty(currentUser)) {
            return;
        }
        // Only mobile, id, invite code, the black-list flag and the third-platform list are
        // copied; every other field of the current user keeps its old value.
        currentUser.setMobile(user.getMobile());
        currentUser.setId(user.getId());
        currentUser.setInviteCode(user.getInviteCode());
        currentUser.setAddBlack(user.isAddBlack());
        // The existing list is emptied and refilled in place rather than replaced, so any holder
        // of a reference to it sees the new entries. A new list is created only when none exists.
        if (currentUser.getThirdPlatformList() != null) {
            currentUser.getThirdPlatformList().clear();
        } else {
            currentUser.setThirdPlatformList(new ArrayList<>());
        }
        currentUser.getThirdPlatformList().addAll(user.getThirdPlatformList());
        // Sync runs only after every copied field is set, so it writes the complete update.
        UserManager.getInstance().syncUser();
    }

    /**
     * 获取用户信息，不更新缓存
     */
    public void fetchUserWithoutCache(Object tag, ResponseCallback<ServerUserBean, User> callback) {
        mParams.clear();
        mParams.put("isinvitecode", "1");
        OkHttpUtils.post(ApiUrls.USER_INFO)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerUserBean>() {

                    @Override
                    public void onSuccess(ServerUserBean userBean, Call call, Response response) {
                        if (CommonUtil.isEmpty(userBean)) {
                            callback.onError("", "", response, null);
                        } else if (userBean.code == 0) {
                            // 用户转换
                            User user = BeanConverter.toUserFromDatas(userBean);
                            // The converted user goes straight to the caller; UserManager is not
                            // touched.
                            callback.onSuccess(user, userBean, response);
                        } else {
                            callback.onError("" + userBean.code, userBean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoLogout(false).setShowLoading(true));
    }

    /**
     * 获取微信号
     */
    public void fetchWechatNumber(Object tag, ResponseCallback<ServerWechat, String> callback) {
        mParams.clear();

        OkHttpUtils.post(ApiUrls.WECHAT)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerWechat>() {

                    @Override
                    public void onSuccess(ServerWechat wechat, Call call, Response response) {
                        if (CommonUtil.isEmpty(wechat)) {
                            callback.onError("", "", response, null);
                        } else if (wechat.code == 0 && !CommonUtil.isEmpty(wechat.data) && !CommonUtil.isBlank(wechat.data.wechat)) {
                            callback.onSuccess(wechat.data.wechat, wechat, response);
                        } else {
                            callback.onError("" + wechat.code, wechat.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }
}
