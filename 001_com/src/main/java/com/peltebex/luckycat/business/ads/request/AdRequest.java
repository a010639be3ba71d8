/*
 * Posts an ad request to a given URL and relays the parsed ServerStateAndMsg to the caller's
 * ResponseCallback. The inherited mParams is cleared first and then filled with the caller's
 * params followed by the device common params. The JSON callback is told not to append the common
 * params again and to show loading. A missing application or empty URL fails at once through
 * onError, and no request is sent.
 */
package com.peltebex.luckycat.business.ads.request;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.global.ApplicationHolder;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广告请求接口
 */
public class AdRequest extends BaseHttpRequest {
    /**
     * Skips a null map, null entries and empty keys; null values are still passed to put.
     */
    private void putParams(HttpParams httpParams, Map<String, String> params) {
        if (CommonUtil.isNull(params) || CommonUtil.isNull(httpParams)) {
            return;
        }

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {

            if (CommonUtil.isNull(entry)) {

                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();

            if (CommonUtil.isEmpty(key)) {
                continue;
            }
            httpParams.put(key, value);
        }
    }

    public static AdRequest getInstance() {
        return getInstance(AdRequest.class);
    }

    public void requestAds(String url, Map<String, String> params, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isNull(ApplicationHolder.getApplication()) || CommonUtil.isEmpty(url)) {
            if (CommonUtil.isNull(callback)) {
                return;
            }
            // An empty code and message with a null response and exception signal this local
            // failure.
            callback.onError("", "", null, null);
            return;
        }
        // mParams belongs to this instance and is reused across calls, so clearing it keeps the
        // previous call's params out of this request.
        mParams.clear();

        //添加业务接口参数
        putParams(mParams, params);
        //添加公共参数
        putParams(mParams, DeviceInfo.getCommonParams());

        //发送请求
        PostRequest post = OkHttpUtils.post(url);
        post.tag(hashCode());
        post.params(mParams);
        // Both outcomes are dropped if the callback is null. Otherwise, success passes the bean
        // with an empty code, and errors pass the code, msg, response and exception through.
        post.execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                callback.onSuccess("", bean, response);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception exception) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                callback.onError(code, msg, response, exception);
            }
        }.setAppendCommon(false).setShowLoading(true));
    }
}
