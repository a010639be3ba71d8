/*
 * Singleton front for HTTP calls that forwards each get or post unchanged to a proxy injected
 * through setProxy. While the proxy counts as empty under ObjectUtils.isEmpty, for example before
 * setProxy runs, each call is logged as an error and dropped, and the callback is never invoked.
 * setProxy must therefore run before any request.
 */
package com.peltebex.ble.ui.http;

import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.http.open.RequestOptions;

import java.util.Map;

public class HttpManager implements HttpProxy<String> {
	
	private static final String TAG = "HttpManager";
	
	/**
	 * Raw-typed so any HttpProxy can be injected; it stays null until setProxy is called.
	 */
	private HttpProxy proxy;
	
	private HttpManager() {
	}
	
	public static HttpManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	private boolean isProxyReady() {
		if (!ObjectUtils.isEmpty(proxy)) {
			return true;
		}
		LogUtil.error(TAG, "未设置 HttpManager 实现，请设置： HttpManager.getInstance().setHttpProxy()");
		return false;
	}
	
	public void setProxy(final HttpProxy proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public <T> void get(String url, Map<String, String> params, RequestOptions options, HttpCallback<T> callback) {
		if (isProxyReady()) {
			proxy.get(url, params, options, callback);
		}
	}
	
	@Override
	public <T> void post(String url, Map<String, String> params, RequestOptions options, HttpCallback<T> callback) {
		if (isProxyReady()) {
			proxy.post(url, params, options, callback);
		}
	}
	
	/**
	 * The holder class creates the instance on the first getInstance call, relying on class
	 * initialization for thread-safe lazy creation.
	 */
	private static final class SingletonHolder {
		private static final HttpManager INSTANCE = new HttpManager();
	}
}
