/*
 * A ring progress view. The setters clamp their values and call invalidate. onDraw paints the full
 * grey ring, then the progress arc over it, then centres secondText vertically inside the ring.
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
 * A ring that fills clockwise from the top with currentProgress / maxProgress, and shows the
 * second text (the measured value) in its centre.
 */
public class RoundProgressBar extends View {

    private static final int RING_COLOR = Color.parseColor("#FFE8E8E8");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF0ECDCB");
    private static final int TEXT_COLOR = Color.parseColor("#FF333333");

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int currentProgress;
    private String secondText = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp ring width, converted to pixels with the screen density; onDraw also insets by
        // half of it.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /**
     * A maximum below 1 is taken as 1, so the ring never divides by zero.
     */
    public void setMaxProgress(int maxProgress) {
        // Keeping the maximum at least 1 protects the sweep division in onDraw.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    /**
     * The progress is kept within 0..maxProgress.
     */
    public void setCurrentProgress(int currentProgress) {
        // The clamp uses the current maximum, so setMaxProgress should be called first. With a
        // maximum of 100, 130 becomes 100 and -5 becomes 0.
        this.currentProgress = Math.max(0, Math.min(currentProgress, maxProgress));
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText == null ? "" : secondText;
        invalidate();
    }

    public String getSecondText() {
        return secondText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the stroke inside the padded area instead of
        // cut off at the edges.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        ringPaint.setColor(RING_COLOR);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(PROGRESS_COLOR);
        // A start of -90 degrees is the top of the ring; for example, 25 of 100 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * currentProgress / maxProgress, false, ringPaint);
        // ascent is negative, so this puts the text's vertical middle on the ring's centre; for
        // example, ascent -15 and descent 5 give a baseline 5 px below the centre.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(secondText, oval.centerX(), baseline, textPaint);
    }
}
