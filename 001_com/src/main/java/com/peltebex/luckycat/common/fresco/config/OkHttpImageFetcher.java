package com.peltebex.luckycat.common.fresco.config;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco's network fetcher over the app's OkHttp client, so that images share its connections,
 * interceptors and cache.
 */
public class OkHttpImageFetcher extends OkHttpNetworkFetcher {

    public OkHttpImageFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
