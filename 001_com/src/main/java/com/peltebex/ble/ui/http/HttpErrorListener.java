/*
 * Receives a failed request's error code and message, both as strings.
 */
package com.peltebex.ble.ui.http;

public interface HttpErrorListener {
	void onError(String code, String msg);
}
