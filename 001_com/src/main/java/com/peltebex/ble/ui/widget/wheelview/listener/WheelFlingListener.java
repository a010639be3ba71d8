/*
 * Turns fling gestures into wheel scrolling. onFling passes only the vertical velocity to
 * WheelView.scrollBy, so horizontal speed is ignored, and it returns true to mark the fling as
 * handled.
 */
package com.peltebex.ble.ui.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelPicker) {
        this.wheelView = wheelPicker;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
