package net.gaoxin.easttv.thirdplatform.network.http;

/**
 * Hears a message handed back through {@link HttpRequester#notifyResult(String, ResultCallback)}.
 */
public interface ResultCallback {

    /** The message. */
    void onResult(String message);
}
