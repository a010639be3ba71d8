/*
 * Builds a request URL by copying the base URL into a StringBuilder and appending each map entry
 * as a query pair, choosing the first separator from the URL's current shape. For example,
 * "/p?a=1" with b=2 and c=null gives "/p?a=1&b=2&c=", and "/p" with the same map gives
 * "/p?b=2&c=".
 */
package com.gx.easttv.core_framework.net.okhttputils.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Appends query parameters to a URL.
 */
public class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * The URL with each parameter appended as name=value, after "?" or "&" as the URL needs; with
     * encode, names and values are URL-encoded in UTF-8. Null values are sent as "".
     */
    public static String build(String url, Map<String, String> params, boolean encode) {
        // A null URL, null map or empty map returns the URL untouched, even when encode is set.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = url.indexOf('?') < 0;
        // A URL that already has a query but doesn't end in "?" or "&" needs "&" before the first
        // new pair.
        if (!first && !url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean separatorNeeded = false;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key are dropped entirely, and no separator is written for them.
            if (entry.getKey() == null) {
                continue;
            }
            if (first) {
                sb.append('?');
                first = false;
            } else if (separatorNeeded) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(encode ? encode(entry.getKey()) : entry.getKey()).append('=')
                    .append(encode ? encode(value) : value);
            separatorNeeded = true;
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the Java platform, so this fallback to unencoded text
            // is not expected to run.
            return text;
        }
    }
}
