/*
 * Maps integer provider types to their registered provider holders.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdProviderRegistry {
    AdProviderHolder getProviderById(int type);

    void registerProvider(int type, AdProviderHolder provider);
}
