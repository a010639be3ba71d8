/*
 * Builds the request that HttpClient runs. A non-empty body takes priority and is sent as an
 * octet-stream POST with auth headers. The Secret header holds the decimal CRC32 of
 * body+APP_SECRET. Otherwise a params map is turned to JSON, XORed with SIGN_KEY, Base64-encoded,
 * and posted as the form field "params". If neither is set, or encoding throws, the request has no
 * body and goes out as a GET.
 */
package com.brinotro.chocolateime.game.liebao.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.liebao.LiebaoConfig;
import com.brinotro.chocolateime.game.liebao.PreferenceHelper;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求参数的封装类
 */
public class RequestBuilder {

    /**
     * Fixed once, when this class is first loaded, from PreferenceHelper.testMode at that moment.
     * Loading the class before PreferenceHelper.init uses the default test-mode value.
     */
    private static final String SIGN_KEY = PreferenceHelper.testMode ? "" : "YOUR_PARAMS_KEY";

    private String url;
    /**
     * Starts empty, so a builder given only params takes the form branch.
     */
    private String body = "";
    private Map<String, String> params;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }


    public void send(final JsonCallback callback) {
        HttpClient.execute(build2(), callback);
    }

    private Request build2() {
        return buildRequest();
    }

    /**
     * Unix time in whole seconds, for example 1700000000123 ms becomes "1700000000".
     */
    private String currentTimestamp() {
        long timestamp = System.currentTimeMillis() / 1000L;
        return timestamp + "";
    }


    private Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(body)) {
            // The signature covers exactly these body characters plus APP_SECRET. Changing the
            // body after signing would break the check.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), body);
            requestBuilder.post(requestBody)
                    .addHeader(LiebaoConfig.HEADER_SECRET, Crc32Util.sign(body, LiebaoConfig.APP_SECRET))
                    .addHeader(LiebaoConfig.HEADER_APP_ID, LiebaoConfig.APP_ID)
                    .addHeader(LiebaoConfig.HEADER_APP_KEY, LiebaoConfig.APP_KEY_SUFFIX)
                    .addHeader("", currentTimestamp());
        } else if (params != null) {
            Gson gson = new Gson();
            String paramsJson = gson.toJson(params);
            if (!TextUtils.isEmpty(paramsJson)) {
                try {
                    // 参数JSON与SIGN_KEY逐字节异或后再Base64编码
                    byte[] bytes = paramsJson.getBytes();
                    byte[] signKeyBytes = SIGN_KEY.getBytes();
                    byte[] outBytes = new byte[bytes.length];
                    for (int i = 0; i < outBytes.length; i++) {
                        // The key repeats cyclically: byte i is XORed with key byte i mod key
                        // length. With a 3-byte key, byte 4 uses key byte 1.
                        outBytes[i] = (byte) (bytes[i] ^ signKeyBytes[i % (signKeyBytes.length)]);
                    }
                    // Base64.DEFAULT inserts line breaks into long output, and they become part of
                    // the form value.
                    byte[] encodeBytes = Base64.encode(outBytes, Base64.DEFAULT);
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    String param = new String(encodeBytes);
                    LogHelper.e("gen req >>>> " + paramsJson + " --- " + param);
                    formBuilder.add("params", param);
                    RequestBody formBody = formBuilder.build();
                    requestBuilder.post(formBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The URL is applied last on every path. Without setUrl it is null and build fails.
        return requestBuilder.url(url).build();
    }
}
