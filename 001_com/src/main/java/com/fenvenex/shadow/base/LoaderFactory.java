/*
 * Hands the implementer a loader to register the app's sources on.
 */
package com.fenvenex.shadow.base;

import com.fenvenex.shadow.mediation.loader.AdLoader;

/**
 * Registers the app's ad sources (loaders and renderers) with the mediation SDK when it starts.
 */
public interface LoaderFactory {
    void register(AdLoader loader);
}
