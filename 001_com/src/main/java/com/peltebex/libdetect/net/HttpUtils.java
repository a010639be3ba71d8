/*
 * Runs the detection library's form requests on a single background thread, so each HttpRequest
 * runs in turn, in the order request was called.
 */
package com.peltebex.libdetect.net;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the detection library's requests on one background thread.
 */
public class HttpUtils {

    /**
     * One thread for all requests, so a slow request holds back the ones queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Posts the parameters as a form to the url; the callback gets the reply on the main thread.
     */
    public static void request(String url, Map<String, String> params, HttpRequest.HttpCallback callback) {
        EXECUTOR.execute(new HttpRequest(url, params, callback));
    }
}
