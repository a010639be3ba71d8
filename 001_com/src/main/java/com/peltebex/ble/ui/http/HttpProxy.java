/*
 * Pluggable HTTP backend contract; Q is the parameter value type, String in HttpManager.
 */
package com.peltebex.ble.ui.http;

import com.peltebex.ble.ui.http.open.RequestOptions;

import java.util.Map;

public interface HttpProxy<Q> {
	<T> void get(String url, Map<String, Q> params, RequestOptions options, HttpCallback<T> callback);
	<T> void post(String url, Map<String, Q> params, RequestOptions options, HttpCallback<T> callback);
}
