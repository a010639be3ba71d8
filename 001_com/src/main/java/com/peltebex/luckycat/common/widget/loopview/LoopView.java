/*
 * Draws a vertical wheel of strings and moves it with a single float offset in pixels. Drags add
 * to that offset directly, while flings run a Scroller that computeScroll reads on each frame.
 * When a gesture or fling ends, settle() rounds the offset to the nearest row, snaps it there and
 * reports that index. setInitPosition moves the wheel without a report. Every change to the offset
 * is clamped to the range from the first row to the last.
 */
package com.peltebex.luckycat.common.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker over a list of strings. The selected item sits in the middle row between two
 * lines; dragging or flinging moves the wheel, which settles on the nearest item and reports it
 * to the OnItemSelectedListener.
 */
public class LoopView extends View {

    /**
     * Called when the wheel settles on an item after the user moved it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FF333333");
    private static final int OTHER_COLOR = Color.parseColor("#FFAAAAAA");
    private static final int LINE_COLOR = Color.parseColor("#FFDDDDDD");

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final float itemHeight;
    /**
     * Number of rows the view asks for in height; setItemsVisibleCount forces it odd so the middle
     * row has equal rows above and below.
     */
    private int visibleCount = 7;
    /** Scroll position in pixels: the selected index is offset / itemHeight, rounded. */
    private float offset;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height in pixels; at density 3 it is 36 * 3 = 108.
        itemHeight = 36 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops a running fling so the finger takes over; returning
                // true lets the detector see the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous minus the current finger position, so moving the
                // finger up gives a positive value and raises the offset, bringing later items
                // toward the middle.
                offset = clampOffset(offset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because an upward fling has negative velocityY but must
                // raise the offset; the fling is bounded to the range from 0 to maxOffset, and
                // invalidate starts computeScroll.
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, 0, (int) maxOffset());
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Re-clamped so that a shorter list does not leave the wheel past its last item.
        offset = clampOffset(offset);
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at the position without telling the listener; a position out of range is
     * ignored.
     */
    public void setInitPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        // Example: position 3 with 108-pixel rows gives an offset of 324, putting item 3 in the
        // middle row.
        offset = position * itemHeight;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    /**
     * The index of the item in the middle row (0 for an empty wheel).
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row and clamps to the list: an offset of 170 with 108-pixel rows
        // gives 1.57, which rounds to item 2.
        return Math.max(0, Math.min(items.size() - 1, Math.round(offset / itemHeight)));
    }

    public void setItemsVisibleCount(int count) {
        // An even count is raised by one, for example 4 becomes 5.
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float maxOffset() {
        // With 10 items of 108 pixels the limit is 972; an empty list gives max(0, -108), which is
        // 0.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private float clampOffset(float value) {
        return Math.max(0, Math.min(maxOffset(), value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling has already started the scroller during this same event, so after a fling the
        // scroller is not finished and computeScroll settles the wheel later; a plain tap settles
        // and reports at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped again because the Scroller position is an int and can be cut short or
            // overshoot on the last frame.
            offset = clampOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                // Reporting waits until the fling finishes, so the listener hears each gesture
                // only once.
                settle();
            } else {
                invalidate();
            }
        }
    }

    private void settle() {
        int index = getSelectedItem();
        // Snaps the offset to the row's exact position, so drawing and later reads agree on the
        // selection.
        offset = index * itemHeight;
        invalidate();
        // The listener also hears a settle that did not change the index, for example after a tap.
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 108-pixel rows and 7 visible rows give 756; resolveSize keeps the exact height
        // the parent imposes, or at most the parent's limit.
        int height = (int) (itemHeight * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int selected = getSelectedItem();
        // ascent is negative and descent positive, so half their negated sum moves the baseline
        // down far enough to centre the glyphs on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Item i is centred i rows below the middle, minus the scroll: centerY 378, i = 2 and
            // offset 108 give 486, one row below the middle.
            float y = centerY + i * itemHeight - offset;
            // Items more than a row outside the view are skipped, so long lists cost only the
            // visible rows.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == selected ? SELECTED_COLOR : OTHER_COLOR);
            canvas.drawText(items.get(i), centerX, y + textOffset, textPaint);
        }
    }
}
