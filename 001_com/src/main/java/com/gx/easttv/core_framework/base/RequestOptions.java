package com.gx.easttv.core_framework.base;

/**
 * The request settings of the framework's SDK: timeout and retry count, set in a chain.
 */
public interface RequestOptions {

    /** The timeout of the requests in milliseconds; zero or less keeps the current one. */
    RequestOptions setTimeout(long timeoutMillis);

    /** How often a failed request is sent again; negative keeps the current count. */
    RequestOptions setRetryCount(int count);
}
