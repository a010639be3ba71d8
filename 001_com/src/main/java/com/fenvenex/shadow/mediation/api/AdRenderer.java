package com.fenvenex.shadow.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.RequestContext;

/**
 * Shows an ad in a parent view, reporting through AdShowCallback. destroy() releases the renderer.
 */
public interface AdRenderer {
    /**
     * show ad on view
     *
     * @param parent parent view
     */
    void show(Activity activity, RequestContext params,
              ViewGroup parent, AdShowCallback callback);

    void destroy();
}
