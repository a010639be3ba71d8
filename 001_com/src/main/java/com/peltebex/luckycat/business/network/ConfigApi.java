/*
 * Builds and sends configuration HTTP requests and hands the results to ResponseCallback
 * instances. request routes a JSRequestConfig by its method string to postRequest or getRequest.
 * Those copy its parameters into the inherited mParams, clamp the retry count and timeout, and
 * forward the raw response body as text. The fetch methods post to fixed ApiUrls endpoints with
 * encryption on, and most convert server beans through BeanConverter before calling onSuccess.
 * Every request path clears the shared mParams map before filling it, so its contents belong to
 * whichever request was built last.
 */
package com.peltebex.luckycat.business.network;

import android.content.Context;
import android.support.shadow.d_2;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.AttributionManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.jsapi.JSRequestConfig;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerCalendarConfig;
import com.peltebex.luckycat.serverbean.ServerCloudControl;
import com.peltebex.luckycat.serverbean.ServerNotifyConfig;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app 配置接口
 */
public class ConfigApi extends BaseHttpRequest {

    /**
     * Delegates to the base class's getInstance with ConfigApi.class, so the returned object is of
     * this type.
     */
    public static ConfigApi getInstance() {
        return getInstance(ConfigApi.class);
    }


    /**
     * Sends a POST described by jSRequestConfig; a null config or empty URL reports onError with
     * empty code and message and sends nothing. Depending on isUploadJsonDirect, the body is
     * either the config's JSON string or the form parameters gathered in mParams.
     */
    private void postRequest(final JSRequestConfig jSRequestConfig, final ResponseCallback<String, String> callback) {
        mParams.clear();
        if (CommonUtil.isEmpty(jSRequestConfig) || CommonUtil.isEmpty(jSRequestConfig.getUrl())) {
            callback.onError("", "", null, null);
            return;
        }
        Map<String, Object> paramMap = jSRequestConfig.getParamMap();

        if (!CommonUtil.isEmpty(paramMap)) {
            Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                if (CommonUtil.isEmpty(entry)) {
                    continue;
                }
                // String.valueOf turns a null value into the text "null", so {page=1, q=null}
                // becomes page="1", q="null"; only entries whose key text is empty are dropped.
                final String key = String.valueOf(entry.getKey());
                final String value = String.valueOf(entry.getValue());
                if (CommonUtil.isEmpty(key)) {
                    continue;
                }
                mParams.put(key, value);
            }
        }
        PostRequest postRequest = OkHttpUtils.post(jSRequestConfig.getUrl());
        if (jSRequestConfig.isUploadJsonDirect()) {
            // Common parameters and cache mode are applied to paramMap before getParamJsonStr is
            // read; mParams is not sent on this path.
            JsonCallbackCtx.putCommonParams(paramMap, !jSRequestConfig.isNotNeedCommonParams());
            JsonCallbackCtx.applyCacheMode(paramMap, jSRequestConfig.getEncryptType());
            postRequest.upJson(jSRequestConfig.getParamJsonStr());
        } else {
            postRequest.params(mParams);
        }
        // Clamped to the range 0 to 3, so 5 becomes 3 and -2 becomes 0.
        int retryCount = Math.min(3, Math.max(0, jSRequestConfig.getRetryCount()));
        if (retryCount <= 0) {
            retryCount = 0;
        }
        // Clamped to 0 to 60000 ms, then 0 is replaced by 1000. A zero or negative timeout
        // therefore gives 1000 ms, 90000 gives 60000 and 2500 stays 2500. The same value is used
        // for connect, write and read.
        int timeOut = Math.min(60 * 1000, Math.max(0, jSRequestConfig.getTimeOut()));
        if (timeOut <= 0) {
            timeOut = 1000;
        }
        postRequest.retryCount(retryCount)
                .connTimeOut(timeOut)
                .writeTimeOut(timeOut)
                .readTimeOut(timeOut)
                .execute(new JsonCallbackCtx<ServerCloudControl>() {
                    @Override
                    public void onSuccess(ServerCloudControl response, Call call, okhttp3.Response res) {
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }

                    @Override
                    public void onResponseString(okhttp3.Response response, String s) {
                        callback.onResult(s);
                    }
                }.setAutoLogout(false).setAppendCommon(!jSRequestConfig.isNotNeedCommonParams()).setCacheMode(jSRequestConfig.getEncryptType()).setShowErrorToast(false));
    }

    /**
     * Same parameter copying, clamping and callback wiring as postRequest, but sent with GET and
     * with no JSON-body option.
     */
    private void getRequest(final JSRequestConfig jSRequestConfig, final ResponseCallback<String, String> callback) {
        mParams.clear();
        if (CommonUtil.isEmpty(jSRequestConfig) || CommonUtil.isEmpty(jSRequestConfig.getUrl())) {
            callback.onError("", "", null, null);
            return;
        }
        Map<String, Object> paramMap = jSRequestConfig.getParamMap();
        if (!CommonUtil.isEmpty(paramMap)) {
            Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                if (CommonUtil.isEmpty(entry)) {
                    continue;
                }
                final String key = String.valueOf(entry.getKey());
                final String value = String.valueOf(entry.getValue());
                if (CommonUtil.isEmpty(key)) {
                    continue;
                }
                mParams.put(key, value);
            }
        }
        int retryCount = Math.min(3, Math.max(0, jSRequestConfig.getRetryCount()));
        if (retryCount <= 0) {
            retryCount = 0;
        }
        int timeOut = Math.min(60 * 1000, Math.max(0, jSRequestConfig.getTimeOut()));
        if (timeOut <= 0) {
            timeOut = 1000;
        }
        OkHttpUtils.get(jSRequestConfig.getUrl()).params(mParams).retryCount(retryCount)
                .connTimeOut(timeOut)
                .writeTimeOut(timeOut)
                .readTimeOut(timeOut)
                .execute(new JsonCallbackCtx<ServerCloudControl>() {
                    @Override
                    public void onSuccess(ServerCloudControl response, Call call, okhttp3.Response res) {
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }

                    @Override
                    public void onResponseString(okhttp3.Response response, String s) {
                        callback.onResult(s);
                    }
                }.setAutoLogout(false).setAppendCommon(!jSRequestConfig.isNotNeedCommonParams()).setCacheMode(jSRequestConfig.getEncryptType()).setShowErrorToast(false));
    }


    /**
     * Entry point for config-described requests. The method is compared ignoring case, so "POST"
     * or "Get" are routed, while any other method value reports onError with empty strings and no
     * response.
     */
    public void request(final JSRequestConfig jSRequestConfig, final ResponseCallback<String, String> callback) {
        mParams.clear();
        if (CommonUtil.isEmpty(jSRequestConfig)) {
            callback.onError("", "", null, null);
            return;
        }
        final String method = jSRequestConfig.getMethod();
        if (StringUtils2.equalsIgnoreCase(method, "post")) {
            // Each routed branch returns, so only one of the two request builders runs per call.
            postRequest(jSRequestConfig, callback);
            return;
        }
        if (StringUtils2.equalsIgnoreCase(method, "get")) {
            getRequest(jSRequestConfig, callback);
            return;
        }
        callback.onError("", "", null, null);
    }

    /**
     * app配置请求
     */
    public void fetchAppConfig(final Object tag, final ResponseCallback<ServerCloudControl, AppConfig> callback) {
        // Returns without calling the callback when no app context is available, so the caller
        // gets no result in that case.
        final Context ctx = CommonUtils.getAppContext();
        if (CommonUtil.isEmpty(ctx)) {
            return;
        }
        mParams.clear();

        final String srcPlat = AttributionManager.getSrcplat(ctx);
        final String srcqid = AttributionManager.getSrcqid(ctx);
        // Empty attribution values are sent as the literal text "null", so both srcplat and srcqid
        // are always present in the request.
        mParams.put("srcplat", CommonUtil.isTextEmpty(srcPlat) ? "null" : srcPlat);
        mParams.put("srcqid", CommonUtil.isTextEmpty(srcqid) ? "null" : srcqid);

        OkHttpUtils.post(ApiUrls.APP_CONFIG_URL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerCloudControl>() {

                    @Override
                    public void onSuccess(ServerCloudControl response, Call call, okhttp3.Response res) {
                        final AppConfig appConfig = BeanConverter.toLocationAppConfig(response);
                        // An empty conversion result is replaced by a new default AppConfig before
                        // onSuccess is called.
                        final AppConfig config = CommonUtil.isEmpty(appConfig) ? new AppConfig() : appConfig;
                        callback.onSuccess(config, response, res);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }
                }.setEncrypt(true));
    }

    /**
     * app配置请求
     */
    public void fetchAppConfigAlt(final Object tag, final ResponseCallback<ServerCloudControl, AppConfig> callback) {
        final Context ctx = CommonUtils.getAppContext();
        if (CommonUtil.isEmpty(ctx)) {
            return;
        }
        mParams.clear();
        final String srcPlat = AttributionManager.getSrcplat(ctx);
        final String srcqid = AttributionManager.getSrcqid(ctx);
        mParams.put("srcplat", CommonUtil.isTextEmpty(srcPlat) ? "null" : srcPlat);
        mParams.put("srcqid", CommonUtil.isTextEmpty(srcqid) ? "null" : srcqid);

        // Only the endpoint differs from fetchAppConfig; the parameters, conversion and default
        // substitution are the same.
        OkHttpUtils.post(ApiUrls.APP_CONFIG_ALT_URL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerCloudControl>() {

                    @Override
                    public void onSuccess(ServerCloudControl response, Call call, okhttp3.Response res) {
                        final AppConfig appConfig = BeanConverter.toLocationAppConfig(response);
                        final AppConfig config = CommonUtil.isEmpty(appConfig) ? new AppConfig() : appConfig;
                        callback.onSuccess(config, response, res);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }
                }.setEncrypt(true));
    }

    /**
     * 开屏广告配置
     */
    public void fetchOpenScreenConfig(final Object tag, final ResponseCallback<ServerCloudControl, AppConfig> callback) {
        mParams.clear();
        // Sent with no parameters; unlike fetchAppConfig, the bean goes through toAppConfig.
        OkHttpUtils.post(ApiUrls.OPEN_SCREEN_CONFIG_URL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerCloudControl>() {
                    @Override
                    public void onSuccess(ServerCloudControl response, Call call, okhttp3.Response res) {
                        final AppConfig appConfig = BeanConverter.toAppConfig(response);
                        final AppConfig config = CommonUtil.isEmpty(appConfig) ? new AppConfig() : appConfig;

                        callback.onSuccess(config, response, res);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }

                    @Override
                    public void onResponseString(okhttp3.Response response, String bodyStr) {
                        // The raw body is read here as well, and an empty body is ignored.
                        if (CommonUtil.isTextEmpty(bodyStr)) {
                            return;
                        }
                        try {
                            // Only an "expired_open_screen" object with a non-empty "interval" is
                            // passed on, as its JSON text under the key sp_key_app_open_ad_config.
                            // For example, {"expired_open_screen":{"interval":"30"}} passes
                            // {"interval":"30"}. A missing object or interval does nothing, and
                            // parse errors are ignored.
                            final JSONObject jsonObject = new JSONObject(bodyStr).optJSONObject("expired_open_screen");
                            if (CommonUtil.isEmpty(jsonObject) || CommonUtil.isTextEmpty(jsonObject.optString("interval"))) {
                                return;
                            }
                            d_2.a("sp_key_app_open_ad_config", jsonObject.toString());
                        } catch (Exception e) {
                        }
                    }
                }.setEncrypt(true));

    }

    /**
     * 拉取日历配置
     */

    public void fetchCalendarConfig(Object tag, final ResponseCallback<ServerCalendarConfig, ArrayList<CalendarConfig>> callback) {
        mParams.clear();
        OkHttpUtils.post(ApiUrls.CALENDAR_CONFIG_URL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerCalendarConfig>() {
                    @Override
                    public void onSuccess(ServerCalendarConfig response, Call call, okhttp3.Response res) {
                        // The converted list is passed on as returned; no default is substituted,
                        // unlike the app config requests.
                        final ArrayList<CalendarConfig> calendarConfigs = BeanConverter.toCalendarConfigList(response);
                        callback.onSuccess(calendarConfigs, response, res);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }
                }.setEncrypt(true));

    }

    /**
     * 拉取通知配置
     */
    public void fetchNotifyConfig(Object tag, final ResponseCallback<ServerNotifyConfig, ArrayList<BannerPushJump>> callback) {
        mParams.clear();
        OkHttpUtils.post(ApiUrls.NOTIFY_CONFIG_URL)
                .tag(tag)
                .cacheKey(HashUtils.hash(ApiUrls.NOTIFY_CONFIG_URL))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerNotifyConfig>() {
                    @Override
                    public void onSuccess(ServerNotifyConfig response, Call call, okhttp3.Response res) {
                        final ArrayList<BannerPushJump> notifyJumps = BeanConverter.toNotifyJumpList(response);
                        callback.onSuccess(notifyJumps, response, res);
                    }

                    @Override
                    public void onCacheSuccess(ServerNotifyConfig response, Call call) {
                        final ArrayList<BannerPushJump> notifyJumps = BeanConverter.toNotifyJumpList(response);
                        // Cached data reaches the same onSuccess but with a null raw response,
                        // which lets a caller tell it apart from fresh data.
                        callback.onSuccess(notifyJumps, response, null);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }
                }.setEncrypt(true));

    }

    /**
     * 拉取状态和消息
     */
    public void fetchStateAndMsg(Object tag, final ResponseCallback<ServerStateAndMsg, String> callback) {
        mParams.clear();
        // No parameters are sent; the bean-based onSuccess is empty and the result is parsed from
        // the raw body below.
        OkHttpUtils.post(ApiUrls.STATE_AND_MSG_URL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg response, Call call, okhttp3.Response res) {
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, okhttp3.Response res, Exception e) {
                        callback.onError(errCode, errMsg, res, e);
                    }

                    @Override
                    public void onResponseString(okhttp3.Response response, String bodyStr) {
                        if (CommonUtil.isTextEmpty(bodyStr)) {
                            // An empty body reports onError with every argument null.
                            callback.onError(null, null, null, null);
                            return;
                        }
                        try {
                            final JSONObject jsonObject = new JSONObject(bodyStr);
                            // optString gives an empty string for a missing code, so success needs
                            // code to be exactly "0" and data to be a JSON array.
                            // {"code":"0","data":[1,2]} yields onSuccess("[1,2]", null, response),
                            // while {"code":"1"} yields onError("1", null, null, null).
                            String code = jsonObject.optString("code");
                            JSONArray data = jsonObject.optJSONArray("data");
                            if (StringUtils2.equals("0", code) && data != null) {
                                callback.onSuccess(data.toString(), null, response);
                            } else {
                                callback.onError(code, null, null, null);
                                return;
                            }
                        } catch (Exception e) {
                            // Invalid JSON reports onError with all arguments null.
                            callback.onError(null, null, null, null);
                        }
                        // Reached after the success branch or after the catch; the non-zero-code
                        // branch returns before this call.
                        super.onResponseString(response, bodyStr);
                    }
                }.setEncrypt(true));

    }
}
