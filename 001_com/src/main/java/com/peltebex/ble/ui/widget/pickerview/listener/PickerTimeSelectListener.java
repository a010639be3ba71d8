/*
 * Receives a Date with seconds and milliseconds zeroed, plus the picker's content view.
 */
package com.peltebex.ble.ui.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the time chosen in a TimePickerView.
 */
public interface PickerTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
