/*
 * Applies one fixed set of WebSettings to a WebView; a null view is skipped. Each page's WebView
 * is meant to go through it before loading.
 */
package com.peltebex.luckycat.common.widget.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every in-app page needs: JavaScript and DOM storage for the H5 pages and their
 * bridge, pages fitted to the screen, mixed content allowed for the http image hosts.
 */
public final class WebViewSettings {

    private WebViewSettings() {
    }

    /**
     * A null view is left alone.
     */
    public static void configure(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // LOAD_DEFAULT uses the cache as the HTTP cache headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets page media start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Fixed at 100 percent, so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
    }
}
