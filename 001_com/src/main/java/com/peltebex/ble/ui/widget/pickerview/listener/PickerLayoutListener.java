/*
 * Called once from the TimePickerView constructor, after both wheels are set up.
 */
package com.peltebex.ble.ui.widget.pickerview.listener;

import android.view.View;

/**
 * Gets the picker's own layout once it is inflated, to fill its title and buttons.
 */
public interface PickerLayoutListener {

    void onLayout(View v);
}
