/*
 * Sends requests asynchronously through one shared OkHttpClient and reports each stage to a
 * JsonCallback. onStart runs on the caller's thread before enqueueing. After that the callback
 * gets onError or parse, then onFinish, on OkHttp's background thread. newRequest starts a
 * RequestBuilder with either the common JSON body or a params map. The caller must still set the
 * URL before send.
 */
package com.brinotro.chocolateime.game.liebao.api;

import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.GameLog2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    private static final String TAG = "gameRequestTag";

    public static final int CODE_SUCCESS = 0;

    /**
     * Shared by every request, so all calls reuse one connection pool and one dispatcher.
     */
    private static OkHttpClient client = buildClient();

    private static OkHttpClient buildClient() {

        return new OkHttpClient.Builder().build();
    }

    /**
     * The body comes from CommonParams, so RequestBuilder takes its signed octet-stream branch.
     */
    public static RequestBuilder newRequest() {
        String params = CommonParams.buildCommonParams();
        return new RequestBuilder()
                .setBody(params);
    }

    /**
     * No body is set, so RequestBuilder takes its branch that encodes params into a form.
     */
    public static RequestBuilder newRequest(Map<String, String> params) {
        return new RequestBuilder()
                .setParams(params);
    }

    /**
     * The callback may be null, in which case the request is sent without reporting anything.
     */
    static void execute(Request request, final JsonCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // For a network failure, the IOException is not passed on. The callback gets
                    // ERR_GENERIC with a fixed message, then onFinish.
                    callback.onError(ErrorCodes.ERR_GENERIC, new RuntimeException("Response was failure and IOException was null."));
                    callback.onFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 200–299 goes to handleFailure, and the body is never read.
                if (response.isSuccessful()) {
                    handleResponse(response, callback);
                } else {
                    GameLog2.logDebug(TAG, "game request error " + response.code());
                    handleFailure(callback);
                }
                // onFinish runs after the success path and the HTTP-error path alike.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    private static void handleResponse(Response response, JsonCallback callback) throws IOException {
        // This reads the whole body into memory. A missing body and an empty body both end in
        // ERR_PARSE and never reach parse.
        String content = response.body() != null ? response.body().string() : "";
        LogHelper.e("game response content >>>> " + content);
        GameLog2.logDebug(TAG, "game request content " + content);
        if (content.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCodes.ERR_PARSE, new RuntimeException("Response's body was empty."));
            }
            return;
        }
        if (callback != null) {
            // Whether the request counts as a success is decided by JsonCallback.parse, from
            // resp_common.ret, not by the HTTP status.
            callback.parse(content);
        }
    }

    private static void handleFailure(JsonCallback callback) {
        if (callback != null) {
            callback.onError(ErrorCodes.ERR_GENERIC, new RuntimeException("Response was failure."));
        }
    }
}
