/*
 * Receives calls from page script through postMessage, which takes a JSON string with a method
 * name and optional params, moves it to the main thread and dispatches it. A request either sends
 * data back into the page through callJs, opens another game, stores extras, or starts login and
 * other flows on GameSdkProxy with the held activity. The activity and WebView references are kept
 * until release() clears them, after which callJs does nothing.
 */
package com.brinotro.chocolateime.game.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.liebao.LiebaoWebViewClient;
import com.brinotro.chocolateime.game.liebao.api.CommonParams;
import com.brinotro.chocolateime.game.liebao.api.Crc32Util;
import com.brinotro.chocolateime.game.router.GameSdkProxy;
import com.melrivik.core.common.util.CommonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * H5 页面通过 postMessage 调用 Native 的 JSBridge类
 */
public class SdkJsBridge {

    /**
     * JavascriptInterface methods run on a WebView background thread, so work is posted through
     * this main-looper handler before it touches views or the activity.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private WebView webView;

    public SdkJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    public void callJs(String method, String args) {
        if (webView == null) {
            return;
        }
        // Builds a call of the form javascript:method('args'). For method generateParam and args
        // {"a":1}, the script is javascript:generateParam('{"a":1}').
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(method);
        sb.append("('");
        sb.append(args);
        sb.append("')");
        String js = sb.toString();
        LogHelper.e("loadJs >>>> " + js);
        LiebaoWebViewClient.evaluateScript(webView, js, null);
    }


    public void sendGenerateParam() {
        // Common request parameters are signed with Crc32Util, and both go to the page's
        // generateParam function as {"commonParam": ..., "signSecret": ...}. commonParam must be a
        // JSON object string; otherwise the JSONObject constructor throws and the error is only
        // logged.
        String commonParam = CommonParams.buildCommonParams();
        String signSecret = Crc32Util.sign(commonParam, "YOUR_SIGN_SECRET");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commonParam", new JSONObject(commonParam));
            jsonObject.put("signSecret", signSecret);
            callJs("generateParam", jsonObject.toString());
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }


    private void openGame(String params) {
        try {
            // Rebuilds a GameListBean from the page's JSON. Missing string fields become empty
            // strings through optString, and a missing needUploadOnlineTime becomes false.
            GameListBean gameListBean = new GameListBean();
            JSONObject jsonObject = new JSONObject(params);
            gameListBean.setGame_icon_url(jsonObject.optString("game_icon_url"));
            gameListBean.setGame_id(jsonObject.optString("game_id"));
            gameListBean.setGame_name(jsonObject.optString("game_name"));
            gameListBean.setGame_type(jsonObject.optString("game_type"));
            gameListBean.setNeedUploadOnlineTime(jsonObject.optBoolean("needUploadOnlineTime"));
            gameListBean.setWxReferer(jsonObject.optString("wxReferer"));
            gameListBean.setGame_icon_url_square(jsonObject.optString("game_icon_url_square"));
            // The three display flags default to "1" when absent, so each is true unless the page
            // sends another value such as "0".
            gameListBean.setFullScreen(StringUtils2.equals(jsonObject.optString("is_full_screen", "1"), "1"));
            String statusBarColor = jsonObject.optString("statue_bar_color");
            // Color errors are caught separately, so an unparseable statue_bar_color such as
            // "red1" leaves the bean's color unset while the rest of the bean is still used.
            try {
                if (!CommonUtil.isEmpty(statusBarColor)) {
                    gameListBean.setCurrentStatusColor(Color.parseColor(statusBarColor));
                }
            } catch (Exception e) {
                LogHelper.e(e);
            }
            gameListBean.setFitsSystemWindows(StringUtils2.equals(jsonObject.optString("is_fits_system_windows", "1"), "1"));
            gameListBean.setStatusBarDarkFont(StringUtils2.equals(jsonObject.optString("is_status_bar_dark_font", "1"), "1"));
            JSONObject h5GameJson = jsonObject.optJSONObject("h5Game");
            // Without an h5Game object, the bean carries no H5 url.
            if (h5GameJson != null) {
                String url = h5GameJson.optString("h5_game_url");
                GameListBean.H5GameBean h5GameBean = new GameListBean.H5GameBean();
                h5GameBean.setH5_game_url(url);
                gameListBean.setH5Game(h5GameBean);
            }

            // GameSdkProxy.canLaunchGame decides whether and how the game actually opens.
            GameSdkProxy.getInstance().canLaunchGame(activity, gameListBean);
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }


    /**
     * @param params JSON，含 method 与 params 字段
     */
    @JavascriptInterface
    public void postMessage(String params) {
        // params is captured by the runnable and dispatched later on the main thread, so the
        // JavaScript call returns before any work is done.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchMethod(params);

            }
        });
    }


    private void dispatchMethod(String params) {
        try {
            LogHelper.e("analysis js params >>>> " + params);
            // Malformed JSON throws here and is only logged, like every failure in this method.
            JSONObject jsonObject = new JSONObject(params);
            String method = jsonObject.optString("method");
            if (TextUtils.isEmpty(method)) {
                return;
            }
            // Method names are first mapped to an index, and the index then selects the action. A
            // name not listed leaves -1, which matches no case, so the request is ignored.
            int index = -1;
            switch (method) {
                case "gotoLogin":
                    index = 3;
                    break;
                case "playGame":
                    index = 1;
                    break;
                case "uploadActivityLog":
                    index = 2;
                    break;
                case "getGameLoginInfo":
                    index = 0;
                    break;
                case "finishActivity":
                    index = 5;
                    break;
                case "ToNewWebPage":
                    index = 4;
                    break;
            }
            switch (index) {
                case 0: {
                    sendGenerateParam();
                    break;
                }
                case 1: {
                    String playGame = jsonObject.optString("params");
                    // Requests that need params return early when the params field is missing or
                    // empty.
                    if (TextUtils.isEmpty(playGame)) {
                        return;
                    }
                    openGame(playGame);
                    break;
                }
                case 2: {
                    String paramsString = jsonObject.optString("params");
                    if (TextUtils.isEmpty(paramsString)) {
                        return;
                    }
                    Gson gson = new Gson();
                    // Gson parses the params string into a Map; a literal "null" gives null, and
                    // that request is dropped.
                    Map<String, String> paramsMap = gson.fromJson(paramsString, Map.class);
                    if (paramsMap == null) {
                        return;
                    }
                    dispatchParams(paramsMap);
                    break;
                }
                case 3: {
                    //发起登陆
                    GameSdkProxy.getInstance().login(activity);
                    break;
                }
                case 4: {
                    GameSdkProxy.getInstance().logout(activity);
                    break;
                }
                case 5: {
                    GameSdkProxy.getInstance().initActivity(activity);
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }

    public void release() {
        // After release, callJs returns without running any script.
        this.activity = null;
        this.webView = null;
    }

    private void dispatchParams(Map<String, String> paramsMap) {
        GameSdkProxy.getInstance().setExtras(paramsMap);
    }
}
