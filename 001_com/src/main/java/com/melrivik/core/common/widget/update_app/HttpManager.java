/*
 * Network calls the update manager needs, which the app supplies: asyncGet carries the check and
 * download carries the package. Each call answers through a callback instead of a return value.
 */
package com.melrivik.core.common.widget.update_app;

import java.io.File;
import java.util.Map;

/**
 * The network the update check uses: the app hands in its own.
 */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callback);

    void asyncPost(String url, Map<String, String> params, Callback callback);

    void download(String url, String saveDir, String fileName, FileCallback callback);

    /**
     * The answer of a request.
     */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /**
     * The course of a download.
     */
    interface FileCallback {
        /**
         * UpdateAppManager reads progress as a fraction from 0 to 1 and does not use total.
         */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
