/*
 * Draws a windmill bitmap rotated about its centre and spins it by changing a rotation angle on
 * each CountdownTimer tick. startRotation picks the per-tick step from the mode: a steady step for
 * non-zero modes and a fading step when returning to mode 0 from another mode. The view sizes
 * itself to the bitmap. release, which also runs on detach, stops the timer and frees the bitmap,
 * and onAttachedToWindow decodes it again.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.util.CountdownTimer;

public class RotateView extends View {
    private Bitmap windmillBitmap;
    private Paint paint;
    private int rotation;
    private int bitmapWidth;
    private int bitmapHeight;
    private CountdownTimer timer;
    /**
     * Zero means idle; on the way back to it, the previous mode sets how fast the spin fades.
     */
    private int mode = 0;
    private int duration = 1000;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windmillBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_wind_mill);
        bitmapWidth = windmillBitmap.getWidth();
        bitmapHeight = windmillBitmap.getHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void release() {
        if (!CommonUtil.isNull(timer)) {
            timer.stop();
            timer = null;
        }
        if (!CommonUtil.isNull(windmillBitmap) && !windmillBitmap.isRecycled()) {
            // Nulled after recycling so onAttachedToWindow knows to decode it again.
            windmillBitmap.recycle();
            windmillBitmap = null;
        }
    }

    /**
     * @param newMode     速度
     * @param newDuration 时长
     */
    public void startRotation(final int newMode, int newDuration) {
        // Going from idle to idle starts nothing; any other change restarts the timer.
        if (mode == newMode && newMode == 0) {
            return;
        }

        if (!CommonUtil.isNull(timer)) {
            timer.stop();
        }
        final int oldMode = mode;
        mode = newMode;
        if (newMode == 0 && oldMode != 0) {
            // Coming back to mode 0 from another mode always runs a fixed 6000 ms fade, whatever
            // newDuration is.
            duration = 6000;
        } else {
            duration = newDuration;
        }

        timer = new CountdownTimer(duration, 10) {
            @Override
            public void onTick(long remainingTime) {
                if (newMode == 20) {
                    rotation++;
                } else if (newMode == 0) {
                    float temp = remainingTime * 1f / duration;
                    // temp falls from about 1 to 0 as time runs out; with oldMode 40 the step
                    // starts near 5 degrees and truncates to 0 once temp drops below about 0.725.
                    rotation += (int) (oldMode * temp * temp * temp * temp * temp / 8f);
                } else {
                    // The step is newMode squared over 480, truncated: mode 60 gives 7 degrees,
                    // and any mode below 22 other than 20 gives 0.
                    rotation += (int) (newMode * 1f / 60 * (newMode * 1f / 8));
                }
                // Keeps a growing angle within 0 to 359.
                rotation = rotation % 360;
                postInvalidate();
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CommonUtil.isNull(windmillBitmap)) {
            windmillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wind_mill);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pivot is the bitmap's centre, which is also the view's centre because onMeasure
        // sizes the view to the bitmap.
        canvas.rotate(rotation, bitmapWidth / 2, bitmapHeight / 2);
        canvas.drawBitmap(windmillBitmap,0,0 ,paint );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so the view is always exactly the bitmap's
        // size.
        setMeasuredDimension(windmillBitmap.getWidth(), windmillBitmap.getHeight());
    }
}
