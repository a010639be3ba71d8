package com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider;

import android.content.Context;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;

import java.util.List;

/**
 * One row type of a {@link com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter}:
 * its view type, its layout, how an item is bound to it and what a click on it does.
 *
 * @param <T> the item type
 * @param <V> the row holder type
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /**
     * The context of the list, set before each bind.
     */
    public Context mContext;
    /**
     * The adapter's items.
     */
    public List<T> mData;

    /**
     * The view type this provider binds.
     */
    public abstract int viewType();

    /**
     * The layout of its rows.
     */
    public abstract int layout();

    /**
     * Binds the item at the position to the row.
     */
    public abstract void convert(V helper, T data, int position);

    /**
     * Told when the row is clicked.
     */
    public void onClick(V helper, T data, int position) {
    }

    /**
     * Told when the row is long-pressed; true consumes the press.
     */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
