/*
 * Drives a DWebView page. bindWebView installs the settings, a cached chrome client, a cached web
 * client and the JavaScript bridge object. Page events flow from the two clients to the progress
 * display, an optional WebPageListener and the view's PageCallback, while bridge calls from the
 * page become navigation or WebPresenterView calls. Each WebPresenterView method is passed on to
 * the listener given to setListener, so events that arrive before a listener is set are dropped.
 * The bridge host and the chrome client share the title state through titleFromPage, titleLoaded
 * and pendingUrl.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.dsbridge.DWebView;
import com.melrivik.core.common.loadhintimpl.config.LoadHintConfig;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.progressbar.ProgressDisplay;
import com.melrivik.core.common.widget.progressbar.ProgressProxy;
import com.prefaceio.tracker.TrackerAgent;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.web.common.presenter.callback.PageCallback;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.jsapi.PageStatics;
import com.peltebex.luckycat.common.jsapi.UrlRouter;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.widget.webview.WebClient;
import com.peltebex.luckycat.common.widget.webview.WebViewSettings;
import com.gx.easttv.core_framework.log.LogHelper;

public class WebPresenter extends LoadHintViewBase<JsApiDWebView> implements WebPresenterView {

    /**
     * Created lazily from the view's progress proxy; it stays null when the view has no proxy, and
     * every use checks for that.
     */
    private ProgressDisplay progressDisplay;
    private WebClient webViewClient;
    private WebChromeClient chromeClient;
    /**
     * The target of every WebPresenterView call; while it is null those calls do nothing and the
     * getters return null.
     */
    private WebPresenterView listener;
    private WebPageListener pageListener;
    private DWebViewJsApi jsApi;
    /**
     * Holds the last title passed to the bridge's setTitle; setTitleVisible(true) shows it again,
     * and it is null until the page sets a title.
     */
    private String pendingUrl;
    /**
     * Becomes true after the bridge's setTitle or setTitleVisible(true), and false after
     * setTitleVisible(false); it gates the document-title fallback in onProgressChanged.
     */
    private boolean titleFromPage;
    /**
     * The custom view the WebView asks to show, for example full-screen video; it is added to the
     * view and removed again in onHideCustomView.
     */
    private View customView;
    /**
     * Set when the bridge's setTitle runs and never cleared here; after that, the WebView's
     * document title is no longer applied.
     */
    private boolean titleLoaded = false;


    /**
     * Creates the bridge object only once but installs a new host on every call; because
     * interceptUrl calls this for each intercepted URL, the host is replaced each time with a new
     * one bound to this presenter.
     */
    private DWebViewJsApi createJsApi() {
        if (CommonUtil.isEmpty(jsApi)) {
            jsApi = new DWebViewJsApi(getContext2());
        }
        jsApi.setHost(new DWebViewJsApi.JsApiListener() {

            @Override
            public void goBack2() {
                // The page's goBack2 is answered with a refresh passed on to the listener, not
                // with back navigation in the WebView.
                WebPresenter.this.onRefresh();
            }

            @Override
            public void setBottomMask(MainBottomMaskConfig mainBottomMaskConfig) {
                showMaskConfig(mainBottomMaskConfig);
            }

            @Override
            public void applyPageStatics(PageStatics pageStatics) {
                showPageStatics(pageStatics);
            }

            @Override
            public void setTitle(String title) {
                if (CommonUtil.isEmpty(getView())) {
                    return;
                }
                // Marks the title as supplied by the page, so later document titles seen in
                // onProgressChanged are not applied over it.
                titleFromPage = true;
                titleLoaded = true;
                pendingUrl = title;
                WebPresenter.this.setTitle(pendingUrl);
            }

            @Override
            public void openTTNewsPage(String channelId, String channelName, String place, boolean needLogin, String extraTitle) {
                if (CommonUtil.isEmpty(getView()))
                    return;
                // Opening a news channel needs a channel name; without one, the call is dropped.
                if (CommonUtil.isEmpty(channelName)) {
                    return;
                }
                IntentNavigator.openWebTTNews(getContext2(), channelId, channelName, place, needLogin, extraTitle);
            }

            @Override
            public void openWebNewsPage(String url, boolean needLogin, String title) {
                UrlRouter.openUrl(getContext2(), needLogin, url);
            }

            @Override
            public void updateStatusBar(String statuBarColor, boolean isUseDark, boolean hide) {
                // Color.parseColor throws for a string it cannot parse, and any exception is
                // swallowed, so a bad color from the page leaves the bar as it is.
                try {
                    WebPresenter.this.setBarColorAnimated(Color.parseColor(statuBarColor), isUseDark, hide);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void setTitleVisible(boolean visible) {
                if (CommonUtil.isEmpty(getView())) {
                    return;
                }
                // Visibility also sets titleFromPage, and showing the bar reapplies pendingUrl,
                // which is null if the page never set a title.
                titleFromPage = visible;
                WebPresenter.this.setTitleBarVisible(visible);
                if (titleFromPage) {
                    WebPresenter.this.setTitle(pendingUrl);
                }
            }

            @Override
            public void setRefreshEnabled(boolean enabled, String title) {
                // Maps the page's refresh switch onto the listener's loading state.
                WebPresenter.this.setLoading(enabled);
            }

            @Override
            public void updateLoadingPage2(boolean isSoild, boolean isStretch, String bgColor) {
                WebPresenter.this.setHeaderState(isSoild, isStretch, bgColor);
            }

            @Override
            public void finishPage2() {
                // A page's request to close is handled the same way as the user's back action,
                // through the listener.
                WebPresenter.this.onBack();
            }

            @Override
            public void setTitleBarColor(String color) {
                try {
                    WebPresenter.this.setBarColor(Color.parseColor(color));
                } catch (Exception ignore) {

                }
            }

            @Override
            public void openNewPage(String confId, String link, String target, boolean needLogin, String param) {
                // New pages and game pages are opened only while a view is attached and the link
                // is non-empty.
                if (CommonUtil.isEmpty(getView())) {
                    return;
                }
                if (CommonUtil.isEmpty(link)) {
                    return;
                }
                IntentNavigator.openWebPageNoTitle(getContext2(), link, needLogin);
            }

            @Override
            public void forceBack(boolean forced) {
                // forceBack is mapped onto progress visibility.
                WebPresenter.this.setProgressVisible(forced);
            }

            @Override
            public ViewGroup getContentView() {
                // Returns null when no listener is set.
                return WebPresenter.this.getContainer2();
            }

            @Override
            public void updateProgress(String progressStr) {
                WebPresenter.this.setSubtitle(progressStr);
            }

            @Override
            public void openGamePage(String configCode, String link, String methodType, boolean needLogin, String params) {
                if (CommonUtil.isEmpty(getView())) {
                    return;
                }
                if (CommonUtil.isEmpty(link)) {
                    return;
                }
                IntentNavigator.openWebGameNoTitle(getContext2(), link, needLogin);
            }

            @Override
            public FragmentActivity getActivity() {
                return WebPresenter.this.getActivity();
            }

        });
        return jsApi;
    }

    /**
     * Requires an attached view; if getView() returns null here, the call throws a
     * NullPointerException.
     */
    private Context getContext2() {
        return getView().getContext();
    }

    /**
     * Built once and cached; the first call also creates the progress display, so the view must be
     * attached at that point.
     */
    private WebChromeClient getChromeClient() {
        if (!CommonUtil.isEmpty(chromeClient)) {
            return chromeClient;
        }
        progressDisplay = getProgressDisplay();
        return chromeClient = new WebChromeClient() {

            @Override
            public void onHideCustomView() {
                // Removes the custom view only if one is showing; a failure while removing is
                // logged, and the field keeps its value.
                if (getView() != null && customView != null) {
                    try {
                        getView().removeView(customView);
                        customView = null;
                    } catch (Exception ignore){
                        LogHelper.e("remove customview error");
                    }
                }

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The view is stored before the guard, so onHideCustomView can still try to remove
                // it later even if adding it failed.
                customView = view;
                if (getView() != null && customView != null) {
                    try {
                        getView().addView(customView);
                    } catch (Exception e){
                        LogHelper.e("add customview error");
                    }
                }

            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                TrackerAgent.trackOnProgressChanged(webView, newProgress);
                // The document title is applied only when it is not blank, the bridge has not set
                // a title yet and titleFromPage is on; because the bridge's setTitle also sets
                // titleLoaded, this happens only after setTitleVisible(true) and before any bridge
                // setTitle.
                String initTitle = webView.getTitle();
                if (!CommonUtil.isBlank(initTitle)) {
                    if (!titleLoaded) {
                        if (titleFromPage) {
                            WebPresenter.this.setTitle(initTitle);
                        }
                    }
                }
                // Progress goes to the progress display first and then to the page listener, each
                // only when present.
                if (!CommonUtil.isEmpty(progressDisplay)) {
                    progressDisplay.onProgressChanged(webView, newProgress);
                }
                if (!CommonUtil.isEmpty(pageListener)) {
                    pageListener.onProgressChanged(webView, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Titles reach only the page listener here; the title bar is updated from
                // onProgressChanged instead.
                super.onReceivedTitle(webView, title);
                if (!CommonUtil.isEmpty(pageListener)) {
                    pageListener.onReceivedTitle(webView, title);
                }
            }
        };
    }

    /**
     * Built once and cached; the PageListener attached to it reports first-page and page-change
     * events to the view's PageCallback.
     */
    private WebClient getWebViewClient() {
        if (!CommonUtil.isEmpty(webViewClient)) {
            return webViewClient;
        }
        (webViewClient = new WebClient() {

            @Override
            protected String getHomeUrl() {
                return null;
            }

            @Override
            protected boolean interceptUrl(WebView view, String url) {
                // While the title bar is hidden, no URL is intercepted; otherwise the result comes
                // from UrlRouter.routeUrlWithFallback with the bridge object.
                if (!getView().isTitleVisible()) {
                    return false;
                }
                return UrlRouter.routeUrlWithFallback(createJsApi(), view, url, true);
            }

            @Override
            public boolean shouldLoadUrl(String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!CommonUtil.isEmpty(progressDisplay)) {
                    progressDisplay.onPageFinished(webView, url);
                }
                if (!CommonUtil.isEmpty(pageListener)) {
                    pageListener.onPageFinished(webView, url);
                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                if (!CommonUtil.isEmpty(progressDisplay)) {
                    progressDisplay.onPageStarted(webView, url, favicon);
                }
                if (!CommonUtil.isEmpty(pageListener)) {
                    pageListener.onPageStarted(webView, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // After notifying the progress display and the page listener, a load error sets
                // the header to not loading and switches to the error state with showError.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (!CommonUtil.isEmpty(progressDisplay)) {
                    progressDisplay.onReceivedError(webView, errorCode, description, failingUrl);
                }
                if (!CommonUtil.isEmpty(pageListener)) {
                    pageListener.onReceivedError(webView, errorCode, description, failingUrl);
                }

                WebPresenter.this.setErrorState(false);
                WebPresenter.this.showError();
            }

        }).setListener(new WebClient.PageListener() {

            @Override
            public void onPageChanged(String url) {
                // Each URL change is reported to the view's PageCallback when both a view and a
                // callback exist.
                PageCallback callback = getPageCallback();
                if (!CommonUtil.isEmpty(callback)) {
                    callback.onUrlChanged(url);
                }
            }

            @Override
            public void onFirstPageStarted(String url) {
                // The first page start passes its URL to onTitleChanged, and content is shown only
                // for http or https URLs, so other schemes keep the current load hint.
                PageCallback callback = getPageCallback();
                if (!CommonUtil.isEmpty(callback)) {
                    callback.onTitleChanged(url);
                }
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    WebPresenter.this.showContent();
                }
            }

            @Override
            public void onFirstPageFinished(String url) {
                // The first finished page passes its URL to onPageError; the client is reset only
                // for http or https URLs, while the header is set to not loading in every case.
                PageCallback callback = getPageCallback();
                if (!CommonUtil.isEmpty(callback)) {
                    callback.onPageError(url);
                }
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    WebPresenter.this.webViewClient.reset();
                }
                WebPresenter.this.setErrorState(false);
            }

        });
        return webViewClient;
    }

    @Override
    public Object getLoadHintTarget() {
        // Load hints are drawn over the view's container, using the view's own configuration.
        return getView().getContainer();
    }

    @Override
    public LoadHintConfig getLoadHintConfig() {
        return getView().getLoadHintManagerConfig();
    }


    private ProgressDisplay getProgressDisplay() {
        // Returns the existing display or creates one around the view's progress proxy; with no
        // proxy it stays null, and callers skip it.
        ProgressProxy proxy = getView().getProgressProxy();
        if (CommonUtil.isEmpty(progressDisplay) && !CommonUtil.isEmpty(proxy)) {
            progressDisplay = new ProgressDisplay(proxy);
        }
        return progressDisplay;
    }

    private PageCallback getPageCallback() {
        // Returns null when the view is detached or provides no callback.
        if (CommonUtil.isEmpty(getView())) {
            return null;
        }
        return getView().getPageCallback();
    }

    private void reloadWeb() {
        getView().reload();
    }

    private void setErrorState(boolean isLoading) {
        // Sets only the first header flag; stretching is off and the background color is an empty
        // string.
        setHeaderState(isLoading, false, "");
    }

    @Override
    public void onReload(int level, View target) {
        if (CommonUtil.isEmpty(getView())) {
            return;
        }
        // Only levels 3 and 4 reload the page: with no network the error is shown again instead,
        // and otherwise the web client is reset before the reload. Other levels only reach
        // super.onReload.
        super.onReload(level, target);
        if (level == 3 || level == 4) {
            if (!CommonUtil.isNetworkAvailable(getContext2())) {
                showError();
                return;
            }
            if (!CommonUtil.isEmpty(webViewClient)) {
                webViewClient.reset();
            }
            reloadWeb();
        }
    }

    /**
     * Releases what the page holds: it clears ads from the container, then releases the bridge
     * object and the progress display, while both fields stay assigned.
     */
    public void ensureLoadHintManager() {
        if (!CommonUtil.isEmpty(getView())) {
            AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(getContainer2());
        }
        if (!CommonUtil.isEmpty(jsApi)) {
            jsApi.release();
        }
        if (!CommonUtil.isEmpty(progressDisplay)) {
            progressDisplay.release();
        }
    }

    /**
     * Tries again to create the progress display, for example when the view had no proxy at the
     * time the chrome client was built.
     */
    public void ensureProgressDisplay() {
        if (CommonUtil.isEmpty(progressDisplay)) {
            progressDisplay = getProgressDisplay();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh requests, including the page's goBack2, go to the listener.
        if (!CommonUtil.isEmpty(listener)) {
            listener.onRefresh();
        }
    }

    /**
     * Order matters here: settings come first, then the cached chrome and web clients, then the
     * bridge object under JS_BRIDGE_NAME, whose creation also assigns jsApi. WebView debugging is
     * turned off for the whole app. Calling this on several WebViews makes them share the same
     * clients and bridge object.
     */
    public void bindWebView(DWebView webView) {
        DWebView.setWebContentsDebuggingEnabled(false);
        WebViewSettings.configure(webView);
        webView.setWebChromeClient(getChromeClient());
        webView.setWebViewClient(getWebViewClient());
        webView.addJavascriptObject(jsApi = createJsApi(), DWebViewJsApi.JS_BRIDGE_NAME);
    }

    public void setListener(WebPresenterView listener) {
        this.listener = listener;
    }

    public void setPageListener(WebPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void showMaskConfig(MainBottomMaskConfig maskConfig) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.showMaskConfig(maskConfig);
        }
    }

    @Override
    public void showPageStatics(PageStatics pageStatics) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.showPageStatics(pageStatics);
        }
    }

    @Override
    public void setBarColor(Integer color) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setBarColor(color);
        }
    }


    @Override
    public void setBarColorAnimated(Integer color, boolean animatedCtl, boolean enableFontLight) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setBarColorAnimated(color, animatedCtl, enableFontLight);
        }
    }

    @Override
    public void setTitle(String title) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setTitle(title);
        }
    }

    @Override
    public void shareContent(String pageUrl, String content, String topic, String title) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.shareContent(pageUrl, content, topic, title);
        }
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setTitleBarVisible(isVisible);
        }
    }

    @Override
    public void setHeaderState(boolean isSoild, boolean isStretch, String bgColor) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setHeaderState(isSoild, isStretch, bgColor);
        }
    }

    /**
     * Delegates back navigation to the cached web client and returns whatever its goBack reports.
     */
    public boolean handleUrlLoading(WebView view) {
        WebClient client = getWebViewClient();
        if (CommonUtil.isEmpty(client)) {
            return false;
        }
        return client.goBack(view);
    }

    @Override
    public void onBack() {
        if (!CommonUtil.isEmpty(listener)) {
            listener.onBack();
        }
    }

    @Override
    public void setSubtitle(String title) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setSubtitle(title);
        }
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setProgressVisible(isVisible);
        }
    }

    /**
     * Returns null without a listener; both the bridge host's getContentView and
     * ensureLoadHintManager reach the container through this.
     */
    @Override
    public ViewGroup getContainer2() {
        if (!CommonUtil.isEmpty(listener)) {
            return listener.getContainer2();
        }
        return null;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.setLoading(isLoading);
        }
    }

    /**
     * Returns null without a listener; the bridge host's getActivity relies on this.
     */
    @Override
    public FragmentActivity getActivity() {
        if (!CommonUtil.isEmpty(listener)) {
            return listener.getActivity();

        }
        return null;
    }
}
