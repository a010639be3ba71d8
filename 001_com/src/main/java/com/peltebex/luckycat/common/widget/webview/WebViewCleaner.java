/*
 * Shuts a WebView down in one fixed sequence so nothing it holds outlives its screen. A null view
 * is skipped, and the view cannot be used after the call.
 */
package com.peltebex.luckycat.common.widget.webview;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Frees a WebView that its screen no longer needs: stops loading, clears its history and
 * JavaScript objects, takes it out of its parent and destroys it.
 */
public final class WebViewCleaner {

    private WebViewCleaner() {
    }

    /**
     * A null view is left alone. The view must not be used afterwards.
     */
    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // The chrome client is dropped first, so the blank-page load and teardown do not call back
        // into the screen.
        webView.setWebChromeClient(null);
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.removeAllViews();
        ViewParent parent = webView.getParent();
        // The view is taken out of its parent before destroy, so destroy runs on a view no longer
        // in the hierarchy.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }
}
