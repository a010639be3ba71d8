/*
 * Computes items from its two bounds on demand; nothing is stored per item.
 */
package com.peltebex.ble.ui.widget.pickerview.adapter;

import com.peltebex.ble.ui.widget.wheelview.adapter.WheelAdapter;

/**
 * The whole numbers from min to max, both included, as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // min 0 and max 23 give 24 items; a max below min gives 0 rather than a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public int indexOf(Integer entity) {
        // Not checked against the range: 30 with min 5 gives 25.
        return entity == null ? -1 : entity - minValue;
    }

    @Override
    public Integer getItem(int position) {
        if (position >= 0 && position < getItemsCount()) {
            return minValue + position;
        }
        // Any position outside the range yields 0.
        return 0;
    }
}
