/*
 * Builds POST requests and picks the body in generateRequest. Raw text set by upJson or upString
 * wins over everything, files in the parameters force a multipart form, and otherwise the text
 * parameters go as a URL-encoded form. The chained setters call Request's versions and return this
 * as PostRequest<T>, while headers and tag come from Request.newBuilder. The URL stays free of
 * parameters, so POSTs to one URL share a default cache key unless cacheKey is set.
 */
package com.gx.easttv.core_framework.net.okhttputils.request;

import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST request: the parameters go as a form (multipart when files are among them), or the body
 * given with {@link #upJson(String)} or {@link #upString(String)} goes as it is.
 *
 * @param <T> the type the caller expects back (for typed variables only)
 */
public class PostRequest<T> extends Request<PostRequest<T>> {
    /**
     * The media types are parsed once per class; the body's type sets the Content-Type header that
     * okhttp sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * Non-null content makes every parameter, files included, go unsent. Content is written by
     * both upJson and upString, so whichever runs last decides the body and its type.
     */
    private String content;
    private MediaType contentType;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends the JSON text as the body instead of the parameters. */
    public PostRequest<T> upJson(String json) {
        this.content = json;
        this.contentType = JSON;
        return this;
    }

    /** Sends the text as the body instead of the parameters. */
    public PostRequest<T> upString(String text) {
        this.content = text;
        this.contentType = TEXT;
        return this;
    }

    @Override
    public PostRequest<T> tag(Object tag) {
        super.tag(tag);
        return this;
    }

    @Override
    public PostRequest<T> params(HttpParams params) {
        super.params(params);
        return this;
    }

    @Override
    public PostRequest<T> params(String key, String value) {
        super.params(key, value);
        return this;
    }

    @Override
    public PostRequest<T> params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public PostRequest<T> headers(HttpHeaders headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public PostRequest<T> headers(String name, String value) {
        super.headers(name, value);
        return this;
    }

    @Override
    public PostRequest<T> retryCount(int retryCount) {
        super.retryCount(retryCount);
        return this;
    }

    @Override
    public PostRequest<T> connTimeOut(long millis) {
        super.connTimeOut(millis);
        return this;
    }

    @Override
    public PostRequest<T> readTimeOut(long millis) {
        super.readTimeOut(millis);
        return this;
    }

    @Override
    public PostRequest<T> writeTimeOut(long millis) {
        super.writeTimeOut(millis);
        return this;
    }

    @Override
    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        super.cacheMode(cacheMode);
        return this;
    }

    @Override
    public PostRequest<T> cacheKey(String cacheKey) {
        super.cacheKey(cacheKey);
        return this;
    }

    @Override
    public PostRequest<T> cacheTime(long cacheTime) {
        super.cacheTime(cacheTime);
        return this;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public PostRequest removeCommonParamKeyList() {
        super.removeCommonParamKeyList();
        return this;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public PostRequest removeCommonHeaderKeys() {
        super.removeCommonHeaderKeys();
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        // For example, params a=1 plus an upJson call send only the JSON. Params a=1 with a file
        // under f send a multipart body, and a=1 alone sends a=1 as a form.
        if (content != null) {
            body = RequestBody.create(contentType, content);
        } else if (!params.fileParamsMap.isEmpty()) {
            // Text values are added before files, so every text part precedes every file part in
            // the body.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, java.util.concurrent.CopyOnWriteArrayList<String>> entry : params.stringParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, java.util.concurrent.CopyOnWriteArrayList<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    // Each file becomes a part named by the key with the file's own name as
                    // filename, typed octet-stream whatever its content. okhttp reads the file
                    // only when the body is written, so a missing file fails at send time.
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
                }
            }
            body = multipart.build();
        } else {
            // With no parameters this builds an empty form rather than leaving the body out, since
            // okhttp needs a body for POST.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, java.util.concurrent.CopyOnWriteArrayList<String>> entry : params.stringParamsMap.entrySet()) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        }
        // Request.Builder.url(String) throws IllegalArgumentException for a URL okhttp cannot
        // parse; execute(callback) catches it and reports it to the callback.
        return newBuilder().url(url).post(body).build();
    }
}
