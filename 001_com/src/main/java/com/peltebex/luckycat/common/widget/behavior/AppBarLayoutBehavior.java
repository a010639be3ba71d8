/*
 * An AppBarLayout behavior that coordinates the app bar's own fling with scrolling content. A new
 * finger-down or nested scroll stops any running app-bar fling by reaching the parent classes'
 * private fling runnable and scroller through reflection. While the finger drags the bar itself,
 * nested scroll from the content is not forwarded. A GestureDetector records the last vertical
 * fling velocity. An offset listener, attached on the first intercepted touch, reports collapsed
 * or expanded changes. When a fling fully collapses the bar, the offset listener turns the
 * distance the fling still had left into a velocity and hands it to an OnFlingListener.
 */
package com.peltebex.luckycat.common.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static final int TYPE_TOUCH = 1;

    private final GestureDetector gestureDetector;
    private final int minFlingVelocity;
    /**
     * Vertical velocity of the last fling seen by the detector, in pixels per second; set back to
     * 0 once it has been used at full collapse.
     */
    private float lastFlingVelocity;
    private boolean isTouchScrolling;
    /**
     * Copied from isTouchScrolling on each touch event delivered to the bar; while true, nested
     * scroll callbacks skip super, so the bar does not move and consumed is left untouched.
     * Cleared in onStopNestedScroll.
     */
    private boolean blockNestedScroll;
    /**
     * Offset at the start of the current gesture; 0 means not yet captured. ACTION_DOWN resets it,
     * and the next non-zero offset change stores the new value.
     */
    private int initialOffset;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Read from the layout on the first offset change and kept from then on; 0 means not read yet.
     */
    private int totalScrollRange;
    private final FlingHelper flingHelper;
    private OnFlingListener flingListener;
    private AppBarLayoutBehavior.OnStateChangeListener stateListener;
    /**
     * Last state passed to stateListener; starts as expanded (false).
     */
    private boolean collapsed;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        flingHelper = new FlingHelper(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                lastFlingVelocity = velocityY;
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /**
     * Worked case: the bar starts at offset -100, the total range is 600, and a fling reaches
     * -600. deltaOffset is 600 - 100 = 500. If the spline distance for the fling velocity is 800,
     * the leftover 300 is converted back to a velocity and passed to onFling2.
     */
    private void addOffsetListener(final AppBarLayout appBarLayout) {
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                if (initialOffset == 0) {
                    initialOffset = verticalOffset;
                }
                if (totalScrollRange == 0) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // 判断折叠状态是否发生变化
                boolean isCollapsed = -totalScrollRange == verticalOffset;
                // collapsed is updated only while a listener is set, so a listener added later is
                // compared against the last state seen with a listener present.
                if (stateListener != null && isCollapsed != collapsed) {
                    collapsed = isCollapsed;
                    stateListener.onStateChanged(collapsed);
                }

                if (-totalScrollRange == verticalOffset) {
                    // Only flings faster than the system minimum fling velocity are passed on.
                    if (Math.abs(lastFlingVelocity) > 0 && Math.abs(lastFlingVelocity) > minFlingVelocity) {
                        float deltaOffset = Math.abs(verticalOffset) - Math.abs(initialOffset);
                        double splineFlingDistance = flingHelper.getSplineFlingDistance((int) lastFlingVelocity);
                        // Clearing the velocity here means the leftover is reported once per
                        // fling, even if further offset callbacks arrive at full collapse.
                        lastFlingVelocity = 0;
                        double splineDeltaOffset = splineFlingDistance - deltaOffset;
                        if (flingListener != null && splineDeltaOffset > 0) {
                            int splineFlingVelocity = flingHelper.getSplineFlingVelocity(splineDeltaOffset);
                            flingListener.onFling2(splineFlingVelocity);
                        }
                    }

                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Tries the private field mFlingRunnable on the grandparent class, then flingRunnable one
     * level higher; if neither exists, NoSuchFieldException reaches stopFling.
     */
    private Field getFlingRunnableField() throws NoSuchFieldException {
        Field flingRunnableField;
        try {
            flingRunnableField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            flingRunnableField = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
        }
        return flingRunnableField;
    }

    /**
     * Removes the pending fling runnable from the bar's message queue and nulls the field, then
     * aborts the scroller if it is still animating. Lookup or access failures are printed and the
     * running fling is left as it was.
     */
    private void stopFling(AppBarLayout appBarLayout) {
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field flingRunnableScroller = getScrollerField();
            flingRunnableField.setAccessible(true);
            flingRunnableScroller.setAccessible(true);
            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) flingRunnableScroller.get(this);
            if (flingRunnable != null) {
                appBarLayout.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same two-step lookup as getFlingRunnableField, for mScroller and then scroller.
     */
    private Field getScrollerField() throws NoSuchFieldException {
        Field scrollerField;
        try {
            scrollerField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            scrollerField = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
        }
        return scrollerField;
    }

    /**
     * End of a nested scroll clears both flags, so the next gesture starts with nested scrolling
     * allowed.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        isTouchScrolling = false;
        blockNestedScroll = false;
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    /**
     * TYPE_TOUCH is compared with the nested scroll type; a match marks isTouchScrolling, which
     * handleTouch later copies into blockNestedScroll.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == TYPE_TOUCH) {
            isTouchScrolling = true;
        }
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isCollapsed);
    }

    public void setStateListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public interface OnFlingListener {
        void onFling2(int velocity);
    }

    public void setFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }


    /**
     * Every intercepted event, including ACTION_DOWN, goes to the gesture detector. The offset
     * listener is attached only once, on the first event that carries a child.
     */
    public boolean onInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (offsetListener == null) {
            if (child != null) {
                addOffsetListener(child);
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * Stops the bar's own fling when content begins a nested scroll, so two animations do not move
     * the bar at once.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout view, MotionEvent event) {
        return handleTouch(parent, (AppBarLayout) view, event);
    }

    public boolean handleTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        blockNestedScroll = isTouchScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        } else {
            // ACTION_DOWN already reached the detector through onInterceptTouch.
            gestureDetector.onTouchEvent(ev);
        }
        // Resetting here lets the next offset change capture the starting offset of the new
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialOffset = 0;
        }
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout view, MotionEvent ev) {
        return onInterceptTouch(parent, (AppBarLayout) view, ev);
    }
}
