/*
 * Callback with one method, handed the layout so it can call finishRefresh when done.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.listener;

import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the layout starts to refresh.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
