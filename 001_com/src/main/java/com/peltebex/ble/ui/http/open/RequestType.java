package com.peltebex.ble.ui.http.open;

/**
 * <pre>
 *     desc  : 请求类型
 * </pre>
 */
public interface RequestType {
	/**
	 * Kept apart from GET and POST by its value. RequestOptions starts at GET, not UNSET.
	 */
	int UNSET = -1;
	int GET = 1;
	int POST = 2;
}
