package com.fenvenex.shadow.mediation.api;

/**
 * Maps an int type to a loader. Since the caller picks T, a mismatch surfaces later as a
 * ClassCastException.
 */
public interface LoaderRegistry {
    /**
     * get ad loader by type
     *
     * @param type loader type
     */
    <T> AdLoader<T> getLoader(int type);

    /**
     * register ad loader
     *
     * @param type   loader type
     * @param loader ad loader
     */
    void registerLoader(int type, AdLoader loader);
}
