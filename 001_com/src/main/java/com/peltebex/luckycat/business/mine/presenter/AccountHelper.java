/*
 * Static helpers that run phone binding and account checks, then report the outcome through
 * callback interfaces. bindMobile and bindMobileV2 need a context and VIP status, fetch and cache
 * the user, then route the result. If hasWechatBound is true, the callback's onComplete runs;
 * otherwise autoLogin opens the bind page, and without it the callback gets an error.
 * openLoginAndNotify registers a lifecycle handler in the shared ActivityHandlerRegistry under a
 * generated key and hands that key to the bind page. All reporting goes through notify helpers
 * that ignore a null callback.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.app.Activity;
import android.content.Context;

import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.mine.remote.UserLoginApi;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 封装登录、绑定手机号以及账号校验的跳转流程。
 */
public class AccountHelper {

    /**
     * 跳去绑定手机页，不关心是否登录成功。
     */
    public static void openLogin(Context context) {
        // A null context just returns: this method takes no callback, so there is nothing to
        // report.
        if (CommonUtil.isNull(context)) {
            return;
        }
        IntentNavigator.openPhoneBind(context);
    }

    /**
     * 在打开绑定页面前先注册回调，页面返回结果时通知调用方。
     */
    public static void openLoginAndNotify(Context context, AccountSuccessCallback callback) {
        // Unlike openLogin, a null context is reported here, as onError with an empty code and an
        // empty message.
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }
        // The handler reports once in one of two ways. An event reports success through onSuccess
        // with a null user, not through onComplete. A resume reports an error with empty strings.
        LifecycleHandler handler = new LifecycleHandler() {
            @Override
            public void onEvent(Activity activity, String eventType, String eventData) {
                // Each handler method unregisters the handler first, so it leaves the registry
                // before the callback runs.
                ActivityHandlerRegistry.getInstance().unregister(this);
                notifyUserSuccess(null, callback);
            }

            @Override
            public void onResume(Activity activity) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                notifyFailure(callback);
            }
        };
        // The key built from the handler is used both to register it and as the extra passed to
        // the bind page, so whatever dispatches to that key reaches this handler.
        String extraTag = ActivityHandlerRegistry.buildKey(handler);
        ActivityHandlerRegistry.getInstance().unregister(handler);
        ActivityHandlerRegistry.getInstance().registerWithKey(extraTag, handler);
        IntentNavigator.openWdPhoneBind(context, extraTag);
    }

    /**
     * 绑定手机号，成功后上报任务并回调结果。
     */
    public static void bindPhone(Context context, String phone, String verifyCode, AccountCallback callback) {
        // A missing context, phone or verify code fails at once with onError("", "") and makes no
        // network call.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(phone) || CommonUtil.isEmpty(verifyCode)) {
            notifyFailure(callback);
            return;
        }
        // On success, task "200000070" is started before the callback's onSuccess receives the
        // logged-in user. On failure, the server state and message go to onError unchanged.
        UserLoginApi.getInstance().loginByMobile(context, phone, verifyCode,
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                        MissionUtils.startTask(context, "200000070");
                        notifyUserSuccess(user, callback);
                    }

                    @Override
                    public void onFailure(String state, String message, Response response, Exception exception) {
                        notifyError(state, message, callback);
                    }
                });
    }

    /**
     * 校验用户和微信绑定情况：必要时跳登录或绑定页面。
     */
    public static void bindMobile(Context context, boolean autoLogin, AccountSuccessCallback callback) {
        // VIP status is checked before the fetch, and the route step checks it again after the
        // asynchronous reply arrives.
        if (CommonUtil.isNull(context) || !UserManager.getInstance().isVip()) {
            notifyFailure(callback);
            return;
        }
        // The context's hash code serves as the tag for this request.
        UserInfoApi.getInstance().fetchAndCacheUser(Integer.valueOf(context.hashCode()),
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                        // A successful response that carries no user is treated as a failure.
                        if (CommonUtil.isNull(user)) {
                            notifyFailure(callback);
                            return;
                        }
                        // routeWithBind sends an unbound user with autoLogin through
                        // openLoginAndNotify, so the callback later hears back from the bind page.
                        routeWithBind(context, autoLogin, callback);
                    }

                    @Override
                    public void onFailure(String state, String message, Response response, Exception exception) {
                        notifyFailure(callback);
                    }
                });
    }

    /**
     * This works like bindMobile, except the unbound case opens the page without waiting.
     * The callback then gets no answer at all.
     */
    public static void bindMobileV2(Context context, boolean autoLogin, AccountSuccessCallback callback) {
        if (CommonUtil.isNull(context) || !UserManager.getInstance().isVip()) {
            notifyFailure(callback);
            return;
        }
        UserInfoApi.getInstance().fetchAndCacheUser(Integer.valueOf(context.hashCode()),
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerUserBean, User>() {
                    @Override
                    public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                        if (CommonUtil.isNull(user)) {
                            notifyFailure(callback);
                            return;
                        }
                        // Here the route goes through routeWithLogin instead of routeWithBind.
                        routeWithLogin(context, autoLogin, callback);
                    }

                    @Override
                    public void onFailure(String state, String message, Response response, Exception exception) {
                        notifyFailure(callback);
                    }
                });
    }

    /**
     * Local failures carry an empty code and message, so callers that show text need their own
     * fallback, as WdPhoneBindPresenter does.
     */
    private static void notifyFailure(AccountCallback callback) {
        notifyError("", "", callback);
    }

    /**
     * Every notify helper ignores a null callback, so each public entry point accepts null for it.
     */
    private static void notifyError(String code, String message, AccountCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onError(code, message);
    }

    private static void notifyUserSuccess(User user, AccountCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(user);
    }

    private static void notifyCancel(AccountCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onCancel();
    }

    /**
     * This is the only helper that reaches onComplete; the route methods call it once
     * hasWechatBound returns true.
     */
    private static void invokeSuccess(AccountSuccessCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onComplete();
    }

    /**
     * 检查微信绑定状态，决定是否需要拉起绑定页面。
     */
    public static boolean hasWechatBound() {
        // Returns true only when the current user's third-platform list holds an entry whose
        // platform is 10. For example, platforms [3, 10] return true on the second item, while [3]
        // falls through to false. A null user or an empty list gives false.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (CommonUtil.isNull(currentUser)) {
            return false;
        }
        ArrayList<ThirdPlatform> thirdPlatforms = currentUser.getThirdPlatformList();
        if (CommonUtil.isEmptyCollection(thirdPlatforms)) {
            return false;
        }
        for (ThirdPlatform platform : thirdPlatforms) {
            if (platform.getPlatform() == 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decision order: a missing context or a non-VIP user fails, and a bound account completes.
     * Otherwise autoLogin opens the bind page and reports nothing, and without autoLogin the call
     * fails.
     */
    private static void routeWithLogin(Context context, boolean autoLogin, AccountSuccessCallback callback) {
        if (CommonUtil.isNull(context) || !UserManager.getInstance().isVip()) {
            notifyFailure(callback);
            return;
        }
        if (hasWechatBound()) {
            invokeSuccess(callback);
            return;
        }
        if (autoLogin) {
            openLogin(context);
            return;
        }
        notifyFailure(callback);
    }

    /**
     * Same order as routeWithLogin, except the autoLogin case registers a handler through
     * openLoginAndNotify. The callback then later gets onSuccess(null) or an error.
     */
    private static void routeWithBind(Context context, boolean autoLogin, AccountSuccessCallback callback) {
        if (CommonUtil.isNull(context) || !UserManager.getInstance().isVip()) {
            notifyFailure(callback);
            return;
        }
        if (hasWechatBound()) {
            invokeSuccess(callback);
            return;
        }
        if (autoLogin) {
            openLoginAndNotify(context, callback);
            return;
        }
        notifyFailure(callback);
    }

    /**
     * onSuccess carries the user, which is null when the report comes from the bind page handler.
     * onError carries a code and message, both empty for local failures.
     */
    public interface AccountCallback {

        void onCancel();

        void onSuccess(User user);

        void onError(String code, String message);
    }

    /**
     * Adds onComplete, used only when the account already passes hasWechatBound.
     */
    public interface AccountSuccessCallback extends AccountCallback {
        void onComplete();
    }
}
