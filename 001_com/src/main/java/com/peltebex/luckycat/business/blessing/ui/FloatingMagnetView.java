/*
 * A FrameLayout that takes every touch inside it and moves itself with the finger within the area
 * set by updateScreenSize, which onLayout takes from the parent. On release after a drag,
 * moveToEdge animates it to the left or right edge, whichever its centre is nearer. A release
 * without a drag calls onFloatClick. Subclasses override onFloatClick and isNearestLeft to react
 * to taps and to the side chosen.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view that follows the finger and, when let go, slides to the nearer side edge of its
 * parent. A tap that does not move it counts as a click on the view.
 */
public class FloatingMagnetView extends FrameLayout {

    private static final long MAGNET_DURATION_MS = 300L;

    /**
     * Finger position in screen coordinates at ACTION_DOWN, the origin for measuring the drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * View position at ACTION_DOWN; during a drag the view is placed at this position plus the
     * finger's offset.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Width and height of the area the view moves in; both stay 0 until the first layout.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Minimum finger travel, in pixels, before a touch counts as a drag instead of a tap.
     */
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Called when the view is tapped without being dragged.
     */
    protected void onFloatClick() {
    }

    /**
     * The area the view moves in, in pixels; called whenever the view is laid out.
     */
    public void updateScreenSize(float heightPixels, float widthPixels) {
        this.screenHeight = heightPixels;
        this.screenWidth = widthPixels;
    }

    /**
     * True when the view's centre is in the left half of its area.
     */
    protected boolean isNearestLeft() {
        float middle = screenWidth / 2f;
        return getX() + getWidth() / 2f < middle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parent's size bounds the drag; without a parent, the display size is used.
        View parent = (View) getParent();
        if (parent != null) {
            updateScreenSize(parent.getHeight(), parent.getWidth());
        } else {
            updateScreenSize(getResources().getDisplayMetrics().heightPixels,
                    getResources().getDisplayMetrics().widthPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the children, so taps on them arrive as onFloatClick rather
        // than as their own clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                // Stops a slide to the edge still running, so the finger takes the view from where
                // it is.
                animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because event.getX and getY are relative to this
                // view, which moves with the finger.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the finger passes the slop, the touch stays a drag until it ends, even if
                // the finger returns near its start.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The drag is bounded so the whole view stays inside the area.
                    setX(clamp(downX + dx, screenWidth - getWidth()));
                    setY(clamp(downY + dy, screenHeight - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    onFloatClick();
                }
                return true;
            // A cancelled drag still snaps to an edge; a cancelled tap does nothing.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Bounds value to 0..max, with max below 0 treated as 0: with max 300, -10 gives 0 and 350
     * gives 300, and a view wider than its area pins at 0.
     */
    private static float clamp(float value, float max) {
        return Math.max(0f, Math.min(value, Math.max(0f, max)));
    }

    /**
     * Slides the view to the nearer side edge and lays out what depends on the side.
     */
    public void moveToEdge() {
        // Example: in a 1080-wide area a 120-wide view whose centre is at 700 goes right, to x
        // 960.
        float target = isNearestLeft() ? 0f : Math.max(0f, screenWidth - getWidth());
        animate().x(target).setDuration(MAGNET_DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                updateScreenSize(screenHeight, screenWidth);
            }
        }).start();
    }
}
