package com.melrivik.core.common.base.adapter;

/**
 * The holder a list row keeps as its tag, so the adapter can update the row in place when its item
 * changes.
 *
 * @param <T> the item type
 */
public interface ItemViewHolder<T> {

    /**
     * Shows the changed item in the row.
     *
     * @param viewIndex the row's index among the list's children, headers counted
     * @param position  the item's position in the data
     */
    void update(int viewIndex, long position, T item);
}
