/*
 * Holds the shared state and send logic of every request type; subclasses only add typed setters
 * and generateRequest, which turns the state into an okhttp request each time it is called.
 * Sending always runs addCommon first, which merges the global parameters and headers into this
 * request's own sets. The callback path then computes a cache key, may answer from the cache, and
 * calls send, which regenerates the okhttp request on every attempt so the callback's
 * rebuildRequest changes take effect. The callback's deliver methods are the only way results
 * leave, and exactly one of them ends each callback send.
 */
package com.gx.easttv.core_framework.net.okhttputils.request.base;

import com.gx.easttv.core_framework.common.net.callback.JsonCallbackCore;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request being built: URL, tag, parameters, headers, timeouts, retries and cache use, set in a
 * chain; then {@link #execute(JsonCallbackCore)} sends it with okhttp3 and hands the result to the
 * callback on the main thread.
 * <p>
 * Sending: unless the callback switches the check off, a missing context (the client not yet
 * initialised) gives the callback an empty error and nothing is sent. The common parameters and
 * headers are added (unless removed), the callback prepares the request, the cache is consulted
 * (see {@link CacheMode}), and the request goes out. A network failure is sent again up to the
 * retry count, each time after the callback rebuilds the request; a response body goes through the
 * callback; a failure or HTTP error reaches the callback's onError, or the stored body when the cache
 * mode falls back to it.
 *
 * @param <R> the concrete request type, returned by each setter
 */
public abstract class Request<R extends Request> {
    protected final String url;
    protected Object tag;
    protected long connectTimeOut;
    protected long readTimeOut;
    protected long writeTimeOut;
    /**
     * The default is read from the OkHttpUtils singleton when the request is constructed, so later
     * changes to the global count do not reach requests already made.
     */
    protected int retryCount = OkHttpUtils.getInstance().getRetryCount();
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected String cacheKey;
    protected long cacheTime = -1;
    /**
     * These sets are owned by the request and only merged into, never replaced, so references
     * handed out by getParams and getHeaders stay valid.
     */
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected boolean appendCommonParams = true;
    protected boolean appendCommonHeaders = true;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * The cast is unchecked; it holds because each subclass passes its own type as R.
     */
    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Tags the request so that it can be cancelled with OkHttpUtils.cancelTag. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds the parameters (copied, so the caller may reuse its set). */
    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    /** Sets one parameter. */
    public R params(String key, String value) {
        this.params.put(key, value);
        return self();
    }

    /** Adds the parameters of the map. */
    public R params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    /** Adds the headers. */
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    /** Sets one header. */
    public R headers(String name, String value) {
        this.headers.put(name, value);
        return self();
    }

    /** How often the request is sent again after a network failure. */
    public R retryCount(int retryCount) {
        // Negative counts are clamped, so for example -2 becomes 0 and the request is sent once.
        this.retryCount = Math.max(0, retryCount);
        return self();
    }

    /** The connect timeout of this request in milliseconds. */
    public R connTimeOut(long millis) {
        this.connectTimeOut = millis;
        return self();
    }

    /** The read timeout of this request in milliseconds. */
    public R readTimeOut(long millis) {
        this.readTimeOut = millis;
        return self();
    }

    /** The write timeout of this request in milliseconds. */
    public R writeTimeOut(long millis) {
        this.writeTimeOut = millis;
        return self();
    }

    /** How the response cache is used. */
    public R cacheMode(CacheMode cacheMode) {
        // Null falls back to DEFAULT, so the cache logic never sees a null mode.
        this.cacheMode = cacheMode == null ? CacheMode.DEFAULT : cacheMode;
        return self();
    }

    /** The key the response is cached under; the request URL with its query when none is set. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    /** How long a stored response stays fresh, in milliseconds; negative is for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    /** Sends the request without the common parameters. */
    public R removeCommonParamKeyList() {
        this.appendCommonParams = false;
        return self();
    }

    /** Sends the request without the common headers. */
    public R removeCommonHeaderKeys() {
        this.appendCommonHeaders = false;
        return self();
    }

    /** The URL as given. */
    public String getBaseUrl() {
        return url;
    }

    /** The URL as given. */
    public String getUrl() {
        return url;
    }

    /** The tag, or null. */
    public Object getTag() {
        return tag;
    }

    /** The parameters of this request. */
    public HttpParams getParams() {
        return params;
    }

    /** The headers of this request. */
    public HttpHeaders getHeaders() {
        return headers;
    }

    /** True unless the common parameters were removed. */
    public boolean isAppendCommonParams() {
        return appendCommonParams;
    }

    /** The cache mode. */
    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The retry count. */
    public int getRetryCount() {
        return retryCount;
    }

    /** The okhttp request of the current parameters and headers. */
    protected abstract okhttp3.Request generateRequest();

    /** Builds the okhttp request with the headers, tag and the method of the subclass. */
    protected okhttp3.Request.Builder newBuilder() {
        // header() replaces any earlier value of the same name, and the tag set here is what
        // okhttp matches when calls are cancelled by tag.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * Common values go in first and the request's own second, so the request wins on a shared
     * name; for example, common v=[1] with own v=[2] sends v=[2]. Running it again rebuilds the
     * same result, since the own values already contain the common ones and still win.
     */
    private void addCommon() {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        if (appendCommonParams) {
            HttpParams merged = new HttpParams();
            merged.put(utils.getCommonParams());
            merged.put(params);
            params.clear();
            params.put(merged);
        }
        if (appendCommonHeaders) {
            HttpHeaders merged = new HttpHeaders();
            merged.put(utils.getCommonHeaders());
            merged.put(headers);
            headers.clear();
            headers.put(merged);
        }
    }

    /**
     * Zero or negative timeouts keep the shared client's values. Only when some timeout is
     * positive is a derived client built, and okhttp's newBuilder shares the connection pool and
     * dispatcher with the shared client.
     */
    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connectTimeOut <= 0 && readTimeOut <= 0 && writeTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectTimeOut > 0) {
            builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /**
     * Sends the request now on the calling thread (with the common parameters and headers unless
     * removed) and gives the response; the caller closes it.
     */
    public Response execute() throws IOException {
        addCommon();
        return client().newCall(generateRequest()).execute();
    }

    /** The call of the request, not yet sent. */
    public Call getCall() {
        addCommon();
        return client().newCall(generateRequest());
    }

    /** Sends the request and hands the result to the callback on the main thread. */
    public <T> void execute(final JsonCallbackCore<T> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        if (callback.isContextCheckEnabled() && callback.isContextMissing()) {
            callback.deliverEmptyError();
            return;
        }
        addCommon();
        final String key;
        try {
            callback.deliverPrepare(this, params);
            key = cacheKey != null ? cacheKey : generateRequest().url().toString();
        } catch (RuntimeException e) {
            // A request that cannot be prepared (e.g. signed) is not sent; the callback gets the error.
            callback.deliverError("", e.getMessage(), null, null, e);
            return;
        }
        CacheMode mode = cacheMode;
        // An auto-caching callback upgrades only DEFAULT, so an explicit mode is never overridden.
        if (mode == CacheMode.DEFAULT && callback.isAutoCache()) {
            mode = CacheMode.REQUEST_FAILED_READ_CACHE;
        }

        final boolean useCache = mode != CacheMode.DEFAULT;
        if (mode == CacheMode.IF_NONE_CACHE_REQUEST) {
            String cached = OkHttpUtils.getInstance().readCache(key, cacheTime);
            // A fresh stored body ends the call with deliverCache and a null call; deliverStart is
            // never called, and nothing is sent.
            if (cached != null) {
                callback.deliverCache(cached, null);
                return;
            }
        }
        final boolean fallBack = mode == CacheMode.REQUEST_FAILED_READ_CACHE;
        // deliverStart runs only when a network request is actually going out, and attempts count
        // from 0.
        callback.deliverStart();
        send(callback, 0, useCache, fallBack, key);
    }

    private <T> void send(final JsonCallbackCore<T> callback, final int attempt, final boolean useCache,
                          final boolean fallBack, final String key) {
        final Call call;
        try {
            // Regenerating the request each attempt is what lets rebuildRequest's changes to the
            // parameters reach the retry.
            call = client().newCall(generateRequest());
        } catch (RuntimeException e) {
            callback.deliverError("", e.getMessage(), null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // A cancelled call is never retried. With retryCount 2, attempts 0 and 1 fail into
                // a retry and attempt 2 fails into the fallback, so at most three sends go out.
                if (!failed.isCanceled() && attempt < retryCount) {
                    callback.rebuildRequest(Request.this, params);
                    send(callback, attempt + 1, useCache, fallBack, key);
                    return;
                }
                if (!fellBack(failed, callback, fallBack, key)) {
                    callback.deliverError("", e.getMessage(), failed, null, e);
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body into memory and closes it, so no other close
                    // is needed on this path.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    response.close();
                    if (!fellBack(done, callback, fallBack, key)) {
                        callback.deliverError(String.valueOf(response.code()), e.getMessage(), done, response, e);
                    }
                    return;
                }
                // A non-2xx status hands the body text to deliverError as the message, with the
                // status code as text and no exception.
                if (!response.isSuccessful()) {
                    if (!fellBack(done, callback, fallBack, key)) {
                        callback.deliverError(String.valueOf(response.code()), body, done, response, null);
                    }
                    return;
                }
                // Only what deliverResponse returns is stored, and null means nothing is stored.
                // IF_NONE_CACHE_REQUEST stores too, which fills the cache that its next call
                // reads.
                String processed = callback.deliverResponse(done, response, body, useCache);
                if (useCache && processed != null) {
                    OkHttpUtils.getInstance().writeCache(key, processed);
                }
            }
        });
    }

    /**
     * Returns true only when fallback is on and readCache finds a stored body; the body then goes
     * to deliverCache with the failed call, and the caller skips deliverError.
     */
    private boolean fellBack(Call call, JsonCallbackCore<?> callback, boolean fallBack, String key) {
        if (!fallBack) {
            return false;
        }
        String cached = OkHttpUtils.getInstance().readCache(key, cacheTime);
        if (cached == null) {
            return false;
        }
        callback.deliverCache(cached, call);
        return true;
    }
}
