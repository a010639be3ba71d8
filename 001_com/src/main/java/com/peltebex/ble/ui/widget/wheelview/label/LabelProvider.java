/*
 * Supplies a single text label on request through getLabel.
 */
package com.peltebex.ble.ui.widget.wheelview.label;

public interface LabelProvider {

    String getLabel();
}
