/*
 * Routes links that a game WebView is about to open. http and https links stay in the WebView,
 * except links to the pay host, which are loaded here with a Referer header when one is given. Any
 * other scheme is sent out as an ACTION_VIEW intent.
 */
package com.brinotro.chocolateime.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides where a link from a game page goes. Web links stay in the WebView; a WeChat pay page is
 * loaded with the game's WeChat referer; any other scheme (weixin://, alipays://, tel:) is handed
 * to the app that takes it.
 */
public final class UrlRouter {

    private static final String WX_PAY_HOST = "wx.tenpay.com";

    private UrlRouter() {
    }

    /**
     * Returns true when the link was dealt with here, false to let the WebView load it.
     */
    public static boolean handleUrl(WebView view, String url, String wxReferer, Activity activity) {
        if (view == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // The host is compared without regard to case. Loading the page here with the header
            // and returning true stops the WebView from also loading it without the header. When
            // no referer is given, false lets the WebView load the page itself.
            if (WX_PAY_HOST.equalsIgnoreCase(uri.getHost()) && !TextUtils.isEmpty(wxReferer)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", wxReferer);
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }
        // With no activity there is nothing to start an intent from, so the WebView is left to try
        // the link.
        if (activity == null) {
            return false;
        }
        // When no app takes the scheme, the exception is only logged and true is still returned,
        // so the WebView never tries to load a non-web scheme itself.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            GameLog2.logDebug("UrlRouter", "no app takes " + url);
        }
        return true;
    }
}
