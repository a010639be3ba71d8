/*
 * Handles a WebView's page events: while no error is recorded a listener hears only the first page
 * start and finish, and after a load error every start and finish is reported as a page change.
 * Errors load a fallback page; app-link URLs go to AppLinkParser and URLs outside the known hosts
 * to IntentNavigator. On API 21 goBack walks a history index captured when loads are overridden.
 */
package com.peltebex.luckycat.common.widget.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.business.applink.dispatch.AppLinkParser;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * @desc:WebViewClient.
 */
public class WebClient extends WebViewClient {
    public static final String ABOUT_BLANK = "about:blank";

    public interface PageListener {
        void onPageChanged(String url);
        void onFirstPageStarted(String url);
        void onFirstPageFinished(String url);
    }

    /**
     * Zero means no load error has been recorded; it stays set after onReceivedError until reset.
     */
    public int errorCode = 0;

    public int startedCount = 0;
    private int finishedCount = 0;
    private String fallbackUrl;
    private PageListener listener;
    private int backForwardSize;
    /**
     * On API 21 set to the back-forward list size before each overridden load and decremented by
     * each goBack call.
     */
    private int historyIndex;

    private void resolveFallbackUrl() {
        fallbackUrl = getHomeUrl();
    }

    /**
     * Fallback target for load errors; subclasses may override it, and an empty result skips the
     * fallback load.
     */
    protected String getHomeUrl() {
        return LuckyCatConstants.ERROR_PAGE_URL;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @SuppressLint("newApi")
    public boolean goBack(WebView webView) {
        // On API 21 only, history is walked by the stored index: a recorded size of 3 makes the
        // first call load index 2, the next index 1.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList listWebBackForwardList = webView.copyBackForwardList();
            if (ObjectUtils.isEmpty(listWebBackForwardList)) {
                return false;
            }
            --historyIndex;
            WebHistoryItem webHistoryItem = listWebBackForwardList.getItemAtIndex(historyIndex);
            if (ObjectUtils.isEmpty(webHistoryItem)) {
                return false;
            }
            String url = webHistoryItem.getUrl();
            if (StringUtils2.isEmpty(StringUtils2.trim(url))) {
                return false;
            } else {
                webView.loadUrl(url);
                return true;
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean interceptUrl(WebView view, String url) {
        return false;
    }

    protected boolean shouldLoadUrl(String url) {
        return true;
    }


    /**
     * Subclasses return false to let app-link URLs fall through to the host check below.
     */
    protected boolean isAppLinkEnabled() {
        return true;
    }

    protected boolean shouldOpenExternally(String url) {
        return false;
    }


    protected void onAppLinkFailed() {
    }

    protected void onAppLinkSucceeded() {
    }

    /**
     * Clears the error and both counters so the next page load is reported as the first again.
     */
    public void reset() {
        if (errorCode != 0) {
            errorCode = 0;
        }
        startedCount = 0;
        finishedCount = 0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogHelper.e( "url>>" + url);

        int count = ++finishedCount;
        if (errorCode == 0) {
            if (listener != null && count == 1) {
                listener.onFirstPageFinished(url);
            }
        } else {
            if (listener != null) {
                listener.onPageChanged(url);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogHelper.e( "url>>" + url);
        int count = ++startedCount;
        if (errorCode == 0) {
            if (listener != null && count == 1) {
                listener.onFirstPageStarted(url);
            }
        } else {
            if (listener != null) {
                listener.onPageChanged(url);
            }
        }
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Storing the code first means the fallback page's own start and finish are reported as
        // page changes.
        this.errorCode = errorCode;
        resolveFallbackUrl();
        // The fallback loads only when the URL is non-empty and the view and its context are still
        // usable.
        if (!ObjectUtils.isEmpty(fallbackUrl) && !ObjectUtils.isEmpty(view) && !ContextUtils.isInvalid(view.getContext())) {
            LogHelper.e("url>>>>>>>", failingUrl + "\nerrorCode>>" + errorCode + "\ndescription>>" + description);
            view.loadUrl(fallbackUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogHelper.e( "shouldOverrideUrlLoading>>" + url);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            final WebBackForwardList list = view.copyBackForwardList();
            backForwardSize = this.historyIndex = list.getSize();
        }
        if (StringUtils2.startsWithAny(url, AppLinkParser.ALL_SCHEMES) && isAppLinkEnabled()) {
            AppLinkParser.routeUrl(view.getContext(), url, new AppLinkParser.Callback2() {
                @Override
                public void onSuccess() {
                    onAppLinkSucceeded();
                }

                @Override
                public void onFailure() {
                    onAppLinkFailed();
                }
            });
            // Returning true stops the WebView from loading the app-link URL itself, whatever the
            // routing result.
            return true;
        }

        // A URL containing neither known host is handed to IntentNavigator; true is returned even
        // if that throws, so the WebView never loads it.
        if (!StringUtils2.contains(url, LuckyCatConstants.HOST_PRIMARY) && !StringUtils2.contains(url, LuckyCatConstants.HOST_SECONDARY)) {
            try {
                IntentNavigator.openLink(view.getContext(), url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        // URLs on a known host get the default handling, which lets the WebView load them.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
