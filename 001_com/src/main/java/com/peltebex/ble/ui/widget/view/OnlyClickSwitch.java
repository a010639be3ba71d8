/*
 * Replaces Switch touch handling with its own onTouchEvent, which turns every release into
 * performClick; performClick then either lets the listener take the tap or falls back to the
 * normal toggle.
 */
package com.peltebex.ble.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * A switch that changes only by a tap, never by dragging its thumb. A tap first goes to the
 * {@link SwitchClickInterceptListener}: when it handles the tap (returns true) the switch stays as
 * it is and the listener decides whether to {@link #toggle()}; otherwise the switch toggles.
 */
public class OnlyClickSwitch extends Switch {

    private SwitchClickInterceptListener interceptListener;

    public OnlyClickSwitch(Context context) {
        super(context);
    }

    public OnlyClickSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickInterceptListener(SwitchClickInterceptListener listener) {
        this.interceptListener = listener;
    }

    public boolean isOn() {
        return isChecked();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes nothing, so touches go on to its parent.
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // true for every event, DOWN included, so the UP arrives here; Switch's own drag handling
        // never runs.
        return true;
    }

    @Override
    public boolean performClick() {
        if (interceptListener != null && interceptListener.onClickIntercept(this)) {
            // The super call, which would play this sound and toggle, is skipped, so the sound is
            // played here.
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            return true;
        }
        // CompoundButton's performClick toggles the checked state and then calls any click
        // listener.
        return super.performClick();
    }

    /**
     * Gets each tap of the switch; returns true when it has handled it.
     */
    public interface SwitchClickInterceptListener {
        boolean onClickIntercept(android.view.View v);
    }
}
