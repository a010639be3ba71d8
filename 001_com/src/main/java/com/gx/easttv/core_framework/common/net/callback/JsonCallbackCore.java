/*
 * Bridges an OkHttp-based request to typed results. The callback learns its target type once from
 * its subclass's generic declaration. Each deliver method parses on the calling thread and then
 * posts the hook calls to the client's delivery. Flags set in a chain decide whether a missing
 * context stops the request, whether checkResponse runs, whether a non-zero "code" turns a good
 * body into an error, whether a loading dialog shows, whether failures toast and whether bodies
 * are cached. The dialog reference is the one piece of state carried from the start to every later
 * delivery.
 */
package com.gx.easttv.core_framework.common.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The callback of a request sent with {@link Request#execute(JsonCallbackCore)}. It prepares the
 * request (hooks {@link #prepareRequest} and {@link #rebuildRequest}), turns the body into T (the
 * type argument of the subclass, parsed as JSON; String gets the body as it is) and hands the
 * results to its hooks on the main thread.
 * <p>
 * For a good response: {@link #processBody} on the body, then (main thread)
 * {@link #checkResponse}, the text hooks {@code onRawResponse}, {@code onResponseString},
 * {@code onSuccess(Response, String)}, {@link #onJsonResponse} and {@code onResponse} (and, when
 * automatic caching stored the body, {@code onCacheSuccess(Response, String)}), and
 * {@link #onSuccess(Object, Call, Response)} with the parsed value. With the result check on
 * ({@link #setCheckResult}), a body whose "code" is not "0" goes to {@link #onError} instead.
 * A stored body goes to the {@code onCacheSuccess} hooks; a failure to {@link #onError}
 * (code, message, call, response, exception), with a toast unless switched off.
 */
public abstract class JsonCallbackCore<T> {
    /** The text of the toast shown when a request fails. */
    public static final String NETWORK_ERROR_TEXT = "网络异常，请稍后重试";
    /**
     * One Gson instance serves every callback; Gson keeps no per-call state and can be used from
     * several threads.
     */
    private static final Gson GSON = new Gson();

    protected Context context;
    /**
     * Fixed at construction; parse uses it to decide whether the body is returned as text, parsed
     * by class or parsed by generic type.
     */
    private final Type type;
    private boolean contextCheck = true;
    private boolean responseCheck = true;
    /**
     * Off by default, so a body with a non-zero code still reaches onSuccess unless the check is
     * turned on.
     */
    private boolean resultCheck = false;
    private boolean showLoading = false;
    private boolean toastEnabled = true;
    private boolean autoCache = false;
    /**
     * Created in the task posted by deliverStart and cleared by dismissLoading, which every
     * delivery calls first, so both happen on the delivery thread.
     */
    private ProgressDialog loadingDialog;

    public JsonCallbackCore() {
        this.type = resolveType();
    }

    public JsonCallbackCore(Context context) {
        this();
        this.context = context;
    }

    /**
     * Walks from the runtime class up to JsonCallbackCore and takes the first type argument of the
     * nearest parameterized superclass whose argument is a real class or parameterized type.
     * Example: new MyCallback<User>(){} yields User through the anonymous class. A plain new
     * MyCallback<User>() only sees MyCallback's declaration JsonCallbackCore<X>, a type variable,
     * and falls back to String, as does a raw subclass.
     */
    private Type resolveType() {
        Class<?> current = getClass();
        while (current != null && current != JsonCallbackCore.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
            current = current.getSuperclass();
        }
        return String.class;
    }

    /** The type the body is parsed into. */
    public Type getType() {
        return type;
    }

    // ---------------------------------------------------------------- settings

    /** Whether a missing context stops the request with an empty error (default true). */
    public JsonCallbackCore<T> setFlag(boolean checkContext) {
        this.contextCheck = checkContext;
        return this;
    }

    /** Same as {@link #setFlag(boolean)}. */
    public JsonCallbackCore<T> setCheckContext(boolean checkContext) {
        this.contextCheck = checkContext;
        return this;
    }

    /** The opposite of {@link #setCheckContext(boolean)}. */
    public JsonCallbackCore<T> setIgnoreContext(boolean ignoreContext) {
        this.contextCheck = !ignoreContext;
        return this;
    }

    /** Whether {@link #checkResponse(Response, String)} runs on each body (default true). */
    public JsonCallbackCore<T> setCheckResponseState(boolean check) {
        this.responseCheck = check;
        return this;
    }

    /** Whether a body whose "code" is not "0" goes to onError (default false). */
    public JsonCallbackCore<T> setCheckResult(boolean check) {
        this.resultCheck = check;
        return this;
    }

    /** Same as {@link #setCheckResult(boolean)}. */
    public JsonCallbackCore<T> setAutoHandle(boolean autoHandle) {
        this.resultCheck = autoHandle;
        return this;
    }

    /** Same as {@link #setCheckResult(boolean)}. */
    public JsonCallbackCore<T> setCheckCode(boolean check) {
        this.resultCheck = check;
        return this;
    }

    /** Whether a loading dialog shows over the callback's activity while the request runs. */
    public JsonCallbackCore<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /** Whether a failed request shows a toast (default true). */
    public JsonCallbackCore<T> setToastEnabled(boolean enabled) {
        this.toastEnabled = enabled;
        return this;
    }

    /** Same as {@link #setToastEnabled(boolean)}. */
    public JsonCallbackCore<T> setShowErrorToast(boolean enabled) {
        this.toastEnabled = enabled;
        return this;
    }

    /** The opposite of {@link #setToastEnabled(boolean)}. */
    public JsonCallbackCore<T> setSilent(boolean silent) {
        this.toastEnabled = !silent;
        return this;
    }

    /**
     * Whether good bodies are stored and a failed request falls back to the stored one, for
     * requests with no cache mode of their own (default false).
     */
    public JsonCallbackCore<T> setAutoCache(boolean autoCache) {
        this.autoCache = autoCache;
        return this;
    }

    /** True when a missing context stops the request. */
    public boolean isContextCheckEnabled() {
        return contextCheck;
    }

    /** True when bodies are cached automatically. */
    public boolean isAutoCache() {
        return autoCache;
    }

    // ---------------------------------------------------------------- hooks

    /** Hook: prepares the request (headers, parameters) before it is sent. */
    protected void prepareRequest(Request<? extends Request> request, HttpParams params) {
    }

    /** Hook: prepares the request again before a retry; by default as the first time. */
    public void rebuildRequest(Request<? extends Request> request, HttpParams params) {
        prepareRequest(request, params);
    }

    /** Hook: looks at each good body before the result hooks (main thread). */
    protected void checkResponse(Response response, String body) {
    }

    /** Hook: turns the body as received into the text that is parsed; by default unchanged. */
    protected String processBody(String body) {
        return body;
    }

    /** True when the HTTP client has no context yet. */
    public boolean isContextMissing() {
        // Checks the HTTP client's own context, not this callback's field, so a callback built
        // without a context can still pass.
        return OkHttpUtils.getInstance().getContext() == null;
    }

    /** Reports a request that was not sent: onError with empty code and message. */
    public void sendEmptyError() {
        // Call, response and exception are all null here, so onError implementations must cope
        // with all three missing.
        onError("", "", null, null, null);
    }

    /** Hook: the body of a good response. */
    public void onRawResponse(Response response, String body) {
    }

    /** Hook: the body of a good response. */
    public void onRawResponse(String body, Call call, Response response) {
    }

    /** Hook: the body of a good response. */
    public void onResponseString(Response response, String body) {
    }

    /** Hook: the body of a good response. */
    public void onSuccess(Response response, String body) {
    }

    /** Hook: the body of a good response. */
    public void onJsonResponse(Response response, String body) {
    }

    /** Hook: the body of a good response. */
    public void onResponse(Response response, String body) {
    }

    /** Hook: the parsed value of a good response (null when the body held nothing). */
    public void onSuccess(T data, Call call, Response response) {
    }

    /**
     * Hook: a stored body; the response is null when it was read from the store, and is the
     * response itself when automatic caching just stored its body.
     */
    public void onCacheSuccess(Response response, String body) {
    }

    /** Hook: the parsed value of a stored body (call is null when no request was sent). */
    public void onCacheSuccess(T data, Call call) {
    }

    /** Hook: a stored body could not be parsed (call is null when no request was sent). */
    public void onCacheError(Call call, Exception e) {
    }

    /** Hook: the request failed; code is the HTTP status or the server's code, or "". */
    public void onError(String code, String message, Call call, Response response, Exception e) {
    }

    /** Parses the JSON into the class; null for empty text. */
    public T parseJson(String json, Class<T> classOfT) {
        // Null or blank text yields null rather than an exception, so an empty body reaches
        // onSuccess with null data; malformed JSON makes Gson throw a JsonParseException.
        return json == null || json.trim().isEmpty() ? null : GSON.fromJson(json, classOfT);
    }

    /** Parses the JSON into the type; null for empty text. */
    public T parseJson(String json, Type typeOfT) {
        return json == null || json.trim().isEmpty() ? null : GSON.<T>fromJson(json, typeOfT);
    }

    /** Parses a body whose type is a class; by default with {@link #parseJson(String, Class)}. */
    @SuppressWarnings("unchecked")
    public T parseWithClass(String json, Class cls) {
        return parseJson(json, (Class<T>) cls);
    }

    /** Parses a body whose type is generic; by default with {@link #parseJson(String, Type)}. */
    public T parseWithType(String json, Type type) {
        return parseJson(json, type);
    }

    @SuppressWarnings("unchecked")
    private T parse(String body) {
        // A String target skips Gson and the blank check, so an empty body is delivered as the
        // empty string itself.
        if (type == String.class) {
            return (T) body;
        }
        // Plain classes go to parseWithClass; anything else, such as List<User>, keeps its type
        // arguments through parseWithType, which a subclass may override separately.
        if (type instanceof Class) {
            return parseWithClass(body, (Class) type);
        }
        return parseWithType(body, type);
    }

    // ---------------------------------------------------------------- delivery (used by Request)

    private Context toastContext() {
        // Prefers the callback's own context and falls back to the HTTP client's, which may also
        // be null.
        return context != null ? context : OkHttpUtils.getInstance().getContext();
    }

    private void post(Runnable task) {
        // Every hook call goes through the client's delivery as one posted task per delivery, so
        // the hooks of one delivery run together and in the order written.
        OkHttpUtils.getInstance().getDelivery().post(task);
    }

    /** Runs {@link #prepareRequest} for the request being sent. */
    public void deliverPrepare(Request<? extends Request> request, HttpParams params) {
        prepareRequest(request, params);
    }

    /** Shows the loading dialog when asked and the callback has an activity (main thread). */
    public void deliverStart() {
        // Needs an Activity context because the dialog attaches to an activity window; any other
        // context simply gets no dialog.
        if (!showLoading || !(context instanceof Activity)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                // Checked inside the task because the activity may finish between posting and
                // running, and a dialog cannot be shown on a finishing or destroyed activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared so that a later delivery on the same callback does not touch the dismissed
            // dialog again.
            loadingDialog = null;
        }
    }

    /** Reports a request that was not sent, through {@link #sendEmptyError()} on the main thread. */
    public void deliverEmptyError() {
        post(new Runnable() {
            @Override
            public void run() {
                sendEmptyError();
            }
        });
    }

    /**
     * Handles the body of a good response on the calling thread (processing and parsing) and
     * delivers it on the main thread; returns the processed body.
     */
    public String deliverResponse(final Call call, final Response response, String rawBody, final boolean cached) {
        // Processing and parsing happen here on the caller's thread, so only the cheap hook calls
        // are posted; the final copies carry the results into the task.
        final String body = processBody(rawBody);
        T parsed = null;
        Exception failure = null;
        try {
            parsed = parse(body);
        } catch (JsonParseException | ClassCastException e) {
            failure = e;
        }
        final T data = parsed;
        final Exception error = failure;
        // Worked out before posting, and only when the check is on; null means the body is treated
        // as a success.
        final String code = resultCheck ? resultCode(body) : null;
        post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (responseCheck) {
                    checkResponse(response, body);
                }
                // The text hooks run for every good body, even one that then fails to parse or
                // carries an error code.
                onRawResponse(response, body);
                onRawResponse(body, call, response);
                onResponseString(response, body);
                onSuccess(response, body);
                onJsonResponse(response, body);
                onResponse(response, body);
                // Reached only when the caller marks the body as just stored, automatic caching is
                // on and parsing succeeded.
                if (cached && autoCache && error == null) {
                    onCacheSuccess(response, body);
                }
                // Exactly one outcome follows: a parse failure reports the HTTP status as its
                // code; otherwise a non-zero result code is reported with the body's msg;
                // otherwise onSuccess gets the parsed value.
                if (error != null) {
                    onError(String.valueOf(response.code()), error.getMessage(), call, response, error);
                } else if (code != null) {
                    onError(code, resultMessage(body), call, response, null);
                } else {
                    onSuccess(data, call, response);
                }
            }
        });
        // Returns null only for a parse failure; a body with a non-zero code is still returned
        // because it parsed.
        return error == null ? body : null;
    }

    /** The "code" of the body when it is present and not "0"; else null. */
    private static String resultCode(String body) {
        // Example: {"code":0} and {"code":"0"} both give null, and {"code":12,"msg":"x"} gives
        // "12". A body without a code, a JSON array, plain text or null also gives null, and so
        // counts as success.
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("code")) {
                return null;
            }
            String code = json.optString("code");
            return "0".equals(code) ? null : code;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private static String resultMessage(String body) {
        try {
            // Only reached after resultCode found a code, so the body is a JSON object here; a
            // missing msg gives the empty string.
            return new JSONObject(body).optString("msg");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Parses a stored body and delivers it to the cache hooks on the main thread, or to
     * {@link #onCacheError} when it cannot be parsed.
     */
    public void deliverCache(final String body, final Call call) {
        // Parsed on the caller's thread like a fresh body, but with no processBody and no
        // result-code check.
        T parsed = null;
        Exception failure = null;
        try {
            parsed = parse(body);
        } catch (JsonParseException | ClassCastException e) {
            failure = e;
        }
        final T data = parsed;
        final Exception error = failure;
        post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // A stored body that will not parse goes only to onCacheError; onError is not
                // called.
                if (error != null) {
                    onCacheError(call, error);
                    return;
                }
                // The text hook runs first, then the hook with the parsed value, both in the same
                // task.
                onCacheSuccess(null, body);
                onCacheSuccess(data, call);
            }
        });
    }

    /** Delivers a failure to {@link #onError} on the main thread, with a toast unless off. */
    public void deliverError(final String code, final String message, final Call call,
                             final Response response, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // A cancelled call gets no toast; a null call, such as a request that never got a
                // Call, still gets one.
                if (toastEnabled && (call == null || !call.isCanceled())) {
                    Context toast = toastContext();
                    // Without any context the toast is skipped, but onError still runs.
                    if (toast != null) {
                        Toast.makeText(toast, NETWORK_ERROR_TEXT, Toast.LENGTH_SHORT).show();
                    }
                }
                onError(code, message, call, response, e);
            }
        });
    }
}
