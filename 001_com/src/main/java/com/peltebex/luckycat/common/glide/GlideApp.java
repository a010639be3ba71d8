/*
 * Static entry points with no state of their own: each method forwards its arguments to a static
 * method of com.bumptech.glide.e. The methods that return a request manager cast the result to
 * GlideRequestManager, so callers get that type directly.
 */
package com.peltebex.luckycat.common.glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

public final class GlideApp {
    /**
     * Private so the class is used only through its static methods.
     */
    private GlideApp() {
    }

    public static GlideRequestManager with(Activity activity) {
        // The cast throws ClassCastException if e.a returns an object that is not a
        // GlideRequestManager; every with overload and withApplication share this.
        return (GlideRequestManager) com.bumptech.glide.e.a(activity);
    }

    @Deprecated
    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) com.bumptech.glide.e.a(fragment);
    }

    public static GlideRequestManager with(android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) com.bumptech.glide.e.a(fragment);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) com.bumptech.glide.e.a(activity);
    }

    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) com.bumptech.glide.e.a(view);
    }

    /**
     * Both getPhotoCacheDir overloads return e's File as it comes back; this class adds no null
     * check and creates no directory.
     */
    public static File getPhotoCacheDir(Context context) {
        return com.bumptech.glide.e.a(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return com.bumptech.glide.e.a(context, cacheName);
    }

    public static void tearDown() {
        com.bumptech.glide.e.a();
    }

    public static void init(Context context, com.bumptech.glide.f builder) {
        com.bumptech.glide.e.a(context, builder);
    }

    @Deprecated
    public static void init(com.bumptech.glide.e glide) {
        com.bumptech.glide.e.a(glide);
    }

    public static com.bumptech.glide.e get(Context context) {
        return com.bumptech.glide.e.b(context);
    }

    public static GlideRequestManager withApplication(Context context) {
        return (GlideRequestManager) com.bumptech.glide.e.c(context);
    }
}
