/*
 * Main tab page that hosts a JS-bridge web view and keeps it in step with a step-band manager,
 * pull-to-refresh, the status bar and the back key. Views are found in initView and configured in
 * initData. In bindEvents, one cached band listener is registered and the web page's callbacks are
 * routed to the header, mask config, status-bar style and refresh layout. The page URL loads once,
 * when PositionCache first runs its callback after the view is ready. Each resume after the first
 * asks the band for its current state and passes the mapped code to the page through a
 * checkbandStatus script call.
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
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.main.presenter.H5HealthDelegate;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.global.LuckyCatConstants;

@RequiresPresenter(H5HealthDelegate.class)
public class H5HealthFragment extends BaseMainFragment<H5HealthDelegate> {

    protected LinearLayout titleLayout;
    protected WebTransitionProgressFrameLayout webTransitionLayout;
    protected JsApiDWebView webView;
    protected FrameLayout adsContainer;
    protected SmartRefreshLayout refreshLayout;
    private View statusBarView;
    /**
     * These are this page's own copies of the status-bar values. The overridden setStatusBarStyle
     * writes them and the overridden getters read them, so those getters ignore the base class
     * fields.
     */
    private int statusBarColor3;
    private boolean statusBarFontDark2 = true;
    /**
     * True while the page reports its progress view as showing; while it is true,
     * shouldInterceptBack consumes every back press.
     */
    private boolean interceptBack = false;
    private BleStepManager.Callback2<Integer, String> bandStatusListener;

    private boolean firstResume = true;
    /**
     * Time in milliseconds of the last back press that was consumed while the web view went back;
     * zero means none yet.
     */
    private long lastBackTime = 0;

    /**
     * 发送手环状态
     */
    private void sendBandStatus(int bandStatus) {
        if (ObjectUtils.isNull(webView)) {
            return;
        }
        // The TAG placeholder is replaced with the decimal code; for example, 3 gives
        // javascript:checkbandStatus(3).
        webView.executeJs(StringUtils2.replace("javascript:checkbandStatus(TAG)", "TAG", bandStatus + ""));
    }

    /**
     * Only a successful refresh tells the page it is over. The two refresh-layout calls below
     * still run whenever the layout exists.
     */
    private void finishRefreshing(boolean success) {
        if (!ObjectUtils.isNull(webView)) {
            // 通知网页-刷新结束
            if (success) {
                webView.executeJs("javascript:webRefreshOver()");
            }
        }

        if (ObjectUtils.isNull(refreshLayout)) {
            return;
        }
        refreshLayout.g();
        refreshLayout.f();
    }

    private void listenBandStatus() {
        // A one-off query, used on each later resume. The result is mapped by
        // BleStepManager.mapErrorCode before it reaches the page.
        BleStepManager.getInstance().requestCurrentStep(new BleStepManager.Callback2<Integer, String>() {
            @Override
            public void onResult(Integer content, String error) {
                if (ObjectUtils.isNull(webView)) {
                    return;
                }
                sendBandStatus(BleStepManager.mapErrorCode(content));
            }
        });
    }

    /**
     * 设置回调--设置手环监听回调
     * 先尝试取消，再添加--防止重复添加多次回调
     */
    private void registerBandCallback() {
        // This works only because getBandStatusCallback returns the same cached instance both
        // times; a new object would not match the one registered earlier.
        BleStepManager instance = BleStepManager.getInstance();
        instance.removeListener(getBandStatusCallback());
        instance.addListener(getBandStatusCallback());
    }

    /**
     * 设置手环监听回调
     */
    private BleStepManager.Callback2<Integer, String> getBandStatusCallback() {
        // The listener is created on first use and kept, so every removeListener and addListener
        // call sees the same object. Results with null content are dropped.
        if (ObjectUtils.isNull(bandStatusListener)) {
            bandStatusListener = new BleStepManager.Callback2<Integer, String>() {
                @Override
                public void onResult(Integer content, String error) {
                    if (ObjectUtils.isNull(webView)) {
                        return;
                    }
                    if (content != null) {
                        sendBandStatus(BleStepManager.mapErrorCode(content));
                    }
                }
            };
        }
        return bandStatusListener;
    }


    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h5_health, container, false);
    }

    public void onWebTitle(String webTitle) {
    }

    public void setRefreshEnabled(boolean enable) {

    }

    @Override
    public void setStatusBarStyle(int statusBarColor, boolean forceStyle, boolean isFontDark) {
        this.statusBarColor3 = statusBarColor;
        this.statusBarFontDark2 = isFontDark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshLayout.k(false);
        refreshLayout.f(false);
        refreshLayout.c(true);
        refreshLayout.b(false);
        // Page progress is shown through the transition layout, using the load-hint config from
        // ConfigFactory, with the web view as its own container.
        webView.setPageCallback(new ProgressStateListener(webTransitionLayout))
                .setLoadHintConfig(ConfigFactory.createConfig(1))
                .setContainer(webView);
    }

    @Override
    protected void initView(View rootView) {
        statusBarView = findView(rootView, R.id.status_bar_view);
        titleLayout = (LinearLayout) findView(rootView, R.id.ll_title);
        webTransitionLayout = (WebTransitionProgressFrameLayout) findView(rootView, R.id.wtpf);
        webView = (JsApiDWebView) findView(rootView, R.id.jadwv);
        adsContainer = (FrameLayout) findView(rootView, R.id.fl_ads);
        refreshLayout = (SmartRefreshLayout) findView(rootView, R.id.srl);
    }

    @Override
    protected void bindEvents() {
        // 注册手环回调
        registerBandCallback();

        // Both callbacks here only log and call finishRefreshing(true), so the page is told
        // webRefreshOver without anything being reloaded from this side.
        refreshLayout.a(new e() {
            @Override
            public void a(j refreshLayout) {
                LogHelper.e("onLoadMore");
                finishRefreshing(true);
            }

            @Override
            public void b(j refreshLayout) {
                LogHelper.e("onRefresh");
                finishRefreshing(true);
            }
        });

        // Without a web view the page callbacks are never set, though the band listener and
        // refresh handler above are already in place.
        if (ObjectUtils.isNull(webView)) {
            return;
        }

        // 网页回调
        webView.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {

            @Override
            public void setHeaderState(boolean show, boolean forceShow, String webUrl) {
                if (ObjectUtils.isNull(webTransitionLayout)) {
                    return;
                }
                webTransitionLayout.showOrHide(show, forceShow, webUrl);
            }

            @Override
            public void setTitle(String webTitle) {
                super.setTitle(webTitle);
                onWebTitle(webTitle);
            }

            @Override
            public void setTitleBarVisible(boolean enable) {
                super.setTitleBarVisible(enable);
                setRefreshEnabled(enable);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
            }

            @Override
            public void setProgressVisible(final boolean showFlag) {
                // While the page shows its progress view, back presses are swallowed until the
                // page hides it again.
                interceptBack = showFlag;
            }

            @Override
            public void shareContent(String title, String desc, String imgUrl, String shareUrl) {
                super.shareContent(title, desc, imgUrl, shareUrl);

            }

            // A back request from the page navigates the web history directly, with no
            // double-press timing.
            @Override
            public void onBack() {
                super.onBack();
                if (ObjectUtils.isNull(webView)) {
                    return;
                }
                webView.goBack();
            }

            @Override
            public void showMaskConfig(MainBottomMaskConfig config) {
                applyBottomMaskConfig(config);
            }

            @Override
            public void setBarColor(Integer color) {
                super.setBarColor(color);
            }


            // The page's color both updates this fragment's stored style and is posted as the
            // event data, so the color travels with the event.
            @Override
            public void setBarColorAnimated(final Integer cl, boolean forceStyle, boolean isFontDark) {
                super.setBarColorAnimated(cl, forceStyle, isFontDark);
                setStatusBarStyle(cl, forceStyle, isFontDark);
                mainEvent.type = EventEnum.UPDATE_STATUS_BAR_BANNER_COLOR;
                mainEvent.data = cl;
                eventBus.post(mainEvent);
            }

            @Override
            public void setLoading(boolean enable) {
                if (ObjectUtils.isNull(refreshLayout)) {
                    return;
                }
                refreshLayout.c(enable);
            }

            @Override
            public ViewGroup getContainer2() {
                return adsContainer;
            }

            @Override
            public FragmentActivity getActivity() {
                return H5HealthFragment.this.getActivity();
            }


        });
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The URL is loaded at most once, because the callback unregisters itself before loading.
        // If the web view is gone by then, nothing loads and there is no later attempt.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                if (!ObjectUtils.isNull(webView)) {
                    webView.loadUrl(LuckyCatConstants.TEST_PAGE_URL);
                }
            }
        });
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        LogHelper.e("onResumeWrapper");
        if (!ObjectUtils.isNull(this.webView)) {
            this.webView.onViewResume();
        }

        // The first call only clears the flag; each later call queries the band and pushes its
        // state to the page.
        if (!firstResume) {
            listenBandStatus();
        }

        firstResume = false;
    }

    @Override
    public int applyFontSizes() {
        return statusBarColor3;
    }

    @Override
    public boolean isStatusBarFontDark() {
        return statusBarFontDark2;
    }

    /**
     * Checks run in order: a showing progress view swallows the press. Otherwise, if the web view
     * can go back it does so, and the press is swallowed only when more than two seconds have
     * passed since the last swallowed one. Example: a press at time t with lastBackTime 0 returns
     * true and stores t; a press at t+1000 still goes back but returns false; a press at t+2500
     * returns true again.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (interceptBack) {
            return true;
        } else {
            if (!ObjectUtils.isNull(webView) && webView.canGoBack()) {
                webView.goBack();
                if (Math.abs(System.currentTimeMillis() - lastBackTime) > 2000) {
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the base pause runs.
        if (!ObjectUtils.isNull(webView)) {
            webView.onViewPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the cached band listener so the manager stops calling into a fragment whose
        // views are gone. If the listener was never created there is nothing to remove.
        if (!ObjectUtils.isNull(bandStatusListener)) {
            BleStepManager.getInstance().removeListener(bandStatusListener);
        }
        super.onDestroyView();
    }

    @Override
    public View getStatusBarView() {
        return statusBarView;
    }
}
