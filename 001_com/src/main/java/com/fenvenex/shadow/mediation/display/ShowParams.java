/*
 * Bundles the context used to build a native ad's views with the container they are added to.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Where a native ad is shown: the context its views are made with and the container they go in.
 */
public class ShowParams {
    public final Context context;
    public final ViewGroup container;

    /**
     * The container may be null; NativeMaterial.render then adds no view.
     */
    public ShowParams(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }
}
