package com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider;

import android.util.SparseArray;

/**
 * The providers of a multi-type adapter, by view type.
 */
public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    /**
     * Adds the provider under its view type; a second provider of the same type is refused.
     */
    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            throw new IllegalArgumentException("ItemProvider can not be null");
        }
        int viewType = provider.viewType();
        if (providers.get(viewType) != null) {
            throw new IllegalStateException("ViewType " + viewType + " already has a provider");
        }
        providers.put(viewType, provider);
    }

    public SparseArray<BaseItemProvider> getProviders() {
        return providers;
    }
}
