/*
 * Base callback that reports a failure as a numeric code and a message.
 */
package com.peltebex.luckycat.business.manager.alibc.callback;

public interface AlibcErrorListener {
    void onError(int code, String msg);
}
