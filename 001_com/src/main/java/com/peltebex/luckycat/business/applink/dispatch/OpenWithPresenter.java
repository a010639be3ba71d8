/*
 * Presenter behind OpenWithActivity that routes an incoming link through AppLinkParser and closes
 * the activity once the route ends either way. openUri routes at once if the app is initialized.
 * Otherwise it checks permissions and waits for InitCallbackManager before routing, and closes the
 * activity if initialization reports an error. Event bus registration and the PermissionManager
 * calls follow the pause and resume cycle.
 */
package com.peltebex.luckycat.business.applink.dispatch;

import android.net.Uri;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.applink.ui.OpenWithActivity;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.InitCallbackManager;

/**
 * 描述 : 路由Presenter
 */
public class OpenWithPresenter extends LoadHintFragmentBase<OpenWithActivity> {



    /**
     * 结束当前页面
     */
    private void ensureLoadHintManager() {
        // Does nothing when the view is gone or already finishing, so a later call after finishing
        // has begun has no effect.
        if (CommonUtil.isEmpty(getAttachedView())
                ||
                ContextUtils.isFinishing(getAttachedView())) {
            return;
        }
        getAttachedView().finishIfNeeded(true);
    }

    private void routeIntent(Uri uri) {
        // The activity is closed on both outcomes, so it does not stay open after the route ends.
        AppLinkParser.routeUri(getAttachedView(), uri, new AppLinkParser.Callback2() {
            @Override
            public void onSuccess() {
                ensureLoadHintManager();
            }
            @Override
            public void onFailure() {
                ensureLoadHintManager();
            }
        });
    }



    @Override
    public void onPause() {
        // The bus is registered only between onResume and onPause, so this presenter gets events
        // only while in the foreground.
        PermissionManager.getInstance().reset();
        super.onPause();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        PermissionManager.getInstance().releaseActivity(getAttachedView());
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }


    @Override
    public void onStickyEventMain(final AppEventHolder event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        switch (event.type) {
            case LOGIN_SUCCESS:
                break;
            default:
                break;
        }
    }

    public void openUri(Uri uri) {
        // Already initialized: route without waiting.
        if (AppHelper.isInitialized()) {
            routeIntent(uri);
            return;
        }
        // With no live view there is nothing to wait for, so this path only tries to close the
        // activity.
        if (CommonUtil.isEmpty(getAttachedView()) || ContextUtils.isFinishing(getAttachedView())) {
            ensureLoadHintManager();
            return;
        }
        getAttachedView().getBannerContainer();
        // Permissions are requested before waiting; the listener routes the same uri once
        // initialization succeeds.
        PermissionManager.getInstance().ensurePermissions(getAttachedView());
        InitCallbackManager.getInstance().addListener(new InitCallbackManager.Listener() {
            @Override
            public void onSuccess() {
                routeIntent(uri);
            }

            @Override
            public void onError(String errorMsg) {
                ensureLoadHintManager();
            }
        });
    }
}
