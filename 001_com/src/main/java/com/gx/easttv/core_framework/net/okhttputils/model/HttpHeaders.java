/*
 * Keeps request headers in an insertion-ordered map with one value per name, so putting a name
 * again replaces its value but keeps its first position. toMap hands out the live map, so changes
 * made through it change this set. Request.newBuilder walks headersMap to copy every entry onto
 * the okhttp builder.
 */
package com.gx.easttv.core_framework.net.okhttputils.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a request, in the order they were put; a name holds one value.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String name, String value) {
        put(name, value);
    }

    /** Sets the header; a null name or value is ignored. */
    public void put(String name, String value) {
        if (name != null && value != null) {
            headersMap.put(name, value);
        }
    }

    /** Sets every header of the other set. */
    public void put(HttpHeaders headers) {
        if (headers != null) {
            // The other set's values win for names both hold; Request.addCommon relies on this by
            // putting the common headers first and the request's own second.
            headersMap.putAll(headers.headersMap);
        }
    }

    /** The value of the header, or null. */
    public String get(String name) {
        return headersMap.get(name);
    }

    /** Removes the header and gives its value. */
    public String remove(String name) {
        return headersMap.remove(name);
    }

    /** Removes every header. */
    public void clear() {
        headersMap.clear();
    }

    /** True when no header is set. */
    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    /** The names and values. */
    public Map<String, String> toMap() {
        return headersMap;
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headersMap + '}';
    }
}
