/* Stand-in for the PrefaceIO analytics SDK (not served): page and dialog tracking calls. */
package com.prefaceio.tracker;

import android.app.Dialog;
import android.webkit.WebView;

/**
 * Reports web pages and shown dialogs to {@link PrefaceIO}.
 */
public class TrackerAgent {

    public static void trackWebView(WebView webView) {
        PrefaceIO.getInstance().track("webview", webView, null);
    }

    public static void trackOnProgressChanged(WebView webView, int progress) {
        if (progress >= 100) {
            PrefaceIO.getInstance().track("page_loaded", webView, webView == null ? null : webView.getUrl());
        }
    }

    public static void trackShow(Dialog dialog) {
        PrefaceIO.getInstance().track("dialog_show", null, dialog == null ? null : dialog.getClass().getName());
    }
}
