/*
 * Draws a pulse-shaped waveform of repeated peaks over a grid of horizontal lines and can slide it
 * in from the left. onSizeChanged records the size once and sets the starting offset. Each onDraw
 * rebuilds the paint, draws the grid only when not animating, builds points from the amplitude
 * list and joins neighbours with cubic curves. startAnimation moves waveOffset on the main looper
 * until it passes zero; after that animating stays false and the grid shows.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.SafeHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;

import java.util.ArrayList;
import java.util.List;

public class PluseView extends View {
    /**
     * Number of peak segments drawn; it also sets the horizontal spacing inside getPoints.
     */
    private static final int POINTS_PER_WAVE = 10;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private float waveOffset = 0;
    private boolean needInit = true;

    private int viewHeight, viewWidth;

    private Point[] points;
    private Paint paint;
    private boolean paused = false;//是否暂停
    private boolean animating;
    /**
     * Replaced in onSizeChanged by a quarter of the view height, which also scales the wave
     * heights.
     */
    private int lineSpacing = DensityUtils.dip2px(7);
    private int lineWidth = DensityUtils.dip2px(2);
    private int gridRows = 4;
    private SafeHandler handler;

    private List<Double> waveAmplitudes = new ArrayList<Double>();
    private Context context;

    public PluseView(Context context) {
        this(context, null);
    }

    public PluseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.PluseView);
        // Whether the slide-in runs at all is read from the first styled attribute, defaulting to
        // false.
        animating = tArray.getBoolean(0, false);
        tArray.recycle();
        init();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel, unlike a plain cast.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private void drawGrid(Canvas canvas) {

        if (animating) {
            return;
        }
        // Draws gridRows+1 lines upward from the bottom; with lineSpacing set to a quarter of the
        // height, five lines run from the bottom edge to the top.
        for (int i = 0; i < gridRows + 1; i++) {
            canvas.drawLine(0, viewHeight - lineSpacing * i, viewWidth, viewHeight - lineSpacing * i, paint);
        }
    }

    /**
     * 抗锯齿的方式绘制花式正弦波
     */
    private void drawWaves(Canvas canvas) {
        Point midPoint = new Point();
        Point controlPoint = new Point();
        Point controlPoint2 = new Point();
        for (int i = 0; i < points.length - 1; i++) {
            Point currentPoint = points[i];
            Point nextPoint = points[i + 1];
            midPoint.x = (currentPoint.x + nextPoint.x) / 2;
            controlPoint.x = midPoint.x;
            controlPoint2.x = midPoint.x;
            // Both control points sit at the midpoint x, one at each end's y, so every curve
            // leaves and enters its points horizontally and the joins stay smooth.
            controlPoint.y = currentPoint.y;
            controlPoint2.y = nextPoint.y;
            Path path = new Path();
            path.moveTo(currentPoint.x, currentPoint.y);
            path.cubicTo(controlPoint.x, controlPoint.y, controlPoint2.x,
                    controlPoint2.y, nextPoint.x, nextPoint.y);
            canvas.drawPath(path, paint);
        }
    }

    private void init() {
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        waveAmplitudes = createWaveAmplitudes();
        needInit = true;
    }

    private Point[] getPoints() {
        // Fifty slots, filled exactly by the 10 by 5 loops below.
        int pointCount = waveAmplitudes.size() * POINTS_PER_WAVE;
        Point[] points = new Point[pointCount];
        int pointIndex = 0;
        // Integer division happens before the float conversion: a width of 450 gives a step of 4,
        // not 4.5.
        float xStep = viewWidth / 100;
        for (int i = 0; i < POINTS_PER_WAVE; i++) {
            float xOffset = waveOffset + POINTS_PER_WAVE * i * xStep;
            for (int j = 0; j < 5; j++) {
                // With step 4 and offset 0, segment i starts at x=40i, its first four points are 8
                // apart, and the fifth lands at the next segment's start.
                int x = (int) ((j == 4) ? xOffset + POINTS_PER_WAVE * xStep : xOffset + 2 * j * xStep);
                // Height above the bottom is half the amplitude times lineSpacing: a height of 100
                // gives spacing 25, so 6.2 puts the peak at y=22 and 0.0 puts the point on the
                // bottom edge.
                int y = (int) ((double) viewHeight - (((double) waveAmplitudes.get(j) / 2) * lineSpacing));
                points[pointIndex++] = new Point(x, y);
            }
        }
        return points;
    }


    public ArrayList<Double> createWaveAmplitudes() {
        ArrayList<Double> amplitudes = new ArrayList<Double>();
        // Only the first five values are read, one for each point in a segment: a peak, two lower
        // points, the baseline, then a peak again.
        amplitudes.add(6.2);//第一段
        amplitudes.add(4.5);//第二段
        amplitudes.add(3.08);//第三段
        amplitudes.add(0.0);
        amplitudes.add(6.2);//最后
        return amplitudes;
    }

    public void setPaused(boolean paused) {
        // Ignored unless the slide-in is active.
        if (!animating) {
            return;
        }
        this.paused = paused;
    }


    public void startAnimation() {
        paused = false;
        // A live handler means the loop is already running, so a second loop is not started.
        if (!CommonUtil.isNull(handler)) {
            return;
        }
        if (!animating) {
            return;
        }
        handler = new SafeHandler(Looper.getMainLooper());
        handler.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNull(handler) || !animating) {
                    return;
                }
                // While paused, the task re-posts itself every 15 ms without moving the wave.
                if (paused) {
                    handler.postDelayedTask(this, 15);
                    return;
                }
                waveOffset += 1.5f;
                postInvalidate();
                // The offset starts at minus the width and grows by 1.5 per tick, so a 450 px view
                // needs 301 ticks before it passes zero and the loop shuts down.
                if (waveOffset > 0) {
                    animating = false;
                    handler.removeAllTasks(null);
                    handler = null;
                    return;
                }
                handler.postDelayedTask(this, 15);
            }
        }, 16);
    }


    public void stopAnimation() {
        // Clearing animating also makes the grid show on the next draw, and startAnimation does
        // nothing after this.
        animating = false;
        if (CommonUtil.isNull(handler)) {
            return;
        }
        handler.removeAllTasks(null);
        handler = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fresh paint each frame: light stroke for the grid first, then recoloured and widened
        // to 2 dp for the wave.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(resources.getColor(R.color._fff2f2f2));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        drawGrid(canvas);
        points = getPoints();
        paint.setColor(resources.getColor(R.color._ff4631));
        paint.setStrokeWidth(dpToPx(2));
        drawWaves(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size is captured only on the first call; later size changes keep the original dimensions
        // and offset.
        if (needInit) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            lineSpacing = viewHeight / gridRows;
            needInit = false;
            waveOffset = 0;
            if (animating) {
                // When animating, the wave begins one full width to the left and slides in.
                waveOffset = -viewWidth;
            }
        }
    }
}
