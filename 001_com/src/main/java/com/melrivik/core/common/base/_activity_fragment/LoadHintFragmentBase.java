/*
 * Presenter base that shows loading, empty, error, network-error and content hints for its host
 * and reports the host's lifecycle to GlobalEventDispatcher. A LoadHintManager is created lazily
 * on the first show call, and only once subclasses return a target and a config. The manager is
 * reused while it reports itself valid, and releaseLoadHint drops it on destroy. The create, save,
 * start, resume, pause and stop callbacks forward getView() after the superclass runs, while
 * onDestroy forwards before it. dispatchVisibility maps hide and show to pause and resume, and the
 * sticky EventBus handlers are empty hooks.
 */
package com.melrivik.core.common.base._activity_fragment;

import android.os.Bundle;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.event.GlobalEventDispatcher;
import com.melrivik.core.common.loadhintimpl.LoadHintManager;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadHintFragmentBase<T>
        extends ExpansionPresenter<T>
        implements LoadHintManager.OnWrapperReloadListener {

    private static final String TAG = "g";

    protected AppEventHolder appConfig;
    protected EventBus eventBus;
    /**
     * Null until ensureLoadHintManager succeeds, and null again after releaseLoadHint.
     */
    private LoadHintManager loadHintManager;

    public LoadHintFragmentBase() {
        appConfig = AppEventHolder.getInstance();
        eventBus = EventBus.getDefault();
    }

    public AppEventHolder getAppConfig() {
        return appConfig;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * 获取加载提示目标
     */
    public Object getLoadHintTarget() {
        // Null by default, which stops ensureLoadHintManager from building a manager, so every
        // show call does nothing until a subclass overrides this and getLoadHintConfig.
        return null;
    }


    /**
     * 获取加载提示配置
     *
     * @return {@link LoadHintConfig}
     */
    public LoadHintConfig getLoadHintConfig() {
        return null;
    }

    /**
     * 是否启用加载提示
     *
     * @return 是 | 否
     */
    protected boolean isLoadHintEnabled() {
        // Passed to LoadHintManager.init as its cache flag.
        return false;
    }

    /**
     * 释放加载提示
     */
    public void releaseLoadHint() {
        if (hasLoadHintManager()) {
            loadHintManager.release();
        }
        // Cleared even when the manager was already invalid, so the next show call builds a fresh
        // one.
        loadHintManager = null;
    }

    /**
     * 有加载提示管理器
     *
     * @return 是 | 否
     */
    public boolean hasLoadHintManager() {
        // A manager that reports itself invalid is treated as absent and is replaced on the next
        // show call.
        return !ObjectUtils.isNull(loadHintManager) &&
        		loadHintManager.isValid();
    }

    /**
     * 显示加载中提示
     */
    public void showLoading() {
        ensureLoadHintManager();
        // ensureLoadHintManager returns null when the context, target or config is missing, so the
        // manager is checked again before use.
        if(!hasLoadHintManager()) {return;}
        loadHintManager.showLoading();
    }

    /**
     * 确保加载提示管理器
     *
     * @return {@link LoadHintManager}
     */
    private LoadHintManager ensureLoadHintManager() {
        if(hasLoadHintManager()) {
            return loadHintManager;
        }
        final Object target = getLoadHintTarget();
        final LoadHintConfig config = getLoadHintConfig();
        final boolean cacheEnabled = isLoadHintEnabled();
        // All three values are required; if any is null, creation is skipped without error and the
        // calling show method returns quietly.
        if(ObjectUtils.isNull(getContext()) ||
            ObjectUtils.isNull(target) || ObjectUtils.isNull(config)) {
            return null;
        }
        loadHintManager = LoadHintManager.getInstance();
        // This presenter is passed as the reload listener, so reloads come back through onReload.
        loadHintManager.init(getContext(),
                target, config, cacheEnabled, this);
        return loadHintManager;
    }

    public void showEmpty() {
        ensureLoadHintManager();
        if(!hasLoadHintManager()) {return;}
        loadHintManager.showEmpty();
    }

    public void showError() {
        ensureLoadHintManager();
        if(!hasLoadHintManager()) {return;}
        loadHintManager.showError();
    }

    public void showNetworkError() {
        ensureLoadHintManager();
        if(!hasLoadHintManager()) {return;}
        loadHintManager.showNetworkError();
    }

    public void showContent() {
        ensureLoadHintManager();
        if(!hasLoadHintManager()) {return;}
        loadHintManager.showContent();
    }

    /**
     * Called back by the manager on reload; it is empty here.
     */
    @Override
    public void onReload(final int reloadNumber, final View containerView) {

    }

    protected boolean isCacheEnabled() {
        return false;
    }


    @Override
    public void onCreate(final T target, final Bundle savedInstanceState) {
        super.onCreate(target, savedInstanceState);
        // Posts the host view and the saved state to the global dispatcher after the superclass
        // setup.
        GlobalEventDispatcher.getInstance().postEventWithBundle(getView(), savedInstanceState);
    }

    @Override
    public void onSave(final Bundle savedInstanceState) {
        super.onSave(savedInstanceState);
        GlobalEventDispatcher.getInstance().postEventWithBundle(getView(), savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalEventDispatcher.getInstance().postPause(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop post the same plain event; only pause, resume and destroy have calls of
        // their own.
        GlobalEventDispatcher.getInstance().postEvent(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalEventDispatcher.getInstance().postResume(getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        GlobalEventDispatcher.getInstance().postEvent(getView());
    }

    /**
     * Called from BaseFragment.onHiddenChanged: hidden true posts a pause and false posts a
     * resume, so hiding a fragment reads like pausing it.
     */
    protected void dispatchVisibility(final boolean hidden) {
        if (!hidden) {
            GlobalEventDispatcher.getInstance().postResume(getView());
        } else {
            GlobalEventDispatcher.getInstance().postPause(getView());
        }
    }

    @Override
    public void onDestroy() {
        // The hint manager is released and the destroy event posted before super.onDestroy runs.
        releaseLoadHint();
        GlobalEventDispatcher.getInstance().postDestroy(getView());
        super.onDestroy();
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

    /**
     * 发布线程
     *
     * @param event 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(final AppEventHolder event) {
    }

    /**
     * A null host counts as invalid; fragments and activities answer through their own isInvalid,
     * and any other host type counts as valid.
     */
    protected boolean isHostInvalid() {
        final T target = getView();
        if(ObjectUtils.isNull(target)) {
            return true;
        }
        if(target instanceof BaseFragment) {
            return ((BaseFragment) target).isInvalid();
        }
        else if(target instanceof BaseActivity) {
            return ((BaseActivity) target).isInvalid();
        }
        return false;
    }

    protected boolean shouldShowLoadHint() {
        return true;
    }
}
