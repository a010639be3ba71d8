/*
 * Shows the game center as a web page on the main screen, with pull-to-refresh, a progress overlay
 * and a native JS bridge. Views are found in initView, set up in initData and wired in bindEvents.
 * The page URL loads only when PositionCache fires its one-shot callback after onViewReady. Page
 * callbacks set the status bar colour, the tab bar flag, pull-to-refresh and a flag that swallows
 * back presses. Resume and pause are passed on to the web view, and from the second resume on the
 * main tab item is registered again.
 */
package com.peltebex.luckycat.business.game.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.brinotro.chocolateime.game.GameStatistics;
import com.brinotro.chocolateime.game.jsbridge.SdkJsBridge;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.game.presenter.GameCenterPresenter;
import com.peltebex.luckycat.business.main.ui.BaseMainFragment;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabManager;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * 功能简述：游戏中心
 */
@RequiresPresenter(GameCenterPresenter.class)
public class GameCenterFragment extends BaseMainFragment<GameCenterPresenter> {
    protected LinearLayout titleBar;
    protected SmartRefreshLayout refreshLayout;
    protected FrameLayout adsContainer;
    protected WebTransitionProgressFrameLayout webTransitionLayout;
    protected JsApiDWebView webView;
    /**
     * Stored by setStatusBarStyle from the page's bar request and returned by isStatusBarFontDark;
     * starts true.
     */
    private boolean tabBarVisible = true;
    /**
     * Last status bar colour the page asked for; returned by applyFontSizes and 0 until the page
     * sends one.
     */
    private int statusBarColor2;
    /**
     * Set by the page through setProgressVisible (its forceBack call). While it is true,
     * shouldInterceptBack consumes every back press.
     */
    private boolean webRefreshPending = false;
    /**
     * Makes applyTheme skip tab registration on its first call, leaving that one to onViewReady.
     */
    private boolean firstResume = true;
    /**
     * Time in milliseconds of the last consumed back press. It starts at 0, so the first check
     * always passes the 2000 ms gap.
     */
    private long lastBackPressTime = 0;
    private NewListFrameLayout newsListLayout;

    /**
     * 结束下拉刷新与加载更多，需要时通知网页刷新完成
     */
    private void refreshContent(boolean notify) {
        // The page gets webRefreshOver() only when notify is true and the web view exists; the two
        // refresh layout calls below run in either case.
        if (!CommonUtil.isNull(this.webView) && notify) {
            this.webView.executeJs("javascript:webRefreshOver()");
        }
        if (!CommonUtil.isNull(this.refreshLayout)) {
            this.refreshLayout.g();
            this.refreshLayout.f();
        }
    }

    /**
     * 注册主Tab配置
     */
    private void createDefaultMaskConfig() {
        // Registers an anonymous tab item with id 14. Its layout is the news list view found in
        // initView, and its select and hide callbacks only log.
        MainTabManager.getInstance().registerTab(new MainTabManager.TabItem() {
            @Override
            public int getTabId() {
                return 14;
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
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_center, container, false);
    }

    @Override
    public void setStatusBarStyle(int colorInt, boolean isFontDark, boolean barVisible) {
        // Only the colour and the bar flag are kept; isFontDark is not stored.
        this.statusBarColor2 = colorInt;
        this.tabBarVisible = barVisible;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshLayout.k(false);
        refreshLayout.f(false);
        // The c flag set here is the same one the page later changes through setLoading.
        refreshLayout.c(true);
        refreshLayout.b(false);
        // The progress listener drives the transition layout, and the wrapper is passed as its own
        // container.
        webView.setPageCallback(new ProgressStateListener(webTransitionLayout))
                .setLoadHintConfig(ConfigFactory.createConfig(1))
                .setContainer(webView);
        // This local variable shadows the field and holds the platform WebView inside the wrapper.
        // The bridge is exposed to page scripts as JSToNative and kept in jsBridge so onDestroy
        // can release it.
        WebView webView = this.webView.getWebView();
        webView.addJavascriptInterface(
                jsBridge = new SdkJsBridge(getActivity(), webView),
                "JSToNative");
    }

    /**
     * Assigned only in initData; onDestroy calls release on it without a null check, so initData
     * must have run before the fragment is destroyed.
     */
    private SdkJsBridge jsBridge;

    @Override
    protected void initView(View rootView) {
        // Each view is looked up from rootView; the later lifecycle methods use these fields, and
        // most of them check for null first.
        this.titleBar = findView(this.rootView, R.id.ll_title);
        this.webTransitionLayout = findView(this.rootView, R.id.wtpf);
        this.webView = findView(this.rootView, R.id.jadwv);
        this.adsContainer = findView(this.rootView, R.id.fl_ads);
        this.newsListLayout = findView(this.rootView, R.id.nlfl);
        this.refreshLayout = findView(this.rootView, R.id.srl);
    }


    /**
     * Called from the page's setTitle callback; it does nothing here.
     */
    public void onTitleReceived(String title) {
    }

    /**
     * Called from the page's setTitleBarVisible callback; it does nothing here.
     */
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // 回调一次后即注销，并加载游戏中心页面
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                // Unregistering inside onExecute stops later PositionCache events from loading the
                // page again.
                PositionCache.getInstance().unregister(this);
                if (!CommonUtil.isNull(GameCenterFragment.this.webView)) {
                    GameCenterFragment.this.webView.loadUrl(LuckyCatConstants.NEW_GAME_URL);
                }
            }
        });
        // First registration of the main tab item; applyTheme repeats it only from its second call
        // on.
        createDefaultMaskConfig();
    }

    @Override
    protected void bindEvents() {
        // Both listener callbacks log and call refreshContent(true), so the page gets
        // webRefreshOver() as soon as either gesture fires.
        this.refreshLayout.a(new e() {
            @Override
            public void a(j refreshLayout) {
                LogHelper.e("onLoadMore");
                refreshContent(true);
            }

            @Override
            public void b(j refreshLayout) {
                LogHelper.e("onRefresh");
                refreshContent(true);
            }
        });
        // Without a web view, no page callbacks can arrive, so wiring stops after the refresh
        // listener.
        if (CommonUtil.isNull(this.webView)) {
            return;
        }
        this.webView.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                if (CommonUtil.isNull(GameCenterFragment.this.webView)) {
                    return;
                }
                // The page's refresh request is answered by moving the web view back one history
                // entry.
                GameCenterFragment.this.webView.goBack();
            }

            @Override
            public FragmentActivity getActivity() {
                return GameCenterFragment.this.getActivity();
            }

            @Override
            public void setTitle(String title) {
                super.setTitle(title);
                GameCenterFragment.this.onTitleReceived(title);
            }

            @Override
            public void setBarColorAnimated(Integer statusBarColor, boolean isFontDark, boolean tabBarVisible) {
                super.setBarColorAnimated(statusBarColor, isFontDark, tabBarVisible);
                // The colour and bar flag are stored first. Then the shared mainEvent is refilled
                // and posted so other event bus subscribers get the new colour.
                GameCenterFragment.this.setStatusBarStyle(statusBarColor, isFontDark, tabBarVisible);
                mainEvent.type = EventEnum.UPDATE_STATUS_BAR_BANNER_COLOR;
                mainEvent.data = statusBarColor;
                eventBus.post(mainEvent);
            }

            @Override
            public void shareContent(String shareTitle, String shareDesc, final String shareUrl, String shareImage) {
                super.shareContent(shareTitle, shareDesc, shareUrl, shareImage);

            }

            @Override
            public void setTitleBarVisible(boolean loading) {
                super.setTitleBarVisible(loading);
                GameCenterFragment.this.onLoadingChanged(loading);
            }

            @Override
            public void onBack() {
                super.onBack();
            }

            @Override
            public void setHeaderState(boolean isWhiteScreen, boolean progressVisible, String reason) {
                // Showing or hiding the white screen and progress is left to the transition
                // layout, when it exists.
                if (!CommonUtil.isNull(GameCenterFragment.this.webTransitionLayout)) {
                    GameCenterFragment.this.webTransitionLayout.showOrHide(isWhiteScreen, progressVisible, reason);
                }
            }

            @Override
            public void setBarColor(Integer cycleMainTabDuration) {
                super.setBarColor(cycleMainTabDuration);
            }

            @Override
            public void showMaskConfig(MainBottomMaskConfig maskData) {
                GameCenterFragment.this.applyBottomMaskConfig(maskData);
            }

            @Override
            public void setProgressVisible(boolean refreshPending) {
                // The flag is replaced on every call, so the page must send false to let back
                // presses through again.
                GameCenterFragment.this.webRefreshPending = refreshPending;
            }

            @Override
            public void setLoading(boolean enabledPullToRefresh) {
                if (ObjectUtils.isNull(GameCenterFragment.this.refreshLayout)) {
                    return;
                }
                // The page's flag is passed straight on; a missing refresh layout makes this call
                // do nothing.
                GameCenterFragment.this.refreshLayout.c(enabledPullToRefresh);
            }

            @Override
            public ViewGroup getContainer2() {
                // Gives the web view wrapper the ads container found in initView when it asks for
                // a container.
                return GameCenterFragment.this.adsContainer;
            }
        });
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        LogHelper.e("onResumeWrapper");
        // On every call, a statistics event with the current account id is sent and the web view
        // is resumed.
        GameStatistics.onEvent(UserManager.getInstance().getAccId());
        if (!CommonUtil.isNull(this.webView)) {
            this.webView.onViewResume();
        }
        // From the second call on, the tab item is registered again.
        if (!firstResume) {
            createDefaultMaskConfig();
        }
        firstResume = false;
    }

    @Override
    public int applyFontSizes() {
        // Returns the stored status bar colour, 0 until the page sends one.
        return this.statusBarColor2;
    }

    @Override
    public boolean isStatusBarFontDark() {
        // Returns the stored tab bar flag, true until the page sends another value.
        return tabBarVisible;
    }

    /**
     * 网页可后退时先后退，两次后退间隔超过2秒才拦截
     */
    @Override
    public boolean shouldInterceptBack() {
        if (this.webRefreshPending) {
            return true;
        }
        // The web view goes back on every press it can handle. Example: lastBackPressTime is 0 and
        // a press comes at 10000 ms, so the gap exceeds 2000, the time is stored and true is
        // returned; a press at 11000 ms has a gap of 1000, goBack still runs, but false is
        // returned.
        if (!CommonUtil.isNull(this.webView) && this.webView.canGoBack()) {
            this.webView.goBack();
            if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        // Reached when the web view is missing, cannot go back, or the 2000 ms gap was not
        // exceeded.
        return false;
    }

    @Override
    public void onDestroy() {
        // The bridge is released before the base class tears the fragment down.
        jsBridge.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!CommonUtil.isNull(this.webView)) {
            // The web view is paused before the base class pause runs.
            this.webView.onViewPause();
        }
        super.onPause();
    }

}
