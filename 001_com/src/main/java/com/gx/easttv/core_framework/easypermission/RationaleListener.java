/*
 * The default methods chain: showRationale hands on to onRationale, which resumes the request. An
 * implementation overriding neither lets the request go on with no message shown to the user.
 */
package com.gx.easttv.core_framework.easypermission;

import android.content.Context;

/**
 * Tells the user why permissions are needed before they are asked for again, then resumes or
 * cancels the request. Implement either method; by default the request just goes on.
 *
 * @param <T> what the request carries (the permission names, or nothing)
 */
public interface RationaleListener<T> {

    /** Called when a rationale is due; by default hands on to {@link #onRationale}. */
    default void showRationale(Context context, T data, RationaleRequest request) {
        onRationale(context, data, request);
    }

    /** Called when a rationale is due; by default resumes the request. */
    default void onRationale(Context context, T data, RationaleRequest request) {
        request.resume();
    }
}
