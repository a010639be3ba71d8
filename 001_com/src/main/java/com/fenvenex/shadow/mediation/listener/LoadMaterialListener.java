/*
 * Receives one load's outcome: an error, or a material the listener may accept or decline.
 */
package com.fenvenex.shadow.mediation.listener;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * Hears the result of an ad load: the material, or why none came.
 */
public interface LoadMaterialListener<T> {
    /**
     * Called on the main thread when the load paths in this code post it.
     */
    void onLoadError(LoadMaterialError error);

    /**
     * @return true when the listener takes the material; false puts it back in its pool.
     */
    boolean onMaterialLoaded(T material);
}
