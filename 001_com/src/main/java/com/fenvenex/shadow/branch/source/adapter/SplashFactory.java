/*
 * Returns a new SplashAdapter on each call, so every splash has its own container, ad and finished
 * flag.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.AdRenderer;

public class SplashFactory implements AdProviderHolder {

    @Override public AdRenderer getRenderer() {
        return new SplashAdapter();
    }
}
