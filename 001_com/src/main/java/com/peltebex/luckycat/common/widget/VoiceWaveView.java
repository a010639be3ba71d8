/*
 * Keeps a bounded queue of the latest sound samples that any thread may feed, and draws it as bars
 * that fill from the right. addSample appends, trims the queue and schedules a redraw; onDraw
 * reads the same list under the same lock.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Shows the latest sound samples as vertical bars around the centre line, newest on the right.
 * Samples are 16-bit PCM values; a bar's height is the sample's size against Short.MAX_VALUE.
 */
public class VoiceWaveView extends View {

    /**
     * Both the queue size and the number of horizontal slots the width is split into.
     */
    private static final int MAX_BARS = 60;

    /**
     * Shared between addSample callers on any thread and onDraw on the UI thread, so both lock on
     * it.
     */
    private final LinkedList<Short> samples = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FF0ECDCB"));
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Adds one sample; only the last MAX_BARS are kept. Safe to call from any thread.
     */
    public void addSample(short sample) {
        synchronized (samples) {
            samples.addLast(sample);
            // Trimming from the front drops the oldest samples, so at most MAX_BARS remain.
            while (samples.size() > MAX_BARS) {
                samples.removeFirst();
            }
        }
        // postInvalidate can be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float step = getWidth() / (float) MAX_BARS;
        synchronized (samples) {
            // Empty slots are left on the left, so the newest sample is always in the last slot;
            // with 10 samples the first is drawn in slot 50.
            int offset = MAX_BARS - samples.size();
            int i = 0;
            for (Short sample : samples) {
                // A bar at least 1 px keeps silence visible; for example, a sample of 16384 in a
                // 200 px high view gives a half-height of about 50 px.
                float half = Math.max(1f, Math.abs(sample) / (float) Short.MAX_VALUE * centerY);
                // Each bar is centred in its slot, half a step from the slot's left edge.
                float x = (offset + i) * step + step / 2;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
                i++;
            }
        }
    }
}
