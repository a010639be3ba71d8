/*
 * Presenter for the user center page. It opens phone binding, binds and unbinds WeChat through
 * ThirdPlatformBinder, reloads user info and redraws the page after results. It listens on the
 * event bus from onStart until onDestroy, a longer span than SettingPresenter's start-to-stop.
 * MOBILE_BIND_SUCCESS, which WdPhoneBindPresenter posts after a bind, triggers a toast and a full
 * refresh.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.mine.ui.UserCenterActivity;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;

/**
 * 用户中心
 *
 */
public class UserCenterPresenter extends LoadHintFragmentBase<UserCenterActivity> {

    public void ensureLoadHintManager() {
        // Opens the bind page without waiting for a result; the page refreshes when the
        // MOBILE_BIND_SUCCESS event arrives.
        AccountHelper.openLogin(getView());
    }

    public void bindWechat() {
        // Success redraws the page and starts task "200000071"; cancel and failure only show a
        // toast.
        ThirdPlatformBinder.loginThirdPlatform(getView(), 2, new ThirdPlatformBinder.ResultCallback() {
            @Override
            public void onCancel() {
                ToastUtils.show(getContext(), "已取消绑定");
            }

            @Override
            public void onSuccess(User user) {
                getView().refreshAll();
                MissionUtils.startTask(getView(), "200000071");// 绑定微信完成任务
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    private void unbindWechat() {
        // Both success and failure redraw the page so it matches the latest state; cancel does
        // nothing.
        ThirdPlatformBinder.bindPlatformAccount(getView(), 2, new ThirdPlatformBinder.PlatformCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(User user) {
                getView().refreshAll();
            }

            @Override
            public void onFailure(String code, String msg) {
                getView().refreshAll();
                ToastUtils.show(getView(), msg);
            }
        });
    }

    public void confirmUnbindWechat() {
        if (ContextUtils.isActivityUnavailable(getView())) {
            return;
        }
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getView());
        // Unbinding runs only after the user confirms this dialog.
        confirmDialog.setTitleText("确定解绑微信?");
        confirmDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                unbindWechat();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    public void refreshUserInfo() {
        // The page is redrawn on either outcome, because UserInfoLoader reports failures through
        // onCancel.
        UserInfoLoader.loadUserInfo(getView(), new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onCancel() {
                getView().refreshAll();
            }

            @Override
            public void onSuccess(User user) {
                getView().refreshAll();
            }
        });
    }


    @Override
    public void onStickyEventMain(AppEventHolder eventHolder) {
        if (ObjectUtils.isNull(eventHolder)) {
            return;
        }
        if (ObjectUtils.isNull(eventHolder.type)) {
            return;
        }
        switch (eventHolder.type) {
            // The only handled type; the toast comes first, then every section of the page is
            // redrawn.
            case MOBILE_BIND_SUCCESS:// 手机绑定成功后提示并刷新页面
                ToastUtils.show(getView(), R.string.user_center_bind_success_prom);
                getView().refreshAll();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The login manager is released on each stop, while the event bus subscription stays until
        // onDestroy.
        LoginManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消事件订阅
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
}
