/*
 * Gives access to the renderer that shows a provider's ads.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdProviderHolder {
    AdRenderer getRenderer();
}
