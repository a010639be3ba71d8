/*
 * Adapts OkHttp to the HttpRequester interface. get and form-encoded post hand the response text
 * to a StringCallback, while downloadFile and fetchFile stream a response body into a given File
 * and report its absolute path to a FileCallback. Every request is enqueued on one OkHttpClient,
 * taken from OkHttpUtils when the lazily created singleton is built, so results arrive on OkHttp's
 * worker threads rather than the caller's. Each entry point first checks its arguments and the
 * client, reporting INVALID_ARGUMENT_CODE through the callback (if there is one) and returning
 * without sending anything.
 */
package com.peltebex.luckycat.global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;

import net.gaoxin.easttv.thirdplatform.network.http.FileCallback;
import net.gaoxin.easttv.thirdplatform.network.http.HttpRequester;
import net.gaoxin.easttv.thirdplatform.network.http.ResultCallback;
import net.gaoxin.easttv.thirdplatform.network.http.StringCallback;
import com.gx.easttv.core_framework.utils.CheckUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequesterImpl implements HttpRequester {

    /**
     * Reported by get and post when OkHttp's onFailure fires, meaning no response was received at
     * all.
     */
    private static final int NETWORK_ERROR_CODE = -10001;
    private static final int INVALID_ARGUMENT_CODE = -10002;
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static HttpRequesterImpl instance;
    /**
     * Every request goes through this client, so its timeouts and other settings are whatever
     * OkHttpUtils configured.
     */
    private OkHttpClient client;

    private HttpRequesterImpl() {
        initClient();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static HttpRequesterImpl getInstance() {
        if (instance == null) {
            synchronized (HttpRequesterImpl.class) {
                if (instance == null) {
                    instance = new HttpRequesterImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 建造带参数的URL
     */
    public static String buildUrl(String url, Map<String, String> params) {
        // When CheckUtils reports params empty, the URL is returned untouched, so no stray '?' is
        // appended.
        if (CheckUtils.isEmpty(params)) {
            return url;
        }
        StringBuilder urlBuilder;
        try {
            urlBuilder = new StringBuilder();
            urlBuilder.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are URL-encoded; keys are appended as given. Pairs follow the map's
                // iteration order, so a TreeMap passed from get yields keys in sorted order.
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                urlBuilder.append(entry.getKey()).append("=").append(value);
                urlBuilder.append("&");
            }
            // Removes the '&' written after the last pair.
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        } catch (UnsupportedEncodingException ex) {
            // If encoding fails, the caller still gets the bare URL with no parameters at all.
            return url;
        }
        return urlBuilder.toString();
    }

    /**
     * 建造FormBody
     */
    public static FormBody buildFormBody(Map<String, String> params) {
        // Values are percent-encoded here and added with addEncoded so FormBody does not encode
        // them again; keys are passed through as already encoded.
        FormBody.Builder builder = new FormBody.Builder();
        if (CheckUtils.isEmpty(params)) {
            return builder.build();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            // If encoding fails, pairs added before the failure stay in the body and the rest are
            // dropped.
            ex.printStackTrace();
        }
        return builder.build();
    }

    /**
     * 初始化网络请求客户端
     */
    private void initClient() {
        // Keeps an existing client, so repeated calls never replace it.
        if (!CheckUtils.isEmpty(client)) {
            return;
        }
        client = OkHttpUtils.getInstance().getOkHttpClient();
    }

    @Override
    public void downloadFile(String url, File resultFile, FileCallback callback) {
        // A missing URL or client ends the call before any request is built; with no callback the
        // failure is silent.
        if (CheckUtils.isEmpty(url) || CheckUtils.isEmpty(client)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "resultFile is null!!!");
            }
            return;
        }

        if (CheckUtils.isEmpty(resultFile)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "resultFile is null!!!");
            }
            return;
        }

        // No method is set, so OkHttp sends a GET.
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (!CheckUtils.isEmpty(callback)) {
                    callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status closes the body to release the connection and reports, for
                // example, "HTTP 404"; resultFile is not opened.
                if (!response.isSuccessful()) {
                    response.body().close();
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onError(INVALID_ARGUMENT_CODE, "HTTP " + response.code());
                    }
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    response.body().contentLength();
                    is = response.body().byteStream();
                    // Creates resultFile, or truncates an existing one, before copying.
                    fos = new FileOutputStream(resultFile);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream, writing
                    // only the len bytes each read produced.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Success is reported after the flush but before the streams are closed in
                    // finally.
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onSuccess(resultFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                    }
                } finally {
                    // Both streams are closed whatever happened. A close error is reported as
                    // another onError, so a callback can receive onSuccess followed by onError.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        if (!CheckUtils.isEmpty(callback)) {
                            callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                        }
                    }
                }
            }

        });

    }

    @Override
    public void get(String url, TreeMap<String, String> params, final StringCallback callback) {
        // An empty url or absent client is reported without a request being made.
        if (CheckUtils.isEmpty(url) || CheckUtils.isEmpty(client)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "url is null!!!");
            }
            return;
        }

        // Params are added to the URL's query string by buildUrl; the request has no body.
        Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (!CheckUtils.isEmpty(callback)) {
                    // Transport failures use NETWORK_ERROR_CODE, unlike the file methods, which
                    // report INVALID_ARGUMENT_CODE for the same case.
                    callback.onError(NETWORK_ERROR_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!CheckUtils.isEmpty(callback)) {
                    // Any completed response, including a non-2xx status, reaches onSuccess with
                    // its body text; string() reads the whole body and closes it.
                    callback.onSuccess(response.body().string());
                }
            }

        });
    }

    /**
     * Runs synchronously on the caller's thread and makes no request; the message is passed to the
     * callback unchanged.
     */
    @Override
    public void notifyResult(final String message, final ResultCallback callback) {
        if (!CheckUtils.isEmpty(callback)) {
            callback.onResult(message);
        }
    }

    /**
     * Follows the same steps and error codes as downloadFile: validate, GET url, stream a
     * successful body into resultFile, then report its absolute path.
     */
    @Override
    public void fetchFile(String url, File resultFile, FileCallback callback) {
        if (CheckUtils.isEmpty(url) || CheckUtils.isEmpty(client)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "resultFile is null!!!");
            }
            return;
        }

        if (CheckUtils.isEmpty(resultFile)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "resultFile is null!!!");
            }
            return;
        }

        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (!CheckUtils.isEmpty(callback)) {
                    callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onError(INVALID_ARGUMENT_CODE, "HTTP " + response.code());
                    }
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(resultFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onSuccess(resultFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    if (!CheckUtils.isEmpty(callback)) {
                        callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        if (!CheckUtils.isEmpty(callback)) {
                            callback.onError(INVALID_ARGUMENT_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                        }
                    }
                }
            }

        });
    }

    @Override
    public void post(String url, TreeMap<String, String> params, final StringCallback callback) {
        if (CheckUtils.isEmpty(url) || CheckUtils.isEmpty(client)) {
            if (!CheckUtils.isEmpty(callback)) {
                callback.onError(INVALID_ARGUMENT_CODE, "url is null!!!");
            }
            return;
        }

        // Params go into a form-encoded body built by buildFormBody, so the URL is sent unchanged.
        FormBody body = buildFormBody(params);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (!CheckUtils.isEmpty(callback)) {
                    callback.onError(NETWORK_ERROR_CODE, CheckUtils.isEmpty(e) ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!CheckUtils.isEmpty(callback)) {
                    // As in get, a non-2xx response is still delivered through onSuccess with its
                    // body text.
                    callback.onSuccess(response.body().string());
                }
            }

        });

    }

}
