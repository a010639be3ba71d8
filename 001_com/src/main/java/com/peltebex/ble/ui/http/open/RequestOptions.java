/*
 * Mutable per-request settings handed to the HTTP proxy with each call: request mode, caching,
 * paging, and the secure, retry and silent flags. A new instance defaults to GET mode, with every
 * other setting false or zero. Every request in HttpModel starts from such a fresh instance.
 */
package com.peltebex.ble.ui.http.open;

/**
 * <pre>
 *     desc  : HTTP 请求配置类
 * </pre>
 */
public class RequestOptions {
	
	/**
	 * Holds a RequestType constant; setMode does not check it against the known values.
	 */
	private int mode = RequestType.GET;
	private boolean cache = false;
	
	private int pageIndex;
	private int pageSize;
	
	private boolean secure;
	private boolean retry;
	private boolean silent;

	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	
	public void setCache(boolean cache) {
		this.cache = cache;
	}
	
	public boolean isCache() {
		return cache;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	
	public boolean isSecure() {
		return secure;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setRetry(boolean retry) {
		this.retry = retry;
	}
	
	public boolean isRetry() {
		return retry;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
	public boolean isSilent() {
		return silent;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
}
