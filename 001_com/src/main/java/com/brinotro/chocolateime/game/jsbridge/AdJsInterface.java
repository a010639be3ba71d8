/*
 * Exposes ad actions to page script in a WebView: each JavaScript-callable method forwards to the
 * GameAdManager singleton with the game id, source and banner container taken from the H5GameHost.
 * Only the reward-video path reports back, turning the manager's result code into a call of
 * onAdShowSuccess or onAdShowFailed in the page through runScript.
 */
package com.brinotro.chocolateime.game.jsbridge;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.activity.H5GameHost;
import com.brinotro.chocolateime.game.ads.GameAdManager;
import com.brinotro.chocolateime.game.ads.GameAdCallback;

public class AdJsInterface {

    private WebView webView;
    private Activity activity;
    private int pendingCount;
    private final H5GameHost gameHost;

    public AdJsInterface(Activity activity, WebView webView, H5GameHost host) {
        this.activity = activity;
        this.webView = webView;
        this.gameHost = host;
    }

    /**
     * Called from page script on a WebView-owned thread, not the UI thread; the null callback
     * means the page gets no outcome for this ad.
     */
    @JavascriptInterface
    public void showInteractionAd() {
        LogHelper.e(">>>>> interaction ad");
        GameAdManager.getInstance().showAd(activity, gameHost.getGameId(),
                gameHost.getFromSource(), null);
    }

    @JavascriptInterface
    public void startRewardVideo() {
        LogHelper.e(">>>>> reward video");
        GameAdManager.getInstance().loadAd(
                activity,
                gameHost.getGameId(),
                gameHost.getFromSource(),
                new GameAdCallback() {
                    @Override
                    public void onResult(int code) {
                        // Code 0 is the only success value; any other code shows a toast and then
                        // tells the page the video failed, so the page always gets exactly one of
                        // the two calls.
                        if (code == 0) {
                            runScript("javascript:onAdShowSuccess()", null);
                        } else {
                            showVideoFailToast();

                            runScript("javascript:onAdShowFailed()", null);
                        }
                    }
                });
    }

    private void showVideoFailToast() {
        Toast.makeText(activity, "视频广告加载失败，请稍后重试～", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void hideBanner() {
        LogHelper.e(">>>>> hide banner");
        GameAdManager.getInstance().loadBanner(activity,
                gameHost.getBannerContainer(), null);
    }

    @JavascriptInterface
    public void showBanner() {
        LogHelper.e(">>>>> show banner");
        GameAdManager.getInstance().loadBannerForSlot(activity,
                gameHost.getBannerContainer(),
                gameHost.getGameId(),
                null);
    }

    /**
     * Uses evaluateJavascript from API 19 onward and falls back to loading the "javascript:" URL
     * on older systems; a missing WebView is ignored and any thrown exception is only logged, so
     * callers never see a failure.
     */
    public void runScript(String script, ValueCallback callback) {
        try {
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, callback);
                } else {
                    webView.loadUrl(script);
                }
            }
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }
}
