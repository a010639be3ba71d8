/*
 * Loads ads of type T for a request context and reports the results asynchronously.
 */
package com.fenvenex.shadow.mediation.api;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.RequestContext;

public interface AdLoader<T> {
    void load2(Context context, RequestContext params, LoadListener<T> callback);
}
