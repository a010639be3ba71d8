/*
 * A callback base for web page events whose methods have empty bodies, so a subclass overrides
 * only the events it needs; WebPresenter forwards progress, title, start, finish and error events
 * to it.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebPageListener {

    public void onProgressChanged(WebView webView, int newProgress) {

    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    public void onPageFinished(WebView webView, String url) {

    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    public void onReceivedTitle(WebView webView, String title) {

    }
}
