/*
 * Gives a one-time notice that a view has gone through a global layout pass. whenLaidOut registers
 * an OnGlobalLayoutListener that removes itself; its first callback sets laidOut and notifies, and
 * any later whenLaidOut call on the same waiter notifies at once without waiting. Each waiter
 * keeps at most one pending registration.
 */
package com.peltebex.luckycat.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

import com.melrivik.core.common.util.CommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *@description: UI布局监听
 */
public class LayoutWaiter {

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private AtomicBoolean laidOut = new AtomicBoolean();

    private LayoutWaiter() {
    }

    public static LayoutWaiter create() {
        return new LayoutWaiter();
    }

    private void notifyLaidOut(View view, LayoutListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onLaidOut(view);
    }

    public void whenLaidOut(final View view, final LayoutListener listener) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        if (laidOut.get()) {
            notifyLaidOut(view, listener);
            return;
        }
        // A second call before layout removes the earlier listener, so only the newest listener
        // argument is notified.
        if (!CommonUtil.isNull(layoutListener)) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the callback run once, although global layout events
                // repeat.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                laidOut.getAndSet(true);
                notifyLaidOut(view, listener);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public boolean isLaidOut() {
        return laidOut.get();
    }

    public interface LayoutListener {

        void onLaidOut(View view);
    }
}
