/*
 * Offers a one-call shortcut that starts a POST request by delegating to OkHttpUtils.post, and the
 * class itself cannot be instantiated.
 */
package com.gx.easttv.core_framework.net.okhttputils;

import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;

/**
 * Request shortcuts of the app's APIs.
 */
public class ReqUtils {

    private ReqUtils() {
    }

    /** A POST request to the URL that carries the common parameters and headers. */
    public static <T> PostRequest<T> commonPost(String url) {
        return OkHttpUtils.post(url);
    }
}
