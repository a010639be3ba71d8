/*
 * Keeps provider holders in a SparseArray keyed by int id; registering an id again replaces the
 * earlier holder, and an unknown id yields null.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.AdProviderHolder;
import com.fenvenex.shadow.mediation.api.AdProviderRegistry;

public class AdapterRegistry implements AdProviderRegistry {
    private final SparseArray<AdProviderHolder> adapters = new SparseArray<>();

    @Override
    public AdProviderHolder getProviderById(int id) {
        return adapters.get(id);
    }

    @Override
    public void registerProvider(int id, AdProviderHolder adapter) {
        adapters.put(id, adapter);
    }
}
