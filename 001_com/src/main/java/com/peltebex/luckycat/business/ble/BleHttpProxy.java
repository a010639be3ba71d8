/*
 * Singleton HttpProxy that carries out the band module's GET and POST requests with one shared
 * OkHttpClient. allParams merges the device parameters, the user's accid and the request's own
 * parameters. withUser adds the token header, and execute queues the call. deliverSuccess parses
 * the body into the callback's declared type, found by reflection in resultType, and deliverError
 * handles failures. Both post to the main thread. Local failures use code "-1" and parse failures
 * "-2", while HTTP failures pass the status code.
 */
package com.peltebex.luckycat.business.ble;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpProxy;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.net.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The band module's HTTP (set by SdkBootstrap.initBle through HttpManager.setProxy): each request
 * carries the app's common parameters (device, and the user's accid with the token header) with
 * the module's own, as a form POST or
 * a GET query; the JSON answer is parsed into the type the callback declares and handed over on
 * the main thread, with the body text as the message.
 */
public class BleHttpProxy implements HttpProxy<String> {

    private static volatile BleHttpProxy instance;

    /**
     * Shared by every request, so connections are reused; connecting and reading each time out
     * after 15 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private BleHttpProxy() {
    }

    public static BleHttpProxy getInstance() {
        if (instance == null) {
            synchronized (BleHttpProxy.class) {
                if (instance == null) {
                    instance = new BleHttpProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> void get(String url, Map<String, String> params, RequestOptions options, HttpCallback<T> callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // An unparsable url fails through the callback with code "-1" on the main thread
            // instead of throwing to the caller.
            deliverError(callback, "-1", "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Parameters go into the query string in allParams order; the options argument is not
        // read.
        for (Map.Entry<String, String> entry : allParams(params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        execute(withUser(new Request.Builder().url(builder.build()).get()), callback);
    }

    @Override
    public <T> void post(String url, Map<String, String> params, RequestOptions options, HttpCallback<T> callback) {
        // Checked first because Request.Builder.url(String) throws IllegalArgumentException on a
        // bad url; this way the caller gets an onError instead.
        if (HttpUrl.parse(url) == null) {
            deliverError(callback, "-1", "bad url: " + url);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : allParams(params).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        execute(withUser(new Request.Builder().url(url).post(body.build())), callback);
    }

    /**
     * The app's common parameters, then the request's own (which win on a clash); null keys and
     * values are left out.
     */
    private static Map<String, String> allParams(Map<String, String> params) {
        // Later puts replace earlier ones but keep the key's first position: common {ver=1, os=a}
        // plus params {ver=2, id=5} gives {ver=2, os=a, id=5}.
        Map<String, String> all = new LinkedHashMap<>();
        LinkedHashMap<String, String> common = DeviceInfo.buildParams();
        if (common != null) {
            putAll(all, common);
        }
        UserManager user = UserManager.getInstance();
        // accid is added only when a user is logged in and has an id, and a request's own accid
        // parameter overrides it.
        if (user.isLoggedIn() && user.getAccId() != null) {
            all.put("accid", user.getAccId());
        }
        if (params != null) {
            putAll(all, params);
        }
        return all;
    }

    /**
     * The logged-in user's token goes in the "token" header, as with the app's own requests.
     */
    private static Request withUser(Request.Builder request) {
        UserManager user = UserManager.getInstance();
        // Logged-out requests carry no token header at all.
        if (user.isLoggedIn() && user.getToken() != null) {
            request.header("token", user.getToken());
        }
        return request.build();
    }

    private static void putAll(Map<String, String> target, Map<String, String> source) {
        for (Map.Entry<String, String> entry : source.entrySet()) {
            // Null keys and values are skipped, so they never reach the query or form builders.
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private <T> void execute(Request request, final HttpCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network and timeout failures arrive here on an OkHttp thread and are forwarded
                // with code "-1" and the exception message, which may be null.
                deliverError(callback, "-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread, and a missing body counts as "".
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx reply fails with its HTTP status code as a string, for example
                    // "404", and the raw body as the message.
                    deliverError(callback, String.valueOf(response.code()), body);
                    return;
                }
                deliverSuccess(callback, body);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliverSuccess(final HttpCallback<T> callback, final String body) {
        if (callback == null) {
            return;
        }
        final T bean;
        try {
            Type type = resultType(callback);
            // A String callback gets the raw body unparsed; any other type is parsed with Gson
            // from the same body.
            bean = type == String.class ? (T) body : (T) gson.fromJson(body, type);
        } catch (JsonParseException | ClassCastException e) {
            // Malformed JSON or a type mismatch becomes an error with code "-2" rather than a
            // crash on the network thread.
            deliverError(callback, "-2", "bad answer: " + e.getMessage());
            return;
        }
        // The parsed bean and the raw body are handed over together on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bean, body);
            }
        });
    }

    private void deliverError(final HttpCallback<?> callback, final String code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * The T of the callback's HttpCallback&lt;T&gt; (from its class, e.g. an anonymous
     * HttpCallback&lt;ServerBanner&gt;); String when it cannot be told.
     */
    static Type resultType(HttpCallback<?> callback) {
        // Walks the class and its superclasses, checking only the interfaces each class lists
        // directly; an anonymous HttpCallback<ServerBanner> is found on its own class, while a
        // subclass of a class that implements HttpCallback<Foo> is found on that parent.
        for (Class<?> type = callback.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Type implemented : type.getGenericInterfaces()) {
                if (implemented instanceof ParameterizedType
                        && ((ParameterizedType) implemented).getRawType() == HttpCallback.class) {
                    Type argument = ((ParameterizedType) implemented).getActualTypeArguments()[0];
                    // A type variable such as T, left by a generic subclass, is neither a Class
                    // nor a ParameterizedType, so it is skipped.
                    if (argument instanceof Class || argument instanceof ParameterizedType) {
                        return argument;
                    }
                }
            }
        }
        // When no concrete argument is found, the callback receives the raw body as a String.
        return String.class;
    }
}
