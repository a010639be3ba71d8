/*
 * Declares overridable hooks for one API call's outcome, most of which do nothing but forward.
 * Errors flow to onFailure, multi-value results converge on onSuccess(Object...), and text results
 * converge on onJsonData. Overriding a hook in the middle of a chain cuts off every hook below it.
 */
package com.gx.easttv.core_framework.common.net.callback;

import okhttp3.Response;

/**
 * The result of an app API call: the converted value D with the server's bean S, or an error with
 * the server's code and message. {@link #onError} passes on to {@link #onFailure}, so a subclass
 * may take errors under either name. Calls that give several values hand them to
 * {@link #onMultiSuccess}, {@link #onResult(Object...)} or {@link #onSuccessWithExtra}, which reach
 * {@link #onResults} and then {@link #onSuccess(Object...)}; calls that give the response text hand
 * it to {@link #onResponse}, {@link #onResult(String)} or {@link #onCacheSuccess}, which reach
 * {@link #onRawResponse} or {@link #onJsonData}.
 *
 * @param <S> the bean the server sent
 * @param <D> the value made from it
 */
public abstract class ResponseCallback<S, D> {

    /** The call succeeded; the response is null when the value came from the cache. */
    public void onSuccess(D data, S serverData, Response response) {
    }

    /** The call failed; by default passed on to {@link #onFailure}. */
    public void onError(String code, String message, Response response, Exception e) {
        // Override either onError or onFailure; overriding onError without calling super means
        // onFailure never runs.
        onFailure(code, message, response, e);
    }

    /** The call failed. */
    public void onFailure(String code, String message, Response response, Exception e) {
    }

    /** The call gave a value beside its data; by default both go to {@link #onResults}. */
    public void onMultiSuccess(Object first, D data) {
        // Packs both arguments into a new two-element array, so onSuccessWithExtra(7, data) ends
        // in onSuccess(Object...) with [7, data].
        onResults(first, data);
    }

    /** The call gave several values; by default passed on to {@link #onResults}. */
    public void onMultiSuccess(Object... values) {
        // The incoming array is passed on as the varargs array itself, not wrapped, so the same
        // elements arrive below.
        onResults(values);
    }

    /** The call gave several values; by default passed on to {@link #onResults}. */
    public void onResult(Object... values) {
        onResults(values);
    }

    /** The call gave a value beside its data; by default both go to {@link #onMultiSuccess}. */
    public void onSuccessWithExtra(Object extra, D data) {
        onMultiSuccess(extra, data);
    }

    /** The call gave several values; by default passed on to {@link #onSuccess(Object...)}. */
    public void onResults(Object... values) {
        // A null array passed here reaches onSuccess(Object...) as null, not as an empty array.
        onSuccess(values);
    }

    /** The call gave several values. */
    public void onSuccess(Object... values) {
    }

    /** The call gave the response text; by default passed on to {@link #onRawResponse}. */
    public void onResponse(String json) {
        onRawResponse(json);
    }

    /** The call gave the response text; by default passed on to {@link #onRawResponse}. */
    public void onResult(String json) {
        onRawResponse(json);
    }

    /** The response text; by default passed on to {@link #onJsonData}. */
    public void onRawResponse(String json) {
        // Both onResponse and onResult(String) land here, so an override sees all fresh text but
        // not stored text, which reaches onJsonData through onCacheSuccess instead.
        onJsonData(json);
    }

    /** The text of a response the call stored; by default passed on to {@link #onJsonData}. */
    public void onCacheSuccess(String json) {
        onJsonData(json);
    }

    /** The response text. */
    public void onJsonData(String json) {
    }
}
