/*
 * A two-state switch view. A click goes through setChecked, which repaints and tells the listener
 * only on a real change. setManualChecked just stores the state and repaints. onMeasure asks for
 * 48 by 28 dp unless the parent decides otherwise, and onDraw paints a pill-shaped track with a
 * white round thumb at the end matching the state.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A click toggles it and tells the
 * listener; setManualChecked changes the state without telling the listener, for code that sets
 * the switch back to a result it already knows.
 */
public class SwitchButton extends View {

    private static final int ON_COLOR = Color.parseColor("#FF0ECDCB");
    private static final int OFF_COLOR = Color.parseColor("#FFCCCCCC");

    /**
     * Called when the switch changes through a click or setChecked.
     */
    public interface OnCheckedChangeListener {
        /**
         * Receives the switch and its new state, which is already stored when this is called.
         */
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable is what makes taps reach the click listener set below.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes through setChecked, so the listener hears about user taps.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state; a change is reported to the listener.
     */
    public void setChecked(boolean checked) {
        // Setting the current state again neither repaints nor calls the listener, so the listener
        // never fires twice for one state.
        if (this.checked == checked) {
            return;
        }
        // The state is stored before the listener is called, so isChecked() inside the callback
        // already returns the new value.
        setManualChecked(checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setManualChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps 48 by 28 dp when the parent gives no exact size, and respects an exact
        // or at-most limit otherwise.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        // A corner radius of half the height gives the track fully round ends.
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        // The thumb is 2 dp smaller than half the height, leaving a margin; at a height of 56 px
        // and density 2, the radius is 24 px.
        float radius = height / 2 - 2 * getResources().getDisplayMetrics().density;
        // The thumb sits half a height from the chosen end; with width 96 and height 56, its
        // centre is at 68 when on and 28 when off.
        float cx = checked ? getWidth() - height / 2 : height / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, height / 2, radius, paint);
    }
}
