package com.melrivik.core.common.refresh_load.callback;

import android.view.View;

/**
 * Ties a refresh layout, its header and its footer together and finishes refreshes and loads with
 * a result hint.
 */
public interface RefreshBinder {

    /**
     * Binds the refresh layout, the header and the footer.
     */
    void bindViews(View refreshLayout, View header, View footer);

    /**
     * Enables pull-down refresh and pull-up load.
     */
    void setRefreshLoadEnabled(boolean enable, boolean loadMoreEnable);

    /**
     * Finishes a refresh (refresh true) or a load, showing how it went and how many items came.
     */
    void finishRefreshLoad(boolean refresh, boolean result, int showCount);

    /**
     * Same as {@link #finishRefreshLoad}, telling the callback once the hint is done.
     */
    void finishRefreshLoadWithCallback(boolean refresh, boolean result, int showCount, HintCallback callback);

    /**
     * Same as {@link #finishRefreshLoad}; a load with noMoreData also shows that nothing is left.
     */
    void finishRefreshLoadNoMoreData(boolean refresh, boolean result, int showCount, boolean noMoreData);

    /**
     * Same as {@link #finishRefreshLoadNoMoreData}, telling the callback once the hint is done.
     */
    void finishRefreshLoadNoMoreDataWithCallback(boolean refresh, boolean result, int showCount, boolean noMoreData,
                                                 HintCallback callback);
}
