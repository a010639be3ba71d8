/*
 * Callback that is told the new integer value whenever it changes.
 */
package com.peltebex.ble.ui.widget.wheelview.listener;

public interface OnValueChangeListener {

    void onValueChanged(int value);
}
