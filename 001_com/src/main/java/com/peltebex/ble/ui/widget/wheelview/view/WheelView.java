/*
 * Work is split between the UI thread and one shared background thread. onTouchEvent moves
 * totalScrollY directly during a drag; on release it either leaves the gesture to the
 * GestureDetector's listener or starts a snap through smoothScroll. scrollBy and smoothScroll
 * schedule a FlingTask or SnapTask on the executor; the task changes totalScrollY and posts
 * repaint and stop messages to the WheelHandler, and cancelFuture keeps at most one task per
 * wheel. onDraw derives the visible items from initPosition plus whole rows of totalScrollY, with
 * itemHeight from onMeasure.
 */
package com.peltebex.ble.ui.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.peltebex.ble.ui.widget.wheelview.adapter.WheelAdapter;
import com.peltebex.ble.ui.widget.wheelview.label.LabelProvider;
import com.peltebex.ble.ui.widget.wheelview.listener.OnValueChangeListener;
import com.peltebex.ble.ui.widget.wheelview.listener.WheelFlingListener;
import com.peltebex.ble.ui.widget.wheelview.scroll.FlingTask;
import com.peltebex.ble.ui.widget.wheelview.scroll.WheelHandler;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of items: the item in the middle row is the chosen one. It is dragged or flung
 * with a finger, or moves by a tap on an item above or below the middle, and always comes to rest
 * with an item in the middle; then the {@link OnValueChangeListener} gets that item's index.
 * <p>
 * The position is kept as a scroll offset (totalScrollY, in pixels) from the item that was current
 * when the wheel was last set (initPosition). A cyclic wheel (the default) runs round from the
 * last item to the first.
 */
public class WheelView extends View {

    /**
     * What brought the wheel to rest: a tap, a fling, or a drag.
     */
    public enum ACTION {
        /**
         * smoothScroll treats FLING and DAGGLE alike, snapping to the nearest item; only CLICK
         * uses the tapped distance.
         */
        CLICK, FLING, DAGGLE
    }

    /**
     * Row height is 1.8 times the text height in onMeasure.
     */
    private static final float LINE_SPACING = 1.8f;
    private static final int DEFAULT_VISIBLE = 5;
    /**
     * SnapTask period; scrollBy runs FlingTask every 5 ms.
     */
    private static final long SCROLL_PERIOD_MS = 10L;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WheelHandler handler;
    private final GestureDetector gestureDetector;
    /**
     * One daemon thread runs the fling and snap tasks of every wheel.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // The executor is static, so the tasks of all wheels take turns on this one thread.
            Thread thread = new Thread(runnable, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * The one running task of this wheel; every scheduling cancels the previous one first.
     */
    private ScheduledFuture<?> future;

    private WheelAdapter adapter;
    private OnValueChangeListener onItemSelectedListener;
    private String label;
    private boolean centerLabel = true;
    private boolean loop = true;
    private boolean alphaGradient;
    private int itemsVisible = DEFAULT_VISIBLE;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float textSizePx;
    /**
     * 0 until the first onMeasure; onDraw, onTouchEvent and smoothScroll all bail out while it is
     * 0.
     */
    private float itemHeight;
    /**
     * Volatile because the executor thread writes it while the UI thread reads it in onDraw and
     * getCurrentItem.
     */
    private volatile float totalScrollY;
    /**
     * The item index shown when totalScrollY is 0; kept in range by clampIndex once an adapter is
     * set.
     */
    private int initPosition;
    /**
     * Raw screen Y of the previous move (lastTouchY) and of the press (downY).
     */
    private float lastTouchY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        // A held press would otherwise become a long press, after which the detector reports no
        // scroll or fling for that gesture.
        gestureDetector.setIsLongpressEnabled(false);
        setTextSize(20);
        // One dp wide, never under one pixel.
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /**
     * Item text size, in scaled pixels (sp).
     */
    public void setTextSize(float size) {
        if (size <= 0) {
            return;
        }
        // sp to pixels: 18 sp at scaledDensity 3 gives 54 px.
        textSizePx = size * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(textSizePx);
        paintCenter.setTextSize(textSizePx);
        // requestLayout because onMeasure derives the row height from the text size.
        requestLayout();
        invalidate();
    }

    /**
     * The face of the item text; null keeps the default face.
     */
    public void setTypeface(Typeface typeface) {
        paintOuter.setTypeface(typeface);
        paintCenter.setTypeface(typeface);
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The old position is clamped against the new count and the scroll reset, so the wheel
        // shows initPosition.
        initPosition = clampIndex(initPosition);
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Puts the item at this index in the middle, without telling the listener.
     */
    public void setCurrentItem(int currentItem) {
        // Stops a fling or snap first, or its next step would move the wheel off the new item.
        cancelFuture();
        initPosition = currentItem;
        if (adapter != null) {
            // Without an adapter the index is kept raw and setAdapter clamps it later.
            initPosition = clampIndex(currentItem);
        }
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The index of the item in the middle row.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: initPosition 3, scroll 85, itemHeight 40 gives 2.125, so 2
        // and index 5; a cyclic wheel of 5 items wraps that to 0.
        int change = itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
        return clampIndex(initPosition + change);
    }

    public void setOnItemSelectedListener(OnValueChangeListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * How many rows show at once (an even count gets one more row, so there is a middle row).
     */
    public void setItemsVisibleCount(int count) {
        if (count <= 0) {
            return;
        }
        // 4 becomes 5; 6 becomes 7.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    /**
     * Rows fade out towards the top and bottom edges.
     */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    /**
     * The colour of the two lines around the middle row; 0 (transparent) draws none.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    /**
     * A unit shown beside the middle item (or beside every item when the label is not centred).
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.loop = cyclic;
        invalidate();
    }

    public boolean isLoop() {
        return loop;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /**
     * The handler that the scroll tasks post their repaint, snap and stop messages to.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Starts a fling at this vertical speed (pixels per second); the wheel then snaps to an item.
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        // Starts at once and repeats every 5 ms until the task is cancelled.
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the running fling or snap.
     */
    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) may interrupt a step in progress; clearing future records that no task
            // runs.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Moves the nearest item (after a fling or drag) into the middle row, then reports it.
     */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // Before the first measure there is nothing to snap, so only MSG_STOP is posted.
        if (itemHeight <= 0) {
            handler.sendEmptyMessage(WheelHandler.MSG_STOP);
            return;
        }
        // Offset into the current row, always from 0 up to itemHeight even for negative scroll:
        // scroll -50 with itemHeight 40 gives 30.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // Goes to the nearer row edge: offset 30 is past the half, so it moves +10 to -40; offset
        // 15 moves -15 back to a whole row.
        float distance = offset > itemHeight / 2f ? itemHeight - offset : -offset;
        if (action == ACTION.CLICK) {
            // A tap replaces the nearest-row distance with the one onTouchEvent computed.
            distance = clickDistance;
        }
        future = executor.scheduleWithFixedDelay(new SnapTask(distance), 0, SCROLL_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Written by onTouchEvent just before smoothScroll(CLICK), and read only there.
     */
    private float clickDistance;

    /**
     * Tells the listener the index of the item now in the middle row.
     */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            // Reports getCurrentItem(), the row nearest the current scroll.
            onItemSelectedListener.onValueChanged(getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task would otherwise keep running and posting to a wheel no longer shown.
        cancelFuture();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paintCenter.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // Example: a text height of 30 px gives rows of 54 and, with 5 rows, 270 px wanted.
        int wantedHeight = (int) Math.ceil(textHeight * LINE_SPACING * itemsVisible);
        // Wide enough for four digits plus padding.
        int wantedWidth = (int) Math.ceil(paintCenter.measureText("0000") + getPaddingLeft() + getPaddingRight());
        int width = resolveSize(wantedWidth, widthMeasureSpec);
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Taken from the measured, not the wanted, height, so a fixed layout height still splits
        // evenly into itemsVisible rows.
        itemHeight = (float) height / itemsVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerTop = centerY - itemHeight / 2f;
        float centerBottom = centerY + itemHeight / 2f;
        // A transparent divider colour skips both lines.
        if (Color.alpha(dividerColor) != 0) {
            paintDivider.setColor(dividerColor);
            canvas.drawLine(0, centerTop, getWidth(), centerTop, paintDivider);
            canvas.drawLine(0, centerBottom, getWidth(), centerBottom, paintDivider);
        }
        // floor keeps offset between 0 and itemHeight for negative scroll too: scroll -50 with
        // itemHeight 40 gives change -2 and offset 30.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        // One row beyond the visible half on each side, so a partly scrolled row at either edge is
        // drawn: 5 visible rows draw i from -3 to 3.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (loop) {
                // A cyclic wheel wraps, so index -1 with 24 items draws item 23; a non-cyclic one
                // leaves the slot empty.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float top = centerTop + i * itemHeight - offset;
            float rowCenter = top + itemHeight / 2f;
            // The middle paint goes to the row whose centre is within half a row of the view's
            // centre.
            boolean isCenter = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = isCenter ? paintCenter : paintOuter;
            // Colour is set on every row before any alpha, since setColor also replaces the alpha
            // left from the previous row.
            paint.setColor(isCenter ? textColorCenter : textColorOut);
            if (alphaGradient) {
                float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (itemHeight * (half)));
                // Alpha falls from 255 at the centre to 51 at half rows away, 3 rows with 5
                // visible.
                paint.setAlpha((int) (255 * (1f - distance * 0.8f)));
            }
            String text = itemText(adapter.getItem(index));
            if (label != null && label.length() > 0 && (!centerLabel || isCenter)) {
                text = text + label;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // ascent is negative, so this centres the glyphs vertically on the row.
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    /**
     * The text of an item: a LabelProvider's label, a number below 100 in two digits, else its
     * string form.
     */
    private static String itemText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof LabelProvider) {
            return ((LabelProvider) item).getLabel();
        }
        // 7 becomes "07"; 100 and -3 keep their plain form.
        if (item instanceof Integer && (Integer) item >= 0 && (Integer) item < 100) {
            return String.format(Locale.US, "%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items or before measure the wheel handles touch like a plain View.
        if (getItemsCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first; its result on UP decides whether the code below
        // starts a snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on the wheel stops any fling or snap in progress.
                cancelFuture();
                lastTouchY = event.getRawY();
                downY = lastTouchY;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives positive dy, so later items move into the middle.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                totalScrollY = clampScroll(totalScrollY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    // Less than a quarter row of travel counts as a tap.
                    if (Math.abs(event.getRawY() - downY) < itemHeight / 4f) {
                        // A tap: bring the tapped row to the middle.
                        float rows = (float) Math.floor((event.getY() - (getHeight() / 2f - itemHeight / 2f)) / itemHeight);
                        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
                        // rows is 0 for the middle row, 1 for the one below and -2 for two above;
                        // with offset 0 and itemHeight 40, a tap one row down moves 40.
                        clickDistance = rows * itemHeight - offset;
                        smoothScroll(ACTION.CLICK);
                    } else {
                        // A longer drag snaps to the nearest row.
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                if (getParent() != null) {
                    // Released on both paths so the parent can intercept later gestures.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A non-cyclic wheel can be dragged at most a quarter item past either end.
     */
    private float clampScroll(float scroll) {
        if (loop) {
            return scroll;
        }
        float top = (-initPosition - 0.25f) * itemHeight;
        // Example: initPosition 2, 5 items and itemHeight 40 give -90 to 110, a quarter row beyond
        // items 0 and 4.
        float bottom = (getItemsCount() - 1 - initPosition + 0.25f) * itemHeight;
        return Math.max(top, Math.min(bottom, scroll));
    }

    private int clampIndex(int index) {
        int count = getItemsCount();
        if (count == 0) {
            // With no items the index is only kept non-negative; setAdapter clamps it again.
            return Math.max(0, index);
        }
        if (loop) {
            // Wraps both ways: -1 with 24 items gives 23, and 25 gives 1.
            return ((index % count) + count) % count;
        }
        // A non-cyclic wheel stops at the first and last item.
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * Moves the wheel by a distance in steps of a tenth (at least a pixel), then stops it on the
     * item there.
     */
    private final class SnapTask implements Runnable {

        /**
         * Distance still to move; changed only on the executor thread.
         */
        private float remaining;

        SnapTask(float distance) {
            this.remaining = distance;
        }

        @Override
        public void run() {
            float step = remaining / 10f;
            if (Math.abs(step) < 1f) {
                // A tenth of what is left until that falls under a pixel, then whole pixels, then
                // the last fraction: 30 moves 3, 2.7, 2.43 and so on.
                step = Math.abs(remaining) < 1f ? remaining : Math.signum(remaining);
            }
            totalScrollY = totalScrollY + step;
            remaining -= step;
            if (remaining == 0f || Math.abs(remaining) < 0.01f) {
                // Rounding to a whole row removes the float drift of the many steps.
                totalScrollY = Math.round(totalScrollY / itemHeight) * itemHeight;
                if (!loop) {
                    totalScrollY = clampScroll(totalScrollY);
                    // The clamp can stop a quarter row past an end, so rounding again brings it
                    // back to the end item: -90 becomes -80.
                    totalScrollY = Math.round(totalScrollY / itemHeight) * itemHeight;
                }
                // Cancels its own future so no further step runs.
                cancelFuture();
                // Repaints go through the handler because this runs off the UI thread, where
                // invalidate() may not be called.
                handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
                handler.sendEmptyMessage(WheelHandler.MSG_STOP);
                return;
            }
            handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
        }
    }
}
