/*
 * Wraps a DWebView in a FrameLayout and hands it to a WebPresenter, which @RequiresPresenter
 * attaches. initView creates the web view to fill the wrapper, and initData then binds it to the
 * presenter and turns off its scroll bars. Until initView has run, webView is null, and loadUrl,
 * executeJs, reload and the history methods return without doing anything. Callers chain the
 * fluent setters to supply a container, load-hint config, progress proxy and page callback, which
 * are stored here for the getters to return. Resume and pause reach the page as JavaScript calls,
 * and release tears the web view down.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.dsbridge.DWebView;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;
import com.melrivik.core.common.widget.progressbar.ProgressProxy;
import com.prefaceio.tracker.TrackerAgent;
import com.peltebex.luckycat.business.web.common.presenter.WebPageListener;
import com.peltebex.luckycat.business.web.common.presenter.WebPresenter;
import com.peltebex.luckycat.business.web.common.presenter.WebPresenterView;
import com.peltebex.luckycat.business.web.common.presenter.callback.PageCallback;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.jsapi.PageStatics;

/**
 * setWebViewCallback, setOnJsCallBackListener, release and handleBack check getPresenter() first
 * and return early, or return false, when no presenter is attached.
 */
@RequiresPresenter(WebPresenter.class)
public class JsApiDWebView extends FrameLayoutWrapper<WebPresenter> {

    /**
     * Created in initView and added to this layout; before that it is null, and most methods below
     * check for that first.
     */
    protected DWebView webView;

    /**
     * pageCallback, container, loadHintConfig and progressProxy are only stored by the setters and
     * handed back by the getters; no method in this class reads them for its own work.
     */
    protected PageCallback pageCallback;
    protected FrameLayout container;
    protected LoadHintConfig loadHintConfig;
    protected ProgressProxy progressProxy;

    public JsApiDWebView(@NonNull Context context) {
        super(context);
    }

    public JsApiDWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JsApiDWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JsApiDWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public JsApiDWebView setContainer(FrameLayout container) {
        this.container = container;
        return this;
    }

    public JsApiDWebView setLoadHintConfig(LoadHintConfig loadHintConfig) {
        this.loadHintConfig = loadHintConfig;
        return this;
    }

    public JsApiDWebView setProgressProxy(ProgressProxy proxy) {
        progressProxy = proxy;
        return this;
    }

    public JsApiDWebView setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
        return this;
    }

    /**
     * The listener goes straight to the presenter; when no presenter is attached, it is dropped
     * rather than kept for later.
     */
    public JsApiDWebView setWebViewCallback(WebPageListener listener) {
        if (ObjectUtils.isNull(getPresenter())) {
            return this;
        }
        getPresenter().setPageListener(listener);
        return this;
    }

    /**
     * 标题是否显示
     */
    private boolean titleVisible = false;

    public JsApiDWebView setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    /**
     * 加载网页
     *
     * @param url 完整的网址
     */
    public void loadUrl(String url) {
        LogHelper.e(getClass().getSimpleName() + "#loadUrl>>>>> " + url);
        if (ObjectUtils.isNull(webView)) {
            return;
        }
        // The presenter's progress display is prepared before the load is issued, and the tracker
        // is attached after it, on every call.
        getPresenter().ensureProgressDisplay();
        webView.loadUrl(url);
        TrackerAgent.trackWebView(webView);
    }

    /**
     * Runs script by loading it as a URL, which is why callers here pass strings that start with
     * "javascript:". Null or empty input is ignored. synchronized makes concurrent calls on this
     * view run one at a time.
     */
    public synchronized void executeJs(String js) {
        if (ObjectUtils.isNull(webView) || ObjectUtils.isEmpty(js)) {
            return;
        }
        LogHelper.e("js>>" + js);
        webView.loadUrl(js);
    }

    /**
     * True from initData until the first onViewResume, so that first resume sends no JS. Example:
     * initData sets true; resume 1 sends nothing and sets false; pause sends viewDidDisAppear();
     * resume 2 sends reloadData() and then viewDidAppear().
     */
    private boolean detached = true;

    @Override
    public void onViewResume() {
        if (!detached) {
            executeJs("javascript:reloadData()");
            executeJs("javascript:viewDidAppear()");
        }
        detached = false;
        super.onViewResume();
    }

    @Override
    public void onViewPause() {
        // Unlike resume, pause always notifies the page, even before the first resume.
        executeJs("javascript:viewDidDisAppear()");
        super.onViewPause();
    }

    public FrameLayout getContainer() {
        return container;
    }

    public LoadHintConfig getLoadHintManagerConfig() {
        return loadHintConfig;
    }

    public PageCallback getPageCallback() {
        return pageCallback;
    }

    public String getPageUrl() {
        if (ObjectUtils.isNull(webView)) {
            return "";
        }
        return webView.getUrl();
    }

    public ProgressProxy getProgressProxy() {
        return progressProxy;
    }

    public DWebView getWebView() {
        return webView;
    }

    @Override
    protected void initView() {
        webView = new DWebView(getContext());
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        // Reset on every initData, so the first resume after that skips the page notifications
        // again.
        detached = true;
        if (ObjectUtils.isNull(webView) || ObjectUtils.isNull(getPresenter())) {
            return;
        }
        // When either the web view or the presenter is missing, both the binding and the
        // scroll-bar settings below are skipped.
        getPresenter().bindWebView(webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    private DownloadListener downloadListener;

    /**
     * The web view receives a listener only when no listener was stored before and both it and the
     * web view are non-null, so the first non-null listener stays on the web view. Example: set(A)
     * applies A; set(B) stores B but A stays; set(null) then set(C) applies C.
     */
    public void setDownloadListener(DownloadListener listener) {
        if (ObjectUtils.isNull(this.downloadListener) && !ObjectUtils.isNull(webView) && !ObjectUtils.isNull(listener)) {
            webView.setDownloadListener(listener);
        }
        this.downloadListener = listener;
    }

    /**
     * Makes the adapter the presenter's listener; without a presenter, the call is ignored.
     */
    public void setOnJsCallBackListener(final JsCallbackAdapter listener) {
        if (ObjectUtils.isNull(getPresenter())) {
            return;
        }
        getPresenter().setListener(listener);
    }

    /**
     * Each step is skipped when its object is missing. WebGameSimpleActivity calls destroy() right
     * after this.
     */
    public void release() {
        if (!ObjectUtils.isNull(getPresenter())) {
            getPresenter().ensureLoadHintManager();
        }
        if (!ObjectUtils.isNull(webView)) {
            com.peltebex.luckycat.common.widget.webview.WebViewCleaner.release(webView);
        }
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void reload() {
        // Also does nothing when ContextUtils reports the context as invalid.
        if (ObjectUtils.isNull(webView) || ContextUtils.isInvalid(getContext())) {
            return;
        }
        webView.reload();
    }

    /**
     * Returns the presenter's answer for the current web view, and false without a presenter;
     * WebGameSimpleActivity treats false as not handled and falls back to its base back handling.
     */
    public boolean handleBack() {
        if (ObjectUtils.isNull(getPresenter())) {
            return false;
        }
        return getPresenter().handleUrlLoading(webView);
    }

    public boolean canGoBack() {
        if (ObjectUtils.isNull(webView)) {
            return false;
        }
        return webView.canGoBack();
    }

    public void goBack() {
        if (ObjectUtils.isNull(webView)) {
            return;
        }
        webView.goBack();
    }

    /**
     * Gives empty bodies for the WebPresenterView callbacks listed here, so a listener overrides
     * only what it needs. getContainer2 and getActivity return null unless a subclass overrides
     * them to supply a container or an activity.
     */
    public static abstract class JsCallbackAdapter implements WebPresenterView {
        @Override
        public void onRefresh() {
        }

        @Override
        public void setBarColor(Integer color) {

        }

        @Override
        public void setBarColorAnimated(Integer color, boolean isLag, boolean immediate) {

        }

        @Override
        public void showMaskConfig(MainBottomMaskConfig maskConf) {

        }

        @Override
        public void showPageStatics(PageStatics statics) {

        }

        @Override
        public void setTitle(String title) {

        }

        @Override
        public void shareContent(String url, String title, String logoUrl, String summary) {

        }

        @Override
        public void setTitleBarVisible(boolean visible) {

        }

        @Override
        public void setHeaderState(boolean visible, boolean closeBtnVisible,String text) {

        }

        @Override
        public void onBack() {

        }

        @Override
        public void setSubtitle(String subtitle) {

        }

        @Override
        public ViewGroup getContainer2() {
            return null;
        }

        @Override
        public FragmentActivity getActivity() {
            return null;
        }

    }
}
