/*
 * Routes each row to a BaseItemProvider chosen by view type. getDefItemViewType asks the subclass
 * for an item's type, finishInitialize turns the registered providers into type-to-layout entries
 * through addItemType, and convert hands binding, clicks and long clicks to the provider for the
 * holder's type. Each provider is given the adapter's data list, and setNewData hands it the new
 * one. finishInitialize must run before the list creates rows, or rows fall back to mLayoutResId
 * and convert finds no provider.
 */
package com.melrivik.core.common.widget.base_recyclerview_adapter_helper;

import android.util.SparseArray;
import android.view.View;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.ProviderDelegate;

import java.util.List;

/**
 * An adapter whose rows come from {@link BaseItemProvider}s, one per view type. A subclass gives
 * the view type of each item in {@link #getViewType}, registers its providers in
 * {@link #registerItemProvider()} on {@link #mProviderDelegate}, and calls
 * {@link #finishInitialize()} at the end of its constructor.
 *
 * @param <T> the item type
 * @param <V> the row holder type
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    /**
     * Null until finishInitialize runs; until then convert binds nothing.
     */
    private SparseArray<BaseItemProvider> itemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /**
     * Registers the providers and their layouts. Call it once, after the fields that
     * {@link #registerItemProvider()} reads are set.
     */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        itemProviders = mProviderDelegate.getProviders();
        for (int i = 0; i < itemProviders.size(); i++) {
            BaseItemProvider provider = itemProviders.valueAt(i);
            // Providers share the adapter's list object, which addData and remove change in place;
            // only setNewData swaps it.
            provider.mData = mData;
            addItemType(itemProviders.keyAt(i), provider.layout());
        }
    }

    /**
     * The view type of the item, matching a provider's {@link BaseItemProvider#viewType()}.
     */
    protected abstract int getViewType(T t);

    /**
     * Registers the providers on {@link #mProviderDelegate}.
     */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // A null item, from a position beyond the data, gets type 0.
        return item == null ? 0 : getViewType(item);
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        if (itemProviders != null) {
            for (int i = 0; i < itemProviders.size(); i++) {
                // The list object has changed, so every provider is pointed at the new one.
                itemProviders.valueAt(i).mData = mData;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(final V helper, final T item) {
        final BaseItemProvider provider = itemProviders == null ? null : itemProviders.get(helper.getItemViewType());
        if (provider == null) {
            return;
        }
        provider.mContext = helper.itemView.getContext();
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        // Replaces the row click listener set in onCreateViewHolder, and is set again on every
        // bind so it captures the current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                // An adapter-level item click listener takes precedence; the provider's onClick
                // runs only when none is set.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(MultipleItemRvAdapter.this, v, clickPosition);
                } else {
                    provider.onClick(helper, item, clickPosition);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return provider.onLongClick(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }
}
