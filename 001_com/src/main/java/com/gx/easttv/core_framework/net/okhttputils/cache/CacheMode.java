package com.gx.easttv.core_framework.net.okhttputils.cache;

/**
 * How a request uses the response cache (see
 * {@link com.gx.easttv.core_framework.net.okhttputils.request.base.Request#cacheMode(CacheMode)}).
 */
public enum CacheMode {
    /** No cache, unless the callback asks for automatic caching (then as REQUEST_FAILED_READ_CACHE). */
    DEFAULT,
    /** Request; store each good response; when the request fails, deliver the stored one. */
    REQUEST_FAILED_READ_CACHE,
    /** Deliver the stored response while it is fresh and send nothing; else request and store. */
    IF_NONE_CACHE_REQUEST
}
