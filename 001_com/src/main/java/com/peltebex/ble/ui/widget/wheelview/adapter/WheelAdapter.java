/*
 * Gives a wheel its item count, its items by position, and an item's position.
 */
package com.peltebex.ble.ui.widget.wheelview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    int indexOf(T entity);

    T getItem(int position);
}
