/*
 * Presenter base for a ViewGroup host that shows load hints through a lazily created
 * LoadHintManager, in the same way as the fragment presenter. A manager is built on the first show
 * call once subclasses supply a target and a config. It is reused while it stays valid and dropped
 * by releaseLoadHint. The ready flag follows attach and detach and, together with the host context
 * finishing, decides isHostInvalid. The sticky EventBus handlers and onReload are empty hooks.
 */
package com.melrivik.core.common.base._view;

import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.infrastructure.expansion._view.ExpansionViewPresenter;
import com.gx.easttv.core_framework.utils.ActivityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.loadhintimpl.LoadHintManager;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadHintViewBase<T extends ViewGroup>
        extends ExpansionViewPresenter<T>
        implements LoadHintManager.OnWrapperReloadListener {

    private static final String TAG = "a";

    protected AppEventHolder appConfig;
    protected EventBus eventBus;

    /**
     * False after onAttach and true after onDetach; read only by isHostInvalid.
     */
    private boolean ready = false;
    private LoadHintManager loadHintManager;

    public LoadHintViewBase() {
        appConfig = AppEventHolder.getInstance();
        eventBus = EventBus.getDefault();
    }

    public AppEventHolder getAppConfig() {
        return appConfig;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public Object getLoadHintTarget() {
        // Null by default, so no manager is built and show calls do nothing until this and
        // getLoadHintConfig are overridden.
        return null;
    }

    public LoadHintConfig getLoadHintConfig() {
        return null;
    }

    protected boolean isLoadHintEnabled() {
        return false;
    }

    public void releaseLoadHint() {
        if (hasLoadHintManager()) {
            loadHintManager.release();
        }
        // The reference is cleared even if the manager was already invalid, so the next show call
        // builds a new one.
        loadHintManager = null;
    }

    public boolean hasLoadHintManager() {
        return !ObjectUtils.isNull(
                loadHintManager) && loadHintManager.isValid();
    }

    /**
     * 显示加载中提示
     */
    public void showLoading() {
        ensureLoadHintManager();
        // ensureLoadHintManager may build nothing, so the manager is checked before use.
        if (!hasLoadHintManager()) {
            return;
        }
        loadHintManager.showLoading();
    }

    /**
     * 确保加载提示管理器
     *
     * @return {@link LoadHintManager}
     */
    private LoadHintManager ensureLoadHintManager() {
        if (hasLoadHintManager()) {
            return loadHintManager;
        }
        final Object target = getLoadHintTarget();
        final LoadHintConfig config = getLoadHintConfig();
        final boolean cacheEnabled = isLoadHintEnabled();
        // Context, target and config must all be non-null; otherwise creation is skipped quietly
        // and the show call returns.
        if (ObjectUtils.isNull(getContext()) ||
                ObjectUtils.isNull(target) || ObjectUtils.isNull(config)) {
            return null;
        }
        loadHintManager = LoadHintManager.getInstance();
        // This presenter is the reload listener, so reloads arrive in onReload.
        loadHintManager.init(getContext(),
                target, config, cacheEnabled, this);
        return loadHintManager;
    }

    public void showEmpty() {
        ensureLoadHintManager();
        if (!hasLoadHintManager()) {
            return;
        }
        loadHintManager.showEmpty();
    }

    public void showError() {
        ensureLoadHintManager();
        if (!hasLoadHintManager()) {
            return;
        }
        loadHintManager.showError();
    }

    public void showNetworkError() {
        ensureLoadHintManager();
        if (!hasLoadHintManager()) {
            return;
        }
        loadHintManager.showNetworkError();
    }

    public void showContent() {
        ensureLoadHintManager();
        if (!hasLoadHintManager()) {
            return;
        }
        loadHintManager.showContent();
    }

    /**
     * 主线程
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventMain(final AppEventHolder event) {
    }

    /**
     * 后台线程
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onStickyEventBackground(final AppEventHolder event) {
    }

    /**
     * 异步线程
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onStickyEventAsync(final AppEventHolder event) {
    }


    @Override
    public void onAttach() {
        super.onAttach();
        // Attaching makes isHostInvalid depend only on the view and its context again.
        ready = false;
    }

    /**
     * 发布线程
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(final AppEventHolder event) {
    }

    @Override
    public void onReload(final int reloadNumber, final View containerView) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, isHostInvalid reports true.
        ready = true;
    }

    protected boolean isHostInvalid() {
        final ViewGroup target = (ViewGroup) getView();
        if (ObjectUtils.isNull(target)) {
            return true;
        }
        // Example: an attached view whose context is not finishing gives false; after onDetach, or
        // once ActivityUtils.isFinishing reports its context finishing, the result is true.
        return ready || ActivityUtils.isFinishing(target.getContext());
    }
}
