/*
 * Receives JSON commands posted by page script, dispatches them on the main thread by their
 * "method" field, and answers through JavaScript callbacks whose names the page supplies. A
 * message names the method, an optional success "callback", an optional "failCallback" and, for
 * some methods, a "params" object. Replies go through callJsCallback, which quotes the result as a
 * string literal, and loadJs, which runs the script on the WebView's thread. Ad methods delegate
 * to GameAdManager using the H5GameHost's game id, source and banner container, while the
 * game-code request goes over HTTP with the stored token.
 */
package com.brinotro.chocolateime.game.jsbridge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.ScreenUtil;
import com.brinotro.chocolateime.game.ads.GameAdManager;
import com.brinotro.chocolateime.game.ads.GameAdCallback;
import com.brinotro.chocolateime.game.activity.H5GameHost;
import com.brinotro.chocolateime.game.liebao.LiebaoConfig;
import com.brinotro.chocolateime.game.liebao.PreferenceHelper;
import com.brinotro.chocolateime.game.liebao.api.HttpClient;
import com.brinotro.chocolateime.game.liebao.api.JsonCallback;
import com.brinotro.chocolateime.game.router.GameSdkProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GameJsBridge {

    private WebView webView;
    private Activity activity;
    /**
     * Handler bound to the main looper; postMessage uses it so that message handling, which
     * touches the Activity and views, runs on the UI thread rather than on the WebView's
     * JavaScript thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5GameHost gameHost;

    public GameJsBridge(WebView webView, Activity activity, H5GameHost gameHost) {
        this.webView = webView;
        this.activity = activity;
        this.gameHost = gameHost;
    }

    /**
     * 接收js的数据
     *
     * @param message js数据
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        // Hands the raw string over unparsed; parsing and all errors happen later in
        // handleMessage, so the page gets no return value and no exception from this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });

    }

    /**
     * 分析js传入的参数
     *
     * @param message js数据
     */
    private void handleMessage(final String message) {
        LogHelper.e("analysis js params >>>> " + message);
        // Empty messages, a missing or empty "method" and unknown methods are dropped silently;
        // any JSON or other exception in the whole switch is caught below and only logged. Example
        // message: {"method":"getDeviceInfo","callback":"onInfo"}.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String method = jsonObject.optString("method");
            if (TextUtils.isEmpty(method)) {
                return;
            }
            // optString returns "" when the key is missing, so an empty string means no callback
            // and each branch checks with TextUtils.isEmpty before calling back.
            final String callback = jsonObject.optString("callback");
            final String failCallback = jsonObject.optString("failCallback");
            switch (method) {
                case "getDeviceInfo":
                    // Without a success callback the device info would have nowhere to go, so it
                    // is not computed.
                    if (TextUtils.isEmpty(callback)) {
                        return;
                    }
                    callJsCallback(callback, getDeviceInfo());
                    break;
                case "getGameCode":
                    //向服务端请求游戏code，结果回传给js
                    if (!PreferenceHelper.getInstance().hasToken()) {
                        LogHelper.e("user id is null!");
                        if (!TextUtils.isEmpty(failCallback)) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("-1001", "logout!!!");
                            callJsCallback(failCallback, resultJson.toString());
                        }
                        return;
                    }
                    JSONObject paramJsonObject = jsonObject.optJSONObject("params");
                    if (paramJsonObject == null) {
                        if (!TextUtils.isEmpty(failCallback)) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("-1001", "data is empty");
                            callJsCallback(failCallback, resultJson.toString());
                        }
                        return;
                    }
                    String gameAppid = paramJsonObject.optString("appid");
                    String sign = paramJsonObject.optString("key");
                    // Both "appid" and "key" must be non-empty; either one missing gives the same
                    // -1001 "data is empty" reply as a missing params object.
                    if (TextUtils.isEmpty(gameAppid) || TextUtils.isEmpty(sign)) {
                        if (!TextUtils.isEmpty(failCallback)) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("-1001", "data is empty");
                            callJsCallback(failCallback, resultJson.toString());
                        }
                        return;
                    }

                    // Request body is the page's appid and key plus the stored token under
                    // "accid". The success callback receives the data handed over by the
                    // JsonCallback; any error becomes {"-1002":"unKnow error"} on the fail
                    // callback.
                    Map<String, String> params = new HashMap<>();
                    params.put("appid", gameAppid);
                    params.put("key", sign);
                    params.put("accid", PreferenceHelper.getInstance().getToken());
                    HttpClient.newRequest(params)
                            .setUrl(LiebaoConfig.GAME_LIST_URL)
                            .send(new JsonCallback<String>(String.class) {
                                @Override
                                public void onSuccess(String data) {
                                    try {
                                        if (!TextUtils.isEmpty(callback)) {
                                            callJsCallback(callback, data);
                                        }
                                    } catch (Exception e) {
                                        LogHelper.e(e);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, Exception error) {
                                    try {
                                        if (!TextUtils.isEmpty(failCallback)) {
                                            JSONObject resultJson = new JSONObject();
                                            resultJson.put("-1002", "unKnow error");
                                            callJsCallback(failCallback, resultJson.toString());
                                        }
                                    } catch (Exception e) {
                                        LogHelper.e(e);
                                    }
                                }
                            });
                    break;
                case "requestScreenOrientation":
                    //设置屏幕方向，传入竖屏还是横屏
                    JSONObject orientationParams = jsonObject.optJSONObject("params");
                    if (orientationParams != null) {
                        String orientaiton = orientationParams.optString("orientaiton");
                        if (!GameSdkProxy.getInstance().isLoggedIn(activity)) {
                            int screenOrientaiton = activity.getRequestedOrientation();
                            // "1" requests landscape and "2" portrait, read from the "orientaiton"
                            // key as spelled; the change is applied only when the current request
                            // is unspecified or the opposite fixed orientation, so any other
                            // requested orientation is left alone.
                            if ("1".equals(orientaiton)) {
                                if (screenOrientaiton == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                        || screenOrientaiton == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                            } else if ("2".equals(orientaiton)) {
                                if (screenOrientaiton == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                        || screenOrientaiton == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }
                        }
                    } else {
                        callJsCallback(failCallback, "params error");
                    }
                    break;
                case "showBannerAd":
                    // Each ad method wraps the page's callback with buildAdCallback, so the page
                    // receives the manager's result code as {"code":n}; with no callback name the
                    // result is discarded.
                    GameAdManager.getInstance()
                            .loadBannerForSlot(activity, gameHost.getBannerContainer(),
                                    gameHost.getGameId(),
                                    buildAdCallback(callback));
                    break;
                case "hideBannerAd":
                    GameAdManager.getInstance()
                            .loadBanner(activity,
                                    gameHost.getBannerContainer(),
                                    buildAdCallback(callback));
                    break;
                case "showImageInteractionAd":
                    GameAdManager.getInstance().preloadAd(activity,
                            gameHost.getFromSource(),
                            gameHost.getGameId(), buildAdCallback(callback));
                    break;
                case "showVideoInteractionAd":
                    GameAdManager.getInstance().closeAd(activity,
                            gameHost.getFromSource(),
                            gameHost.getGameId(), buildAdCallback(callback));
                    break;
                case "showRewardVideoAd":
                    GameAdManager.getInstance().loadAd(activity,
                            gameHost.getFromSource(),
                            gameHost.getGameId(),
                            buildAdCallback(callback));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }

    /**
     * 获取js所需要的设备信息和窗口尺寸
     *
     * @return 设备信息的 JSON 字符串，失败时返回空串
     */
    public String getDeviceInfo() {
        // Returns "" when there is no Activity or when building the JSON throws, so callers must
        // treat an empty string as failure.
        try {
            if (activity == null)
                return "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pixelRatio", ScreenUtil.getPixelRatio(activity));
            jsonObject.put("screenWidth", ScreenUtil.getScreenWidth(activity));
            jsonObject.put("screenHeight", ScreenUtil.getScreenHeight(activity));
            // Window width is reported as the full screen width, and window height as screen
            // height minus status bar height; for example a screen height of 2340 with a status
            // bar height of 80 gives windowHeight 2260.
            jsonObject.put("windowWidth", ScreenUtil.getScreenWidth(activity));
            jsonObject.put("windowHeight", ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity));
            jsonObject.put("brand", Build.BRAND);
            // appver is a fixed string and position is always empty; brand and OS version come
            // from android.os.Build.
            jsonObject.put("appver", "4.9.4");
            jsonObject.put("OS", "Android");
            jsonObject.put("OSver", "Android " + Build.VERSION.RELEASE);
            jsonObject.put("position", "");
            return jsonObject.toString();
        } catch (Exception e) {
            LogHelper.e(e);
        }
        return "";
    }

    private GameAdCallback buildAdCallback(final String adCallback) {
        return new GameAdCallback() {
            @Override
            public void onResult(int code) {
                if (TextUtils.isEmpty(adCallback)) {
                    return;
                }
                // The locale is fixed so %d is formatted the same whatever the device language;
                // code -1 gives {"code":-1}. Because callJsCallback quotes it, the page receives
                // this JSON as a string and must parse it itself.
                String resultJson = String.format(Locale.CHINA, "{\"code\":%d}", code);
                callJsCallback(adCallback, resultJson);
            }
        };
    }

    public void callJsCallback(String callback, String result) {
        if (webView == null) {
            return;
        }
        // 结果作为转义后的 js 字符串字面量传入
        final String scriptCallback = "javascript:" + callback + "(" + JSONObject.quote(result) + ")";
        loadJs(scriptCallback);
    }

    public void loadJs(final String script) {
        if (webView == null) {
            return;
        }
        LogHelper.e("sdk loadJs >>>> " + script);
        // API 19 is KitKat, where evaluateJavascript became available; both branches post to the
        // WebView so the script runs on its UI thread whatever thread the caller is on.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again when the posted runnable finally runs, after the
                    // check at the top of loadJs.
                    if (webView == null) {
                        return;
                    }
                    webView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object o) {
                            handleResult((String) o);
                        }

                        public void handleResult(String value) {
                        }
                    });
                }
            });
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView != null) {
                            webView.loadUrl(script);
                        }
                    } catch (Exception e) {
                        LogHelper.e(e);
                    }
                }
            });
        }
    }

    private void release() {
    }
}
