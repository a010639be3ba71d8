/*
 * Fetches temporary object-storage credentials from the server for a given fs value and gives them
 * to the caller's callback. The caller chooses the request tag. A null parsed response is reported
 * as an error with all-null details.
 */
package com.peltebex.luckycat.business.qcloud;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerQCloudCredentials;

import okhttp3.Call;
import okhttp3.Response;

public class CloudCredentialsApi extends BaseHttpRequest {

    /**
     * 单例
     */
    public static CloudCredentialsApi getInstance() {
        return getSingleton(CloudCredentialsApi.class);
    }

    /**
     * 获取对象存储cloudCredentials
     */
    public void requestCredentials(final Object tag, String fs, final ResponseCallback<ServerQCloudCredentials, String> callback) {
        // The inherited parameter map is cleared so that only fs is sent with this request.
        mParams.clear();
        mParams.put("fs", fs);
        ((PostRequest) OkHttpUtils.b(ApiUrls.QCLOUD_CREDENTIALS)
                .tag(tag)
                .params(mParams))
                .execute(new JsonCallbackCtx<ServerQCloudCredentials>() {
                    @Override
                    public void onSuccess(ServerQCloudCredentials serverSdkCredentials, Call call, Response response) {
                        // A null bean counts as failure: onError gets a null code, message and
                        // exception but keeps the response.
                        if (ObjectUtils.isNull(serverSdkCredentials)) {
                            callback.onError(null, null, response, null);
                        } else {
                            // Success passes an empty string as the code; GameTimeReportApi
                            // forwards the server's code instead.
                            callback.onSuccess("", serverSdkCredentials, response);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        // The callback is used here and in onSuccess without a null check, so
                        // callers must always pass one.
                        callback.onError(code, msg, response, e);
                    }
                }.setCheckResult(true));

    }

}
