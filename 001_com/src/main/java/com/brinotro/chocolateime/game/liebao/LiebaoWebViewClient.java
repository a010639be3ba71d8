package com.brinotro.chocolateime.game.liebao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * LiebaoWebViewClient:继承WebViewClient
 */
public class LiebaoWebViewClient extends WebViewClient {
    /**
     * TAG:用来输出当前类log用的TAG
     */
    private static final String TAG = "MyWebViewClient";
    /**
     * callback:游戏WebView的回调
     */
    private WebViewCallback callback;

    /**
     * LiebaoWebViewClient:调用父类初始化，初始化回调
     *
     * @param callback WebView的回调
     */
    public LiebaoWebViewClient(WebViewCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * shouldOverrideUrlLoading:回调游戏接口，设置相应的返回值
     *
     * @param view WebView
     * @param url  游戏的Url
     * @return 如果重写url返回true，否则返回false
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (callback != null && callback.shouldOverrideUrl(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 在Java端执行JS代码：API 19及以上用evaluateJavascript，否则用loadUrl
     *
     * @param webView  WebView
     * @param script   需要执行的JS代码
     * @param callback Android调用js返回的回调
     */
    public static void evaluateScript(WebView webView, String script, ValueCallback callback) {
        if (script != null) {
            Log.d(TAG, script);
        }
        if (webView != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, callback);
                } else {
                    webView.loadUrl(script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网页开始加载的回调
     *
     * @param webView WebView
     * @param s       url
     * @param bitmap  图片
     */
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (callback != null) {
            callback.onPageStarted2();
        }
    }

    /**
     * 设置收到 ssl 证书不认证状态而不同意加载页面的问题，WebView将取消加载
     *
     * @param webView WebView
     * @param handler SslErrorHandler子类
     * @param error   WebView的错误
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Log.d(TAG,"onReceivedSslError");
        super.onReceivedSslError(webView, handler, error);
    }

    /**
     * WebView加载结束的回调
     *
     * @param webView WebView
     * @param s       url
     */
    @Override
    public void onPageFinished(WebView webView, String s) {
        if (callback != null) {
            callback.onPageLoaded(webView);
        }
    }

    /**
     * 游戏加载错误的回调
     *
     * @param webView         WebView
     * @param webResourceRequest 请求
     * @param error           错误
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
        if (callback != null && webResourceRequest.isForMainFrame()) {
            callback.onLoadError();
        }
    }
    /**
     * WebViewCallback：自己定义的监听WebView的回调
     */
    public interface WebViewCallback {
        /**
         * onPageLoaded:WebView加载完成的回调
         *
         * @param view WebView
         */
        void onPageLoaded(WebView view);

        /**
         * 是否重写URL的回调
         *
         * @param view WebView
         * @param url  需要重写的url
         * @return 如果重写返回true，否则返回false
         */
        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * onPageStarted2:页面开始加载的回调
         */
        void onPageStarted2();

        /**
         * onLoadError:游戏加载错误的回调
         */
        void onLoadError();
    }
}
