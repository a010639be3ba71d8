/*
 * Typed success callback that also inherits the error callback for requests.
 */
package com.peltebex.ble.ui.http;

public interface HttpCallback<T> extends HttpErrorListener {
	void onSuccess(T bean, String msg);
}
