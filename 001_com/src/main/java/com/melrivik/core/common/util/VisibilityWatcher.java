package com.melrivik.core.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells once when a view first shows on screen: laid out, shown and with a visible area.
 */
public final class VisibilityWatcher {

    private static final VisibilityWatcher INSTANCE = new VisibilityWatcher();

    /**
     * Told when the watched view shows.
     */
    public interface Callback {
        void onVisible();
    }

    private VisibilityWatcher() {
    }

    public static VisibilityWatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back once the view shows; at once when it already does.
     */
    public void watch(final View view, final Callback callback) {
        if (view == null || callback == null) {
            return;
        }
        if (isOnScreen(view)) {
            callback.onVisible();
            return;
        }
        final ViewTreeObserver.OnPreDrawListener[] holder = new ViewTreeObserver.OnPreDrawListener[1];
        holder[0] = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isOnScreen(view)) {
                    view.getViewTreeObserver().removeOnPreDrawListener(holder[0]);
                    callback.onVisible();
                }
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(holder[0]);
    }

    /**
     * Whether the view is attached, shown and has a visible area.
     */
    public static boolean isOnScreen(View view) {
        return view.getWindowToken() != null && view.isShown()
                && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect());
    }
}
