/*
 * Exposes a reload method to page JavaScript in a WebView and forwards each call to an optional
 * callback supplied at construction.
 */
package com.peltebex.luckycat.common.widget.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.gx.easttv.core_framework.log.LogHelper;

public class ReloadBridge {
    private static final String CALLBACK_NAME = "JsCallBack";

    public interface ReloadCallback {
        void onReload();
    }

    private Context context;
    private ReloadCallback callback;

    public ReloadBridge(Context ctx, ReloadCallback callback) {
        context = ctx;
        this.callback = callback;
    }


    //不能混淆
    @JavascriptInterface
    public void reload() {
        LogHelper.d("reload:");
        // The callback may be null, in which case a call from the page only logs.
        if (callback != null){
            callback.onReload();
        }
    }
}
