package com.melrivik.core.common.refresh_load.hint;

import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.a.g;

/**
 * A refresh header that also shows how the refresh went.
 */
public interface HeaderHint extends g {

    /**
     * Shows the result of a refresh that brought showCount items.
     */
    void showRefreshResult(int showCount, ResponseCode responseCode);

    /**
     * Shows the result of a refresh or load.
     */
    void showResult(boolean success, int showCount, ResponseCode responseCode);
}
