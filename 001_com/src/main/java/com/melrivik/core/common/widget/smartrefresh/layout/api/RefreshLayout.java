/*
 * Controls of a refresh layout: each setter and finish call returns the layout so calls can be
 * chained, and the refresh listener is handed that same interface.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.api;

import com.melrivik.core.common.widget.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The refresh layout.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
