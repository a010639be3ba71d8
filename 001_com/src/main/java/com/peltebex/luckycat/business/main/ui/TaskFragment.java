/*
 * Shows the task tab as a web page inside a pull-to-refresh layout: the page URL is loaded once
 * PositionCache fires, and the page drives the fragment through JS callbacks that set loading, the
 * progress header, the bottom mask, back blocking and the status-bar color. The color and dark
 * flag stored here are what MainActivity reads through applyFontSizes and isStatusBarFontDark. A
 * tab-11 item carrying the news list is registered with MainTabManager in onViewReady and again on
 * each later applyTheme. Back presses are first offered to web history before MainActivity's own
 * handling.
 */
package com.peltebex.luckycat.business.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.presenter.TaskPresenter;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabManager;
import com.peltebex.luckycat.global.LuckyCatConstants;

@RequiresPresenter(TaskPresenter.class)
public class TaskFragment extends BaseMainFragment<TaskPresenter> {


    protected LinearLayout titleLayout;
    protected WebTransitionProgressFrameLayout progressLayout;
    protected JsApiDWebView webView;
    protected FrameLayout adContainer;
    protected SmartRefreshLayout refreshLayout;
    //状态栏样式
    private int tabIndex;
    /**
     * Returned by isStatusBarFontDark; true until setStatusBarStyle sets it from its isDark
     * argument.
     */
    private boolean visible = true;
    /**
     * Set by the page through setProgressVisible (the JS force-back call); while it is true, every back press is swallowed.
     */
    private boolean backBlocked = false;
    /**
     * The first applyTheme skips the tab registration because onViewReady has already done
     * it.
     */
    private boolean firstResume = true;
    private View statusBarView;
    private NewListFrameLayout newsListLayout;
    //最后一次点击返回的时间
    private long lastBackTime = 0;

    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    @Override
    public void setStatusBarStyle(int color, boolean hasBg, boolean isDark) {
        // hasBg is not kept; only the color and the isDark flag are stored.
        tabIndex = color;
        visible = isDark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These four settings are fixed here; only c is changed later, by the page's setLoading
        // callback.
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.c(true);
        refreshLayout.b(false);
        // Progress events from the page go to progressLayout, and the web view serves as its own
        // container.
        webView.setPageCallback(new ProgressStateListener(progressLayout))
                .setLoadHintConfig(ConfigFactory.createConfig(1))
                .setContainer(webView);
    }

    @Override
    protected void initView(View view) {
        statusBarView = findView(rootView, R.id.status_bar_view);
        titleLayout = (LinearLayout) findView(rootView, R.id.ll_title);
        progressLayout = (WebTransitionProgressFrameLayout) findView(rootView, R.id.wtpf);
        webView = (JsApiDWebView) findView(rootView, R.id.jadwv);
        adContainer = (FrameLayout) findView(rootView, R.id.fl_ads);
        newsListLayout = (NewListFrameLayout) findView(rootView, R.id.nlfl);
        refreshLayout = (SmartRefreshLayout) findView(rootView, R.id.srl);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The index URL loads only when PositionCache runs this callback, which unregisters first
        // so one registration loads the page once.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                if (!CommonUtil.isNull(webView)) {
                    webView.loadUrl(LuckyCatConstants.INDEX_PAGE_URL);
                }
            }
        });
        createDefaultMaskConfig();
    }

    @Override
    protected void bindEvents() {
        // Load-more and refresh both call refreshWeb(true).
        refreshLayout.a(new com.melrivik.core.common.widget.smartrefresh.layout.b.e() {
            @Override
            public void a(j refreshLayout) {
                LogHelper.e("onLoadMore");
                refreshWeb(true);
            }

            @Override
            public void b(j refreshLayout) {
                LogHelper.e("onRefresh");
                refreshWeb(true);
            }
        });
        // Without a web view the JS bridge is not set up, though the refresh listener above is
        // already bound.
        if (CommonUtil.isNull(webView)) {
            return;
        }
        webView.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {
            @Override
            public FragmentActivity getActivity() {
                return TaskFragment.this.getActivity();
            }

            @Override
            public void setProgressVisible(boolean showBack) {
                backBlocked = showBack;
            }

            @Override
            public void setTitleBarVisible(boolean hasTitle) {
                super.setTitleBarVisible(hasTitle);
                onBackVisibilityChanged(hasTitle);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
            }

            @Override
            public void showMaskConfig(MainBottomMaskConfig config) {
                applyBottomMaskConfig(config);
            }

            @Override
            public void setHeaderState(boolean show, boolean background, String extra) {
                if (CommonUtil.isNull(progressLayout)) {
                    return;
                }
                //通知进度条
                progressLayout.showOrHide(show, background, extra);
            }

            @Override
            public void shareContent(String action, String params, String callbackName, String extra) {
                super.shareContent(action, params, callbackName, extra);
            }

            @Override
            public void setTitle(String title) {
                super.setTitle(title);
                onTitleChanged(title);
            }

            @Override
            public void onBack() {
                super.onBack();
                if (CommonUtil.isNull(webView)) {
                    return;
                }
                // The page's back request steps the web view back one history entry.
                webView.goBack();
            }

            @Override
            public ViewGroup getContainer2() {
                return adContainer;
            }

            @Override
            public void setBarColor(Integer color) {
                super.setBarColor(color);

            }

            @Override
            public void setLoading(boolean enable) {
                if (!ObjectUtils.isNull(refreshLayout)) {
                    // Forwards to refreshLayout.c, the same setting initData turns on.
                    refreshLayout.c(enable);
                }
            }

            @Override
            public void setBarColorAnimated(Integer color, boolean isDark, boolean refresh) {
                super.setBarColorAnimated(color, isDark, refresh);
                //回调设置
                setStatusBarStyle(color, isDark, refresh);
                // The call above stores color in tabIndex and its third argument, refresh, in
                // visible; the color is then posted on the event bus as an
                // UPDATE_STATUS_BAR_BANNER_COLOR event.
                mainEvent.type = EventEnum.UPDATE_STATUS_BAR_BANNER_COLOR;
                mainEvent.data = color;
                eventBus.post(mainEvent);
            }
        });
    }

    /**
     * 创建默认的底部显示策略
     */
    private void createDefaultMaskConfig() {
        // Called from onViewReady and on each applyTheme after the first, registering id 11 with
        // this fragment's news list.
        MainTabManager.getInstance().registerTab(new MainTabManager.TabItem() {
            @Override
            public int getTabId() {
                return 11;
            }

            @Override
            public void onSelectChanged(boolean selected) {
                LogHelper.e("MainTabBarConfig--onPssStatus>>" + selected);
            }

            @Override
            public NewListFrameLayout getTabLayout() {
                return newsListLayout;
            }

            @Override
            public void onHide() {
                LogHelper.e("MainTabBarConfig--onError");
            }
        });
    }


    @Override
    protected void applyTheme() {
        super.applyTheme();
        LogHelper.e("onResumeWrapper");
        if (!CommonUtil.isNull(webView)) {
            // Resumes the web view, paired with onViewPause in onPause.
            webView.onViewResume();
        }
        if (!firstResume) {
            createDefaultMaskConfig();
        }
        firstResume = false;
    }

    @Override
    public int applyFontSizes() {
        return tabIndex;
    }

    @Override
    public boolean isStatusBarFontDark() {
        return visible;
    }

    public void onTitleChanged(String title) {
    }

    public void onBackVisibilityChanged(boolean hasBack) {
    }

    /**
     * 拦截点击返回按钮事件
     *
     * @return
     */
    @Override
    public boolean shouldInterceptBack() {
        //优先阻塞状态
        if (backBlocked) {
            return true;
        }
        if (CommonUtil.isNull(webView)) {
            return false;
        }
        if (!webView.canGoBack()) {
            // With no web history the press is not intercepted, and MainActivity goes on to its
            // home-tab or exit handling.
            return false;
        }
        // Each press with history goes back one page, but is consumed only if more than 2000 ms
        // after the last consumed one: a press at t=10000 goes back and returns true, one at
        // t=11000 also goes back yet returns false, so MainActivity then also switches to the home
        // tab.
        webView.goBack();
        //两次返回间隔超过2秒时拦截本次返回
        if (Math.abs(System.currentTimeMillis() - lastBackTime) > 2000) {
            lastBackTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 刷新数据
     *
     * @param needReset
     */
    private void refreshWeb(boolean needReset) {
        if (!CommonUtil.isNull(webView) && needReset) {
            // Runs the page's webRefreshOver function only when needReset is set, then calls g and
            // f on the refresh layout.
            webView.executeJs("javascript:webRefreshOver()");
        }
        if (CommonUtil.isNull(refreshLayout)) {
            return;
        }
        refreshLayout.g();
        refreshLayout.f();
    }

    @Override
    public View getStatusBarView() {
        return statusBarView;
    }

    @Override
    public void onPause() {
        if (!CommonUtil.isNull(webView)) {
            // The web view is paused before the fragment's own onPause runs.
            webView.onViewPause();
        }
        super.onPause();
    }
}
