package com.melrivik.core.common.util;

import android.view.View;

/**
 * Restarts a banner each time it comes back on a window: the banner's owner is told it is ready
 * and sets its data and starts the carousel again.
 */
public final class BannerHelper {

    private static final BannerHelper INSTANCE = new BannerHelper();

    /**
     * Told when the banner is on a window and may start.
     */
    public interface OnReadyListener {
        void onReady();
    }

    private BannerHelper() {
    }

    public static BannerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Tells the listener now when the banner is already on a window, and each time it is attached
     * again.
     */
    public void attach(View banner, final OnReadyListener listener) {
        if (banner == null || listener == null) {
            return;
        }
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onReady();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The banner stops by itself when it leaves the window.
            }
        });
        if (banner.getWindowToken() != null) {
            listener.onReady();
        }
    }
}
