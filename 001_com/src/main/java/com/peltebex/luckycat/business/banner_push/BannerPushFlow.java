/*
 * Decides whether a banner-push jump may go ahead and reports either its forward URL or a cancel
 * through ResultCallback. loadAndJump checks the context, the jump and the network, then
 * checkLoginAndJump either resolves the jump at once or opens the login screen. It does the second
 * when a login is needed but canShowBannerPush fails, and first registers a LifecycleHandler under
 * a registry key that it passes to that screen. The handler's onEvent checks again and then
 * resolves or cancels, and its onResume cancels. resolveActUrl delivers the jump's forward URL, or
 * cancels when a required source type or id is missing.
 */
package com.peltebex.luckycat.business.banner_push;

import android.app.Activity;
import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class BannerPushFlow {

    /**
     * A null callback is accepted, because every outcome goes through notifyCancel or
     * notifyResult, which skip null.
     */
    public static void loadAndJump(Context context, BannerPushJump jump, ResultCallback<String> callback) {
        if (CommonUtil.isEmpty(jump) || CommonUtil.isEmpty(context)) {
            notifyCancel(callback);
            return;
        }
        // With no network a toast is shown and the call cancels before any login screen opens.
        if (!CommonUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.banner_push_login_net_error));
            notifyCancel(callback);
            return;
        }
        BannerPushNavigator.requireJump(jump);
        // Both branches call checkLoginAndJump. When isNeedCheckAliLogin is true, the caller's
        // callback is wrapped in one that forwards results and cancels through the null-safe
        // helpers.
        if (!jump.isNeedCheckAliLogin()) {
            checkLoginAndJump(context, jump, callback);
        } else {
            checkLoginAndJump(context, jump, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    notifyResult(callback, result);
                }

                @Override
                public void onCancel() {
                    notifyCancel(callback);
                }
            });
        }
    }

    /**
     * True only when the jump needs login, the user is logged in, and either the jump allows
     * visitors or the user is a VIP. For example, with login needed, a logged-in user, no visitor
     * support and no VIP the result is false.
     */
    public static boolean canShowBannerPush(Context context, BannerPushJump jump) {
        if (CommonUtil.isEmpty(jump) || CommonUtil.isEmpty(context)) {
            return false;
        }
        if (!jump.isNeedLogin()) {
            return false;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return false;
        }
        if (jump.isSupportVisitor()) {
            return true;
        }
        if (UserManager.getInstance().isVip()) {
            return true;
        }
        return false;
    }

    private static void notifyCancel(ResultCallback<String> callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onCancel();
    }

    private static void notifyResult(ResultCallback<String> callback, String result) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onResult(result);
    }

    private static void checkLoginAndJump(Context context, BannerPushJump jump, ResultCallback<String> callback) {
        if (CommonUtil.isEmpty(jump) || CommonUtil.isEmpty(context)) {
            notifyCancel(callback);
            return;
        }
        // Jumps that need no login must skip canShowBannerPush here, because it returns false for
        // them.
        if (!jump.isNeedLogin()) {
            resolveActUrl(context, jump, callback);
            return;
        }
        // 条件1：是否登录
        // 条件2：是否VIP
        if (canShowBannerPush(context, jump)) {
            resolveActUrl(context, jump, callback);
            return;
        }
        // Waits for the login screen. On onEvent it checks login and VIP status again and
        // continues or cancels. On onResume it cancels. Each path first unregisters the handler.
        LifecycleHandler handler = new LifecycleHandler() {
            @Override
            public void onEvent(Activity activity, String str, String str1) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("onFinish>>" + activity.getClass().getName() + "\nstr>>" + str + "\nstr1>>" + str1);
                if (canShowBannerPush(context, jump)) {
                    resolveActUrl(context, jump, callback);
                    return;
                }
                notifyCancel(callback);
            }

            @Override
            public void onResume(Activity activity) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("_onError>>" + activity.getClass().getName());
                notifyCancel(callback);
            }
        };
        // The same key is used both for registering the handler and for the login screen, so that
        // the login result can reach this handler. Any earlier registration of the handler is
        // cleared before it is registered under the key.
        String key = ActivityHandlerRegistry.buildKey(handler);
        ActivityHandlerRegistry.getInstance().unregister(handler);
        ActivityHandlerRegistry.getInstance().registerWithKey(key, handler);
        IntentNavigator.openBannerPushLogin(context, key, jump);
    }

    private static void resolveActUrl(Context context, BannerPushJump jump, ResultCallback<String> callback) {
        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(jump)) {
            notifyCancel(callback);
            return;
        }
        LogHelper.d("isNeedRequestActUrl>>" + jump.isNeedRequestActUrl());
        // For jumps flagged as needing an act URL, a blank source type or id cancels. Otherwise
        // the forward URL already on the jump is delivered as it is.
        if (jump.isNeedRequestActUrl()) {
            String type = jump.getSourceType();
            String id = jump.getId();
            LogHelper.d("type>>" + type + "\n" + "typeId>>" + id);
            if (CommonUtil.isEmpty(type) || CommonUtil.isEmpty(id)) {
                notifyCancel(callback);
                return;
            }
            jump.getOpenType();
        }
        notifyResult(callback, jump.getForwardUrl());
    }

    public interface ResultCallback<T> {

        void onResult(T t);

        void onCancel();
    }
}
