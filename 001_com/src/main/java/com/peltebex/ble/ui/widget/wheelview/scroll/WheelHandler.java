/*
 * Carries messages for a WheelView to the thread that owns this handler. MSG_INVALIDATE redraws
 * the view, MSG_FLING starts its smooth fling scroll, and MSG_STOP reports the selected item. Any
 * other message code is ignored.
 */
package com.peltebex.ble.ui.widget.wheelview.scroll;

import android.os.Handler;
import android.os.Message;

import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

/**
 * The handler interacting with {@link WheelView}
 */
public final class WheelHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;  /*invalidate*/

    public static final int MSG_FLING = 2000;       /*fling*/

    public static final int MSG_STOP = 3000;        /*stop*/

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;

            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;

            case MSG_STOP:
                wheelView.onItemSelected();
                break;
        }
    }
}
