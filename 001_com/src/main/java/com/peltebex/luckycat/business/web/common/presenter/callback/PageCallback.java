/*
 * Callback through which a web page reports its real URL, its real title, and a URL that failed to
 * load.
 */
package com.peltebex.luckycat.business.web.common.presenter.callback;

public interface PageCallback {
    /**
     * 返回真实url链接
     */
    void onUrlChanged(String pageUrl);

    /**
     * 返回真实标题
     */
    void onTitleChanged(String title);

    /**
     * 返回发生错误的url
     */
    void onPageError(String url);
}
