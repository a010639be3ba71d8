/*
 * Ties a SmartRefreshLayout to an AbsRefreshHeader and an AbsFooter, and ends refresh or load-more
 * rounds on them. bindViews must run first: until all three views are stored, each finish and
 * enable call does nothing beyond recording the callback. A finish call stores the caller's
 * HintCallback and arms the header or footer with a relay to it. It then turns the boolean result
 * into a ResponseCode for the view to show and calls the layout's finish method. The relay reads
 * the field when it fires, so a later finish call redirects a relay that was armed earlier.
 */
package com.melrivik.core.common.refresh_load.controller;

import android.view.View;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.refresh_load.callback.HintCallback;
import com.melrivik.core.common.refresh_load.callback.RefreshBinder;
import com.melrivik.core.common.refresh_load.abs.AbsFooter;
import com.melrivik.core.common.refresh_load.abs.AbsRefreshHeader;
import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;

public class RefreshLoadController implements RefreshBinder {
    private SmartRefreshLayout refreshLayout;
    private AbsRefreshHeader header;
    private AbsFooter footer;
    /**
     * Shared by the relays built in both showRefreshHint and showFooterHint; every finish call
     * overwrites it, null included.
     */
    private HintCallback hintCallback;

    /**
     * Private, so instances come only from create().
     */
    private RefreshLoadController() {
    }

    public static RefreshLoadController create() {
        return new RefreshLoadController();
    }

    private void finishLoadMore(boolean result, int showCount) {
        if (null == refreshLayout) return;
        showFooterHint(result, showCount);
        this.refreshLayout.g();
    }

    private void finishLoadMoreDelayed(boolean result, int showCount, boolean noMoreData) {
        if (null == refreshLayout) return;
        // With noMoreData set, the footer gets its hint and the layout receives d(1000) and then
        // h() in place of the g() call that finishLoadMore makes. Without it, this is plain
        // finishLoadMore.
        if (noMoreData) {
            showFooterHint(result, showCount);
            this.refreshLayout.d(1000);
            this.refreshLayout.h();
        } else {
            finishLoadMore(result, showCount);
        }
    }

    private void finishRefresh(boolean result, int showCount) {
        if (null == refreshLayout) return;
        showRefreshHint(result, showCount);
        this.refreshLayout.c(1000);
    }

    private void showRefreshHint(boolean result, int showCount) {
        //展示刷新结果
        if (null == header) return;
        header.setOnHintCallBack(new HintCallback() {
            @Override
            public void onHintFinished() {
                if (hintCallback != null) {
                    hintCallback.onHintFinished();
                }
            }
        });
        // If the header's stored state is already None or RefreshFinish, the relay fires at once;
        // otherwise it stays armed for a later state change.
        header.finishHint();
        header.finishHintIfDetached();

        ResponseCode responseCode;
        // Example: result false gives NO_NET when the network is unavailable and ERROR when it is
        // available; result true always gives SUCCESS, whatever showCount is.
        if (result) {
            responseCode = ResponseCode.SUCCESS;
        } else if (ObjectUtils.isNetworkUnavailable(this.header.getContext())) {
            responseCode = ResponseCode.NO_NET;
        } else {
            responseCode = ResponseCode.ERROR;
        }
        header.showRefreshResult(showCount, responseCode);
    }

    private void showFooterHint(boolean result, int showCount) {
        if (null == footer) return;
        footer.setOnHintCallBack(new HintCallback() {
            @Override
            public void onHintFinished() {
                if (hintCallback != null) {
                    hintCallback.onHintFinished();
                }
            }
        });
        footer.finishHint();
        footer.finishHintIfDetached();

        ResponseCode responseCode;
        if (result) {
            responseCode = ResponseCode.SUCCESS;
        } else if (ObjectUtils.isNetworkUnavailable(this.footer.getContext())) {
            responseCode = ResponseCode.NO_NET;
        } else {
            responseCode = ResponseCode.ERROR;
        }
        // AbsFooter's own showResponseHint is empty, so what appears depends on the footer
        // subclass.
        footer.showResponseHint(showCount, responseCode);
    }

    /**
     * @param refreshLayout 刷新视图.
     * @param header        刷新头.
     * @param footer        加载更多的footer.
     */
    @Override
    public void bindViews(View refreshLayout, View header, View footer) {
        // A null argument returns early and keeps any earlier binding, while a wrong type clears
        // all three fields, which turns every later call into a no-op.
        if (null == refreshLayout || null == header || null == footer) return;
        if ((!(refreshLayout instanceof SmartRefreshLayout))
                || (!(header instanceof AbsRefreshHeader))
                || (!(footer instanceof AbsFooter))) {
            this.refreshLayout = null;
            this.header = null;
            this.footer = null;
            return;
        }
        this.refreshLayout = (SmartRefreshLayout) refreshLayout;
        this.header = (AbsRefreshHeader) header;
        this.footer = (AbsFooter) footer;
    }


    @Override
    public void setRefreshLoadEnabled(boolean enable, boolean loadMoreEnable) {
        if (null == refreshLayout) return;
        refreshLayout.c(enable);
        refreshLayout.b(loadMoreEnable);
    }

    @Override
    public void finishRefreshLoad(boolean refresh, boolean result, int showCount) {
        finishRefreshLoadWithCallback(refresh, result, showCount, null);
    }

    @Override
    public void finishRefreshLoadWithCallback(boolean refresh, boolean result, int showCount, HintCallback callback) {
        this.hintCallback = callback;
        if (refresh) {
            finishRefresh(result, showCount);
        } else {
            finishLoadMore(result, showCount);
        }
    }

    @Override
    public void finishRefreshLoadNoMoreData(boolean refresh, boolean result, int showCount, boolean noMoreData) {
        finishRefreshLoadNoMoreDataWithCallback(refresh, result, showCount, noMoreData, null);
    }

    @Override
    public void finishRefreshLoadNoMoreDataWithCallback(boolean refresh, boolean result, int showCount, boolean noMoreData, HintCallback callback) {
        this.hintCallback = callback;
        if (refresh) {
            finishRefresh(result, showCount);
        } else {
            finishLoadMoreDelayed(result, showCount, noMoreData);
        }
    }
}
