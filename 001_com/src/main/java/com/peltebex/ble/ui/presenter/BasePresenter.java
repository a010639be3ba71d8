/*
 * Gives band presenters a slot for their view: attachView fills it, detachView empties it, and
 * getView returns the view or null, so callers must check for null before each use.
 */
package com.peltebex.ble.ui.presenter;

import com.peltebex.ble.ui.contract.BaseContract;

import java.lang.ref.WeakReference;

/**
 * The presenter side of a band screen: it holds its view weakly between attachView and detachView,
 * so a closed screen is never kept alive by a request still running.
 */
public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        // A second attach simply replaces the earlier reference.
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        // A second detach finds null and does nothing.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * The attached view, or null once detached (or collected).
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
