/*
 * Activity base that builds a LoadHintManager on demand to show loading, empty, error and
 * no-network overlays, and keeps handles to the shared AppEventHolder and the default EventBus. A
 * subclass enables the overlay by overriding getLoadHintData and getLoadHintConfig; while either
 * returns null, no manager is built and every show or hide call does nothing. Each of those calls
 * first tries to build the manager if none is initialized, then forwards to it. releaseLoadHint
 * drops the manager, so the next call builds a new one. The four subscriber methods are empty
 * sticky hooks for subclasses, one for each EventBus delivery mode.
 */
package com.melrivik.core.common.base.hint;

import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion.activity.DefaultActivity;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.loadhintimpl.LoadHintManager;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HintEventBase<T> extends DefaultActivity<T> implements LoadHintManager.OnWrapperReloadListener {
    private static final String TAG = "b";
    protected AppEventHolder event;
    protected EventBus eventBus;

    /**
     * Both singletons are fetched once at construction and exposed through getBaseEvent and
     * getEventBus.
     */
    public HintEventBase() {
        this.event = AppEventHolder.getInstance();
        this.eventBus = EventBus.getDefault();
    }

    /**
     * 将提示页面管理对象引用保存起来
     */
    private LoadHintManager loadHintManager;

    /**
     * 获取提示页面管理对象
     */
    private LoadHintManager initLoadHint() {
        //判断是否已初始化
        if (hasLoadHint()) {
            // An existing manager is reused, so config or target changes take effect only after
            // releaseLoadHint.
            return loadHintManager;
        }

        // 1、targetObj 目标对象
        Object targetObj = getLoadHintData();

        // 2、提示页面的配置
        LoadHintConfig config = getLoadHintConfig();

        // 3、是否初始为显示loading状态
        boolean showLoading = shouldShowLoadHint();

        // The host activity, target and config must all be present; returning null leaves the
        // field unset, so the next show call tries again.
        if (ObjectUtils.isEmpty(getHostActivity()) || ObjectUtils.isEmpty(targetObj) || ObjectUtils.isEmpty(config)) {
            return null;
        }

        // 构建提示页面管理对象
        loadHintManager = LoadHintManager.newInstance();
        // Passing this as the reload listener routes the overlay's retry requests to onReload.
        loadHintManager.init(getHostActivity(), targetObj, config, showLoading, this);
        return loadHintManager;
    }

    /**
     * 获取提示界面的配置
     */
    public LoadHintConfig getLoadHintConfig() {
        // Returning null, the default, keeps the overlay disabled.
        return null;
    }

    /**
     * loading是否显示
     */
    protected boolean shouldShowLoadHint() {
        // With the default false, the overlay is built without starting in the loading state.
        return false;
    }

    /**
     * 释放提示页面管理对象
     */
    public void releaseLoadHint() {
        if (hasLoadHint()) {
            loadHintManager.release();
        }
        // The field is cleared even when the manager never finished initializing, so a half-built
        // manager is also dropped.
        loadHintManager = null;
    }

    /**
     * 检查提示页面管理对象是否已初始化
     *
     * @return true：已初始化 false：未初始化
     */
    public boolean hasLoadHint() {
        // A manager counts only if it exists and reports itself initialized; otherwise the show
        // methods rebuild it.
        return !ObjectUtils.isEmpty(loadHintManager) && loadHintManager.isInitialized();
    }

    /**
     * 获取提示页面的目标对象
     */
    public Object getLoadHintData() {
        return null;
    }

    /**
     * 提示页面请求重新加载时回调，子类重写实现重载逻辑
     */
    @Override
    public void onReload(int wrapperId, View v) {

    }

    /**
     * 显示"loading"状态的提示页面
     */
    public void showLoading() {
        if (!hasLoadHint()) {
            initLoadHint();
        }
        // Checked again because initLoadHint returns null when data or config is missing.
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showLoading();
    }

    /**
     * 显示"空数据"状态的提示页面
     */
    public void showEmpty() {
        if (!hasLoadHint()) {
            initLoadHint();
        }
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showEmpty();
    }

    /**
     * 显示"出错"状态的提示页面
     */
    public void showError() {
        if (!hasLoadHint()) {
            initLoadHint();
        }
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showError();
    }

    /**
     * 显示"无网络"状态的提示页面
     */
    public void showNoNetwork() {
        if (!hasLoadHint()) {
            initLoadHint();
        }
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showNoNetwork();
    }

    /**
     * 隐藏提示页面，显示原始的内容布局
     */
    public void hideLoadHint() {
        if (!hasLoadHint()) {
            initLoadHint();
        }
        if (!hasLoadHint()) {
            return;
        }
        // Can build the manager just to show the content layout, if the overlay was never shown
        // before.
        loadHintManager.showContent();
    }

    /**
     * With sticky set, EventBus hands the latest sticky AppEventHolder to a subscriber when it
     * registers. A single post reaches all four hooks, each on its own thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainEvent(AppEventHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onBackgroundEvent(AppEventHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onAsyncEvent(AppEventHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEvent(AppEventHolder event) {
    }

    public AppEventHolder getBaseEvent() {
        return event;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
