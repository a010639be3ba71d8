package net.gaoxin.easttv.thirdplatform.network.http;

/**
 * Hears the text answer of a request made through {@link HttpRequester}.
 */
public interface StringCallback {

    /** The body of the answer. */
    void onSuccess(String body);

    /** The request failed. */
    void onError(int code, String message);
}
