/*
 * Items go in with add and come out best first with pollBest; removeExpired purges stale ones, and
 * exposed materials return through recoverExposure or onExposureEnd.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * A pool of loaded materials, the best handed out first; a material handed out for display may
 * come back when its exposure ends without it being shown.
 */
public interface MaterialPool<T> {
    void add(T item);

    T pollBest();

    void removeExpired();

    boolean hasAvailable();

    void recoverExposure(Object material, int strategyVersion);

    void onExposureEnd(Object material);
}
