/*
 * Decides whether a url a WebView is about to load is handled natively. Urls ending in the
 * downloader's file suffix go to the system file downloader, and link or image taps open in an
 * in-app web page. Routing applies only when the hosting JsApi page type is news or the caller
 * forces fallback; otherwise the methods return false and leave the url to the caller.
 */
package com.peltebex.luckycat.common.jsapi;

import android.content.Context;
import android.webkit.WebView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.system_download.SystemFileDownloadConfig;
import com.melrivik.core.common.system_download.SystemFileDownloader;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.IntentNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlRouter {

    private static final String TAG = "c";
    public static final String PAGE_TYPE_NEWS = "news";

    /**
     * Returns "news" only when the JSON's pageType is exactly that string. Any other value, a
     * blank one, or text that fails to parse gives null.
     */
    public static String parsePageType(String pageTypData) {
        String typData = null;
        try {
            JSONObject jo = new JSONObject(pageTypData);
            typData = jo.optString("pageType");
            if (CommonUtil.isBlank(typData)) {
                return null;
            }
            switch (typData) {
                case PAGE_TYPE_NEWS:
                    return PAGE_TYPE_NEWS;
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a download config for the url and hands it to the shared system downloader.
     */
    public static void startDownload(Context context, String aUrl) {
        SystemFileDownloadConfig config = SystemFileDownloadConfig.create(context, aUrl);
        SystemFileDownloader.getInstance().download(context, config);
    }

    /**
     * Needs a non-null hit test result even for download urls, because that result is checked
     * before the suffix test.
     */
    private static boolean handleHitTest(Context applicationContext, WebView webView, String url) {
        if (CommonUtil.isEmpty(applicationContext) || CommonUtil.isEmpty(webView) || CommonUtil.isBlank(url)) {
            return false;
        }
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (CommonUtil.isEmpty(hitTestResult)) {
            return false;
        }
        if (isDownloadUrl(url)) {
            startDownload(applicationContext, url);
            return true;
        }
        int hitTestResultType = hitTestResult.getType();
        LogHelper.e("url>>" + url + "\ntype>>" + hitTestResultType);
        // Only taps on anchors, images and linked images open a page. Any other hit type returns
        // false, and the url is not handled.
        switch (hitTestResultType) {
            // 超链接、纯图片、图片加链接
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                IntentNavigator.openWebPageSimple(applicationContext, url);
                return true;
        }
        return false;

    }

    /**
     * Opens the url outside the WebView only when isOpenBrowser is true. Download urls go to the
     * downloader, and everything else goes to the in-app web page.
     */
    public static boolean openUrl(Context context, boolean isOpenBrowser, String appUrl) {
        if (!isOpenBrowser) {
            return false;
        }
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(appUrl)) {
            return false;
        }
        /*链接下载*/
        if (isDownloadUrl(appUrl)) {
            startDownload(context, appUrl);
            return true;
        }
        IntentNavigator.openWebPageSimple(context, appUrl);
        return true;
    }

    public static boolean routeUrl(JsApi api, WebView view, String url) {
        return routeUrlWithFallback(api, view, url, false);
    }

    /**
     * Forcing fallback sets the page type to news, so the hit test always runs; without fallback,
     * only a news page routes. Example: page type video with fallback false returns false, while
     * fallback true runs handleHitTest.
     */
    public static boolean routeUrlWithFallback(JsApi api, WebView view, String url, boolean fallbackSystemBrowser) {
        if (CommonUtil.isEmpty(api) || CommonUtil.isEmpty(view) || CommonUtil.isBlank(url)) {
            return false;
        }
        Context applicationContext = view.getContext();
        String tabInPageType = api.getPageType();
        if (fallbackSystemBrowser) {
            tabInPageType = PAGE_TYPE_NEWS;
        }
        if (CommonUtil.isEmpty(applicationContext) || CommonUtil.isBlank(tabInPageType)) {
            return false;
        }
        boolean isOpenBrowser = PAGE_TYPE_NEWS.equals(tabInPageType);
        if (!isOpenBrowser) {
            if (fallbackSystemBrowser) {
                return handleHitTest(applicationContext, view, url);
            }
            return false;
        }
        return handleHitTest(applicationContext, view, url);
    }

    /**
     * 后缀名识别功能
     */
    private static boolean isDownloadUrl(String appUrl) {
        // True when the url ends with the downloader's suffix constant.
        return StringUtils2.endsWithAny(appUrl, new CharSequence[]{SystemFileDownloader.DOWNLOAD_FILE_SUFFIX});
    }
}
