package com.gx.easttv.core_framework.common.net.callback;

import okhttp3.Response;

/**
 * The result of an app API call: the converted value D with the server's bean S, or an error with
 * the server's code and message. {@link #onError} passes on to {@link #onFailure}, so a subclass
 * may take errors under either name.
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
        onFailure(code, message, response, e);
    }

    /** The call failed. */
    public void onFailure(String code, String message, Response response, Exception e) {
    }

    /** A stored body of an earlier call arrived before or instead of the call's own. */
    public void onCacheSuccess(String json) {
    }
}
