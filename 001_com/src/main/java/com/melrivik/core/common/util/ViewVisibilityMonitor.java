package com.melrivik.core.common.util;

import android.view.View;

/**
 * Tells once when a view such as an ad first shows on screen.
 */
public final class ViewVisibilityMonitor {

    private static final ViewVisibilityMonitor INSTANCE = new ViewVisibilityMonitor();

    /**
     * Told when the registered view shows.
     */
    public interface Callback {
        void onShown();
    }

    private ViewVisibilityMonitor() {
    }

    public static ViewVisibilityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back once the view shows.
     */
    public void register(View view, final Callback callback) {
        if (callback == null) {
            return;
        }
        VisibilityWatcher.getInstance().watch(view, new VisibilityWatcher.Callback() {
            @Override
            public void onVisible() {
                callback.onShown();
            }
        });
    }
}
