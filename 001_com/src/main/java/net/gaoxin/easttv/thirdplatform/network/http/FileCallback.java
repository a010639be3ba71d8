package net.gaoxin.easttv.thirdplatform.network.http;

/**
 * Hears a download made through {@link HttpRequester}.
 */
public interface FileCallback {

    /** The file is complete at the path. */
    void onSuccess(String path);

    /** The download failed. */
    void onError(int code, String message);
}
