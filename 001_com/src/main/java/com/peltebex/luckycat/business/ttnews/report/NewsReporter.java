/*
 * Sends the partner news reports as HTTP POSTs: registration, stream refresh, and three
 * user-action logs (stay time, article or video read progress, and gallery progress). Each public
 * method clears the mParams field inherited from BaseHttpRequest, refills it with its own fields
 * and posts it. Because getInstance reuses one instance, every call overwrites what the previous
 * call put there. Register and stream pass the raw response text or the error to the caller's
 * callback. The three log methods go through sendReport with no callback, so their results are
 * only written to the log. Every request uses the same callback settings: auto logout off, common
 * parameters not appended, cache mode -1, not silent.
 */
package com.peltebex.luckycat.business.ttnews.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.gx.easttv.core_framework.common.net.callback.JsonCallbackCore;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.utils.AppUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.NetworkUtils;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上报相关接口. The news partner's endpoints are reached through the server setting
 * (ApiUrls.SERVER), which the backend stand-in answers.
 */

public class NewsReporter extends BaseHttpRequest {
    /**
     * 第三方注册头条接口
     */
    private static final String REGISTER_URL = ApiUrls.SERVER + "/access_token/register/wap/v4/";
    /**
     * 更新Stream参数接口
     */
    private static final String STREAM_URL = ApiUrls.SERVER + "/data/stream/v3/";
    /**
     * 停留时长上报接口
     */
    private static final String STAY_LOG_URL = ApiUrls.SERVER + "/user/action/log/stay/v1/";
    /**
     * 阅读进度上报接口(文章视频)
     */
    private static final String READ_LOG_URL = ApiUrls.SERVER + "/user/action/log/read/v1/";
    /**
     * 图集进度上报接口
     */
    private static final String SHOW_LOG_URL = ApiUrls.SERVER + "/user/action/log/show/v1/";

    /**
     * 返回实例
     *
     * @return 实例
     */
    public static NewsReporter getInstance() {
        return getSingleton(NewsReporter.class);
    }

    /**
     * Supplies the stream request's openudid field. Returns an empty string when there is no app
     * context or the lookup throws, so the request still goes out with an empty value.
     */
    private String getAndroidId() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return "";
        }
        try {
            // Reads ANDROID_ID through the app's content resolver; any exception falls through to
            // the empty result below.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 通过参数传递的签名信息向服务器申请注册
     */
    public void reportRegister(Object tag, String signature, String timestamp,
                               String nonce, String partner, String uuid, final ResponseCallback<ServerStateAndMsg, String> callback) {
        // An empty signature fails fast: the callback gets onError with every argument null and no
        // request is sent, so callback must not be null.
        if (CommonUtil.isEmpty(signature)) {
            callback.onError(null, null, null, null);
            return;
        }
        // Clearing first drops fields left on the shared params object by an earlier report.
        mParams.clear();
        mParams.put("signature", signature);
        mParams.put("timestamp", timestamp);
        mParams.put("nonce", nonce);
        mParams.put("partner", partner);
        mParams.put("uuid", uuid);
        OkHttpUtils.post(REGISTER_URL).tag(tag).params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    // The parsed success result is ignored; the caller gets only the raw text
                    // through onResponse.
                    @Override
                    public void onSuccess(ServerStateAndMsg response, Call call, Response response2) {

                    }

                    @Override
                    public void onError(String originCode, String code, Call call, Response response2, Exception e) {
                        callback.onError(originCode, code, response2, e);
                    }

                    @Override
                    public void onResponse(Response response2, String originStr) {
                        // 响应中含有access_token，不输出原文
                        Log.e("news>>>", "register response received");
                        // Only a fixed message is logged here, while the full body, token
                        // included, goes to the caller.
                        callback.onResponse(originStr);
                    }
                }.setAutoLogout(false)
                .setAppendCommon(false)
                .setCacheMode(-1)
                .setSilent(false));

    }

    /**
     * 保存用户：阅读进度信息
     */
    public void reportRead(Object tag, String signature, String timestamp, String nonce, String partner, String accessToken, String groupId, String category, String percent, String eventTime) {
        // The nine fields are posted as given to the read-progress endpoint. With a null callback,
        // sendReport only logs the outcome.
        mParams.clear();
        mParams.put("signature", signature);
        mParams.put("timestamp", timestamp);
        mParams.put("nonce", nonce);
        mParams.put("partner", partner);
        mParams.put("access_token", accessToken);
        mParams.put("group_id", groupId);
        mParams.put("category", category);
        mParams.put("percent", percent);
        mParams.put("event_time", eventTime);
        sendReport(tag, READ_LOG_URL, mParams, null);
    }

    /**
     * 保存用户：停留时长
     */
    public void reportStay(Object tag, String signature, String timestamp, String nonce, String partner, String accessToken, String groupId, String stayTime, String category, String eventTime, String fromGid) {
        // Follows the same pattern as reportRead, with stay_time and from_gid in place of percent,
        // posted to the stay-time endpoint.
        mParams.clear();
        mParams.put("signature", signature);
        mParams.put("timestamp", timestamp);
        mParams.put("nonce", nonce);
        mParams.put("partner", partner);
        mParams.put("access_token", accessToken);
        mParams.put("group_id", groupId);
        mParams.put("stay_time", stayTime);
        mParams.put("category", category);
        mParams.put("event_time", eventTime);
        mParams.put("from_gid", fromGid);
        sendReport(tag, STAY_LOG_URL, mParams, null);
    }

    /**
     * 保存用户：图集阅读进度信息
     */
    public void reportShow(Object tag, String signature, String timestamp, String nonce, String partner, String accessToken, String groupId, String category, String fromGid, String duration, String maxDuration, String eventTime) {
        // Gallery progress sends duration and max_duration alongside from_gid, posted to the show
        // endpoint.
        mParams.clear();
        mParams.put("signature", signature);
        mParams.put("timestamp", timestamp);
        mParams.put("nonce", nonce);
        mParams.put("partner", partner);
        mParams.put("access_token", accessToken);
        mParams.put("group_id", groupId);
        mParams.put("category", category);
        mParams.put("from_gid", fromGid);
        mParams.put("duration", duration);
        mParams.put("max_duration", maxDuration);
        mParams.put("event_time", eventTime);
        sendReport(tag, SHOW_LOG_URL, mParams, null);
    }

    /**
     * 获取最新的stream接口
     */
    public void reportStream(Object tag, String signature, String timestamp, String nonce, String partner, String accessToken, String category, String useHttps, String allowStick, String ua, String callbackUrl, String language, String needLargeImage, String id2str, final ResponseCallback<ServerStateAndMsg, String> callback) {
        // Same fail-fast as reportRegister: an empty signature reports onError with null arguments
        // and sends nothing.
        if (CommonUtil.isEmpty(signature)) {
            callback.onError(null, null, null, null);
            return;
        }
        // The app context feeds the device, network, location, version and screen fields below.
        Context context = CommonUtils.getAppContext();
        mParams.clear();
        mParams.put("signature", signature);
        mParams.put("timestamp", timestamp);
        mParams.put("nonce", nonce);
        mParams.put("partner", partner);
        mParams.put("access_token", accessToken);
        mParams.put("category", category);
        mParams.put("imei", DeviceInfo.getImei(context));
        mParams.put("dt", android.os.Build.MODEL);
        mParams.put("ac", NetworkUtils.getNetworkName(context));
        mParams.put("ip", NetworkUtils.getDeviceIp(context));
        // A fresh random UUID is generated on every stream call, whereas reportRegister takes its
        // uuid from the caller.
        mParams.put("uuid", UUID.randomUUID().toString());
        mParams.put("openudid", getAndroidId());
        // imsi and recent_apps are always sent as empty strings, and type and os are fixed at "1"
        // and "Android".
        mParams.put("imsi", "");
        mParams.put("type", "1");
        mParams.put("os", "Android");
        mParams.put("os_version", DeviceUtils.getOsVersion());
        mParams.put("device_brand", android.os.Build.BRAND);
        mParams.put("latitude", LocationHelper.getLat(context));
        mParams.put("longitude", LocationHelper.getLng(context));
        mParams.put("clientVersion", AppUtils.getVersionName(context));
        // Resolution is width and height joined with an asterisk; for example, a 1080 by 1920
        // screen gives "1080*1920".
        mParams.put("resolution", (DensityUtils.getScreenWidth(context) + "*" + DensityUtils.getScreenHeight(context)));
        mParams.put("https", useHttps);
        mParams.put("allow_stick", allowStick);
        mParams.put("ua", ua);
        mParams.put("callback", callbackUrl);
        mParams.put("city", LocationHelper.getCityWithFallback(context));
        mParams.put("province", LocationHelper.getProvince(context));
        mParams.put("district", LocationHelper.getDistrict(context));
        mParams.put("recent_apps", "");
        mParams.put("language", language);
        mParams.put("need_large_image", needLargeImage);
        mParams.put("id2str", id2str);
        OkHttpUtils.post(STREAM_URL).tag(tag).params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg response, Call call, Response response2) {

                    }

                    @Override
                    public void onError(String originCode, String code, Call call, Response response2, Exception e) {
                        callback.onError(originCode, code, response2, e);
                    }

                    @Override
                    public void onResponse(Response response2, String originStr) {
                        // Unlike registration, the stream response body is logged in full before
                        // being passed on.
                        Log.e("news>>>", originStr);
                        callback.onResponse(originStr);
                    }
                }.setAutoLogout(false)
                .setAppendCommon(false)
                .setCacheMode(-1)
                .setSilent(false));

    }

    /**
     * Shared POST path for the three log reports. An empty url or null params ends the call with
     * no request and no callback. callback may be null, and every forwarding step checks it, so in
     * that case results are only logged.
     */
    private void sendReport(Object tag, String url, HttpParams params, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isEmpty(url) || CommonUtil.isNull(params)) {
            return;
        }
        JsonCallbackCore<ServerStateAndMsg> jsonCallbackCtx = new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg response, Call call, Response response2) {
            }

            @Override
            public void onError(String originCode, String code, Call call, Response response2, Exception e) {
                if (callback != null) {
                    callback.onError(originCode, code, response2, e);
                }
            }

            @Override
            public void onResponse(Response response, String string) {
                LogHelper.e("ttnews_report>>>" + string);
                if (callback != null) {
                    callback.onResponse(string);
                }
            }
        }.setAutoLogout(false)
                .setAppendCommon(false)
                .setCacheMode(-1)
                .setSilent(false);
        // These callback settings match the ones used inline by reportRegister and reportStream.
        OkHttpUtils.post(url).tag(tag).params(params).execute(jsonCallbackCtx);
    }
}
