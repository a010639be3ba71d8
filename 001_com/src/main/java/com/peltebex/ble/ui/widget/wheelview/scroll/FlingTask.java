/*
 * Steps a WheelView fling one tick per run, moving the total scroll offset by a velocity that
 * decays by 20 each tick. When the wheel does not loop, the task bounces off its ends. Once the
 * speed falls to 20 or below, it cancels the wheel's future work and sends MSG_FLING so the
 * handler runs the final smooth scroll. Every other run sends MSG_INVALIDATE.
 */
package com.peltebex.ble.ui.widget.wheelview.scroll;

import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import java.util.TimerTask;

/**
 * The fling scrolling task used by {@link WheelView}
 */
public final class FlingTask extends TimerTask {
    /**
     * Velocity the fling started with
     */
    private final float initialVelocity;

    private final WheelView wheelView;

    private float velocity;

    public FlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run. On that run the start speed is clamped to ±2000,
        // so 5000 becomes 2000 and -300 stays -300.
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F)
                velocity = (initialVelocity > 0.0F ? 2000F : -2000F);
            else
                velocity = initialVelocity;
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_FLING);
            return;
        }

        // Moves by velocity/100, truncated; at 2000 that is 20 px per tick.
        int position = (int) ((float) velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - position);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + position;
            else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + position;

            // Reaching an end pins the offset there and sets a speed of 40 pointing back inward.
            if (wheelView.getTotalScrollY() <= top) {
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F)
            velocity = velocity + 20F;
        else
            velocity = velocity - 20F;
        wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
    }
}
