/*
 * Presenter for the settings activity: it routes account entry, runs update checks, clears the
 * image cache and logs out after confirmation dialogs. Each dialog reports "show", "click" and
 * "close" under one event id. onStart registers the presenter on the event bus. onStop unregisters
 * it, clears the update listener and releases the login manager. While the presenter is
 * registered, a LOGOUT_ACTIVE event closes the page.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.os.AsyncTask;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.remote.StateAdsApi;
import com.peltebex.luckycat.business.mine.ui.SettingActivity;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.updateapp.AppUpdateManager;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

/**
 * 1. 展示设置
 * 2. 清除缓存
 *
 */
public class SettingPresenter extends LoadHintFragmentBase<SettingActivity> {

    public void ensureLoadHintManager() {
        // VIP users go to the user center; everyone else goes through one-key login with no
        // callback.
        if (UserManager.getInstance().isVip()) {
            IntentNavigator.openUserCenter(getView());
        } else {
            LoginManager.getInstance().tryOneKeyLogin(getView(), null);
        }
    }
    //检查更新
    public void checkForUpdate() {
        // The listener is attached after the check call. It is removed when the update UI closes,
        // and again in onStop.
        AppUpdateManager.checkUpdateWithOptions(getView(),true, false);
        // 附加回调
        AppUpdateManager.setListener(new AppUpdateManager.AppUpdateCallback() {
            @Override
            public void onUpdateClosed() {
                AppUpdateManager.clearListener();
            }
            @Override
            public void onUpdateRunning() {

            }
        });
    }

    public void openAboutPage() {
        IntentNavigator.openAboutUs(getView());
    }
    public void confirmClearCache() {
        // Returns quietly when the activity can no longer show a dialog.
        if(ContextUtils.isActivityUnavailable(getView())){
            return;
        }
        CommonConfirmDialog confirmDialog=new  CommonConfirmDialog(getView());
        confirmDialog.setTitleText(getView().getString(R.string.setting_is_determine_clear_cache));
        confirmDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.reportActivity("mop_10036","", "click");
                clearCache();
            }

            @Override
            public void onCancel() {
                EventTracker.reportActivity("mop_10036","", "close");
            }
        });
        confirmDialog.show();
        // "show" is reported after show() returns; the listener reports the click and close
        // outcomes.
        EventTracker.reportActivity("mop_10036","","show");
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
        // The toast appears before the work starts. The image cache is cleared in the background,
        // then the success toast and cache-size refresh run once the task finishes.
        ToastUtils.show(getContext(), getContext().getString(R.string.setting_clear_caching));
        new AsyncTask<String, Object, String>() {
            @Override
            protected String doInBackground(String... params) {
                ImageLoader.clearCache(getContext());
                return null;
            }
            protected void onPostExecute(String result) {
                onClearFinished(result);
            }
            protected void onClearFinished(String result) {
                super.onPostExecute(result);
                ToastUtils.show(getContext(), getContext().getString(R.string.setting_clear_success));
                getView().refreshCacheSize();
                cancel(true);
            }
        }.execute("");
    }

    public void logout() {
        // Both callbacks run the same local logout, so the user is signed out on the device
        // whatever the server answers. The order is: toast, clear the user, update the logout
        // control, clear the saved body info, then finish the page.
        StateAdsApi.getInstance().fetchState(getView(),new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                ToastUtils.show(getView(), getView().getString(R.string.setting_exit_login_success));
                UserManager.getInstance().logout();
                getView().refreshLogoutVisibility();
                BodyInfoManager.getInstance().saveBody(getView(), null);
                getView().finishIfNeeded(true);
            }
            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getView(), getView().getString(R.string.setting_exit_login_success));
                UserManager.getInstance().logout();
                getView().refreshLogoutVisibility();
                BodyInfoManager.getInstance().saveBody(getView(), null);
                getView().finishIfNeeded(true);
            }
        });

    }

    public void confirmExitLogin() {
        if(ContextUtils.isActivityUnavailable(getView())){
            return;
        }
        CommonConfirmDialog confirmDialog=new  CommonConfirmDialog(getView());
        confirmDialog.setTitleText(getView().getString(R.string.setting_is_exit_login));
        confirmDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.reportActivity("mop_10037","","click");
                // Logout happens only on confirm; cancel just reports "close".
                logout();
            }

            @Override
            public void onCancel() {
                EventTracker.reportActivity("mop_10037","","close");
            }
        });
        confirmDialog.show();
        EventTracker.reportActivity("mop_10037","","show");
    }

    public void openUserAgreement(){
        IntentNavigator.openWebPageSimple(getView(), LuckyCatConstants.QUESTION_PAGE_URL);
    }

    @Override
    public void onStop() {
        // This cleanup pairs with onStart's registration, so bus events reach the presenter only
        // between start and stop.
        LoginManager.getInstance().release();
        // 释放
        AppUpdateManager.clearListener();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
    }

    /*********************** 事件处理{ ****************************/

    @Override
    public void onStickyEventMain(AppEventHolder eventHolder) {
        if (ObjectUtils.isNull(eventHolder)) {
            return;
        }
        if (ObjectUtils.isNull(eventHolder.type)) {
            return;
        }
        // Only LOGOUT_ACTIVE is handled; other event types are ignored.
        switch (eventHolder.type) {
            case LOGOUT_ACTIVE:
                getView().finishIfNeeded(true);
                break;
        }
    }

    /*********************** 事件处理} ****************************/
}
