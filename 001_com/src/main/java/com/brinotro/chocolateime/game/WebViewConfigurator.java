/*
 * Puts the shared WebViewSettings setup behind the game module's own name, so game pages get the
 * same settings as other in-app pages.
 */
package com.brinotro.chocolateime.game;

import android.webkit.WebView;

import com.peltebex.luckycat.common.widget.webview.WebViewSettings;

/**
 * Sets up a WebView to run H5 games: the settings every in-app page gets (scripts, storage, media
 * without a tap, mixed content).
 */
public final class WebViewConfigurator {

    private WebViewConfigurator() {
    }

    public static void configure(WebView webView) {
        WebViewSettings.configure(webView);
    }
}
