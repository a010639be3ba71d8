/*
 * Builds GET requests whose text parameters become the URL query. Every chained setter calls
 * Request's version and returns this typed as GetRequest<T>, so a chain keeps the concrete type.
 * generateRequest reads only stringParamsMap, so files put into the parameters are never sent,
 * while headers and tag come from Request.newBuilder.
 */
package com.gx.easttv.core_framework.net.okhttputils.request;

import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * A GET request: the parameters go in the query of the URL.
 *
 * @param <T> the type the caller expects back (for typed variables only)
 */
public class GetRequest<T> extends Request<GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public GetRequest<T> tag(Object tag) {
        super.tag(tag);
        return this;
    }

    @Override
    public GetRequest<T> params(HttpParams params) {
        super.params(params);
        return this;
    }

    @Override
    public GetRequest<T> params(String key, String value) {
        super.params(key, value);
        return this;
    }

    @Override
    public GetRequest<T> params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public GetRequest<T> headers(HttpHeaders headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public GetRequest<T> headers(String name, String value) {
        super.headers(name, value);
        return this;
    }

    @Override
    public GetRequest<T> retryCount(int retryCount) {
        super.retryCount(retryCount);
        return this;
    }

    @Override
    public GetRequest<T> connTimeOut(long millis) {
        super.connTimeOut(millis);
        return this;
    }

    @Override
    public GetRequest<T> readTimeOut(long millis) {
        super.readTimeOut(millis);
        return this;
    }

    @Override
    public GetRequest<T> writeTimeOut(long millis) {
        super.writeTimeOut(millis);
        return this;
    }

    @Override
    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        super.cacheMode(cacheMode);
        return this;
    }

    @Override
    public GetRequest<T> cacheKey(String cacheKey) {
        super.cacheKey(cacheKey);
        return this;
    }

    @Override
    public GetRequest<T> cacheTime(long cacheTime) {
        super.cacheTime(cacheTime);
        return this;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public GetRequest removeCommonParamKeyList() {
        super.removeCommonParamKeyList();
        return this;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public GetRequest removeCommonHeaderKeys() {
        super.removeCommonHeaderKeys();
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        // HttpUrl.parse gives null for text it cannot read as an http or https URL. The exception
        // thrown then is caught by Request.execute(callback) and handed to the callback's
        // deliverError, whereas execute() and getCall() let it propagate.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        // Each value of a name becomes its own pair, appended after any query the URL already has.
        // For example, a URL ending in ?a=1 with b=[2,3] gives ?a=1&b=2&b=3, and okhttp encodes
        // names and values.
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : params.stringParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        // This full URL, query included, is also what Request.execute(callback) uses as the cache
        // key when no key is set.
        return newBuilder().url(builder.build()).get().build();
    }
}
