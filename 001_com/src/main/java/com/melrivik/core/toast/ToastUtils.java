/*
 * Gets a context from whatever the caller passes, through contextOf, and forwards a short toast to
 * PrimaryToast. The resource overload reads the string itself, so it needs a context that is not
 * null.
 */
package com.melrivik.core.toast;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts from any screen. The first argument is whatever the caller has at hand: a context,
 * a support fragment or a view; the text is a string or a string resource.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows a short toast with the text.
     */
    public static void show(Object host, CharSequence text) {
        PrimaryToast.show(contextOf(host), text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a short toast with the string resource.
     */
    public static void show(Object host, int resId) {
        Context context = contextOf(host);
        // Without a context the resource cannot be read, so nothing is shown.
        if (context != null) {
            PrimaryToast.show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same as {@link #show(Object, CharSequence)}.
     */
    public static void showToast(Object host, CharSequence text) {
        show(host, text);
    }

    /**
     * Checks in order: a Context is used as it is, then a support Fragment's context, a framework
     * Fragment's activity, and a View's context. Anything else, null included, falls back to
     * ToastHelper's application context. If that is also null, PrimaryToast shows nothing.
     */
    static Context contextOf(Object host) {
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof Fragment) {
            // This is null while the fragment is detached, which makes PrimaryToast drop the
            // toast.
            return ((Fragment) host).getContext();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return ToastHelper.getContext();
    }
}
