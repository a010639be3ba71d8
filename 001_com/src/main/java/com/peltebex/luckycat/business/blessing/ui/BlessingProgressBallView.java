/*
 * Circular progress ball filled with animated water. A bitmap holding one sine period of a back
 * wave and a quarter-period-shifted front wave is built at the view's width and wrapped in a
 * BitmapShader that repeats horizontally. drawWave moves the shader's matrix so that
 * waveShiftRatio, looped 0..1 every second, scrolls the waves, while waterLevelRatio, animated
 * toward progress/100, raises the water. Both ratios are set by ObjectAnimators through setters
 * that invalidate, and when bubbles are enabled each onDraw spawns, moves, culls and draws them.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gx.easttv.core_framework.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlessingProgressBallView extends View {

    private ObjectAnimator waveAnimator;
    /**
     * Holds the endless wave-shift animation; onAttachedToWindow starts it and
     * onDetachedFromWindow cancels it.
     */
    private AnimatorSet animatorSet;

    private Bitmap waveBitmap;

    // 默认长宽
    private static final int DEFAULT_SIZE = 300;
    // 最低速度限制
    private static final float MIN_SPEED = 1f;
    // 默认水波幅度
    private static final float DEFAULT_WAVE_AMPLITUDE = 0.02f;
    private static final float DEFAULT_RATIO = 0.5f;

    // 图形长宽 由动态布局决定
    private int size;


    /**
     * Fraction 0..1 of the ball filled with water; 0 moves the wave baseline to the bottom edge, 1
     * to the top.
     */
    private float waterLevelRatio;
    /**
     * Fraction of one wavelength, which is size px, that the wave pattern is shifted sideways.
     */
    private float waveShiftRatio;

    // 填充色
    private int bgColor;

    // 笔画宽度
    private float strokeWidth;

    // 笔画颜色
    private int strokeColor;

    // 前景水波颜色
    private int frontWaveColor;

    // 背景水波颜色
    private int backWaveColor;
    private double waveBaseline;

    private BitmapShader waveShader;
    private Matrix waveMatrix;

    private int bubbleColor;

    // 水泡最大尺寸
    private float maxBubbleSize;

    // 水泡最小尺寸
    private float minBubbleSize;

    // 水泡最大数量
    private float maxBubbleCount;

    // 水泡最大水泡速度
    private float maxBubbleSpeed;


    /**
     * Only touched from onDraw; updateBubbles and drawBubbles iterate over copies, so removals
     * during the loop do not disturb iteration.
     */
    private List<WaveBubble> bubbles = new ArrayList<>();

    private int progress;


    private Paint fillPaint;
    private Paint strokePaint;
    private Paint wavePaint;
    private Paint bubblePaint;

    private float waveAmplitude;

    private boolean fillEnabled = false;
    private boolean bubblesEnabled = false;

    /**
     * Bubble in view pixels: speed is the upward move and drift the sideways move per drawn frame.
     */
    private static class WaveBubble {
        int radius;
        float speed;
        float x;
        float y;
        float drift;
    }


    public BlessingProgressBallView(Context context) {
        this(context, null);
    }


    public BlessingProgressBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BlessingProgressBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private float distance(Point p1, Point p2) {
        // Plain Euclidean distance; the swapped y order does not matter because the difference is
        // squared.
        return (float) Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p1.y - p2.y), 2));
    }

    private void init(Context context, AttributeSet attrs) {

        // size comes from layout_width (300 if absent or not a dimension) and is updated to the
        // measured width. It fixes the bitmap and all drawing, and height is taken to be the same.
        size = readSize(context, attrs);

        bgColor = Color.parseColor("#00000000");
        strokeColor = Color.parseColor("#00000000");

        // 前景色与背景色区分 主要是为了出现水泡缝隙时背景与前景保持一致
        frontWaveColor = Color.parseColor("#FFEE2D");
        backWaveColor = Color.parseColor("#FFC000");

        // #33FFFFFF 白色 20% 透明度
        bubbleColor = Color.parseColor("#33FFFFFF");

        strokeWidth = DensityUtils.dip2px(2f);

        // 水泡最大尺寸 10dp
        maxBubbleSize = DensityUtils.dip2px(10f);
        // 水泡最小尺寸 2dp
        minBubbleSize = DensityUtils.dip2px(2f);

        // 水泡最大数量
        maxBubbleCount = 30f;
        // 水泡最大速度
        maxBubbleSpeed = 3f;

        progress = 0;
        waveAmplitude = DEFAULT_WAVE_AMPLITUDE;

        // Paints must exist before createWaveBitmap, which sets the shader on wavePaint; the
        // trailing setProgress(0) animates the level from 0 to 0.
        initPaints();
        initMatrix();
        startWaveAnimation();
        createWaveBitmap();
        setProgress(progress);
    }


    /**
     * A bubble is culled when its next step would reach the top, when it rises above the water
     * line, or when it leaves the inner circle. Example: size 300 at progress 40 puts the surface
     * at y 180, so a bubble of radius 6 at y 185 is removed.
     */
    private boolean isBubbleOutside(WaveBubble bubble) {
        if (bubble.y - bubble.speed <= bubble.radius) {
            // 到达画布顶端
            return true;
        }
        // 根据当前进度计算 水面所处的高度
        int x = (int) (progress / 100f * size);
        int currentPY = size - x;
        if (bubble.y < currentPY + bubble.radius) {
            // 泡泡已超出水面，需要移除
            return true;
        }


        int centerX = size / 2;
        Point bubbleP = new Point((int) bubble.x, (int) bubble.y);
        Point center = new Point(centerX, centerX);
        float distance = distance(bubbleP, center);
        if (distance > size / 2f - strokeWidth - bubble.radius) {
            return true;
        }
        return false;
    }

    private int readSize(Context context, AttributeSet attrs) {
        int[] attrsArray = {
                android.R.attr.layout_width // By convention, the width is always defined first in the layout params array
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        // getLayoutDimension yields a negative value for match_parent and wrap_content, which
        // falls back to 300; an explicit dimension is read in pixels.
        int layoutSize = ta.getLayoutDimension(0/* index within attrsArray */, DEFAULT_SIZE);
        float size = layoutSize < 0 ? DEFAULT_SIZE : ta.getDimension(0/* index within attrsArray */, DEFAULT_SIZE);
        ta.recycle();
        return (int) size;
    }

    private void drawBubbles(Canvas canvas) {
        List<WaveBubble> cloneBubbles = new ArrayList<>(bubbles);

        for (WaveBubble b : cloneBubbles) {
            if (b == null) {
                continue;
            }

            canvas.drawCircle(b.x, b.y, b.radius, bubblePaint);
        }

    }

    private void drawWave(Canvas canvas) {
        if (waveShader == null) {
            wavePaint.setShader(null);
            return;
        }
        // The shader is reattached lazily in case it was cleared while no bitmap existed yet.
        if (wavePaint.getShader() == null) {
            wavePaint.setShader(waveShader);
        }

        //Amplitude
        waveMatrix.setScale(1f, waveAmplitude / DEFAULT_WAVE_AMPLITUDE, 0, (float) waveBaseline);
        //Animation
        waveMatrix.postTranslate(waveShiftRatio * size, (0.5f - waterLevelRatio) * size);

        // Example at size 300 with waterLevelRatio 0.4: the shader moves down by 0.1 × 300 = 30
        // px, so the baseline sits at y 180 and water fills 120 px, 40 percent of the height;
        // waveShiftRatio 0.5 slides it 150 px sideways.
        waveShader.setLocalMatrix(waveMatrix);

        // Drawing a circle with the shader paint clips the wave to a disc inset by the stroke
        // width.
        float r = size / 2f - strokeWidth;
        canvas.drawCircle(size / 2f, size / 2f, r, wavePaint);
    }

    private void initMatrix() {
        waveMatrix = new Matrix();
    }

    private void drawStroke(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        // Radius keeps the stroke's outer edge one pixel inside the view bounds.
        canvas.drawCircle(size / 2f, size / 2f, (size - strokeWidth) / 2f - 1f, strokePaint);
    }

    private void startWaveAnimation() {
        // Animates by property name, so setWaveShiftRatio must keep its name and signature; one
        // linear 0..1 pass per second, repeated without end, scrolls continuously because 1 equals
        // a full wavelength.
        waveAnimator = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1000);
        waveAnimator.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.play(waveAnimator);
        animatorSet.start();
    }

    private void drawFill(Canvas canvas) {
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - strokeWidth, fillPaint);
    }

    public void startAnimation() {
        //绘制涟漪动画，当组件可见时播放
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bgColor);
        fillPaint.setAntiAlias(true);


        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);

        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(frontWaveColor);
        wavePaint.setAntiAlias(true);


        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(bubbleColor);
        bubblePaint.setAntiAlias(true);
    }

    /**
     * Called from init and when the width changes. It draws one sine period across size pixels.
     */
    private void createWaveBitmap() {
        if (waveBitmap != null) {
            return;
        }
        if (size <= 0) {
            return;
        }


        // The wavelength equals size, giving one full sine period per bitmap width so the REPEAT
        // tile joins without a seam. At size 300 the amplitude is 300 × 0.02 = 6 px around
        // baseline 150, and the front wave is offset by 75 px.
        int mDefaultWaveLength = size;
        final double mDefaultAngularFrequency = 2.0f * Math.PI / mDefaultWaveLength;

        final float mDefaultAmplitude = mDefaultWaveLength * DEFAULT_WAVE_AMPLITUDE;

        // By default, the wave is half of the whole view.
        waveBaseline = mDefaultWaveLength * 0.5;

        final float endX = mDefaultWaveLength + 1;
        final int endY = size + 1;

        // size + 1 samples, indices 0..size, stored so the front wave can reuse them shifted.
        float[] wavePointY = new float[(int) endX];

        Bitmap waveBitmap = Bitmap.createBitmap(mDefaultWaveLength, size, Bitmap.Config.ARGB_8888);
        Canvas waveCanvas = new Canvas(waveBitmap);


        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // Draw background wave
        wavePaint.setColor(backWaveColor);
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * mDefaultAngularFrequency;
            float beginY = (float) (waveBaseline + mDefaultAmplitude * Math.sin(wx));
            // Each column is painted from the curve down to the bottom, filling everything below
            // the wave.
            waveCanvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
            wavePointY[beginX] = beginY;
        }

        wavePaint.setColor(frontWaveColor);
        final int wave2Shift = (int) (mDefaultWaveLength / 4);
        for (int beginX = 0; beginX < endX; beginX++) {
            // Front wave reuses the back wave's heights a quarter period ahead, wrapping with the
            // modulo; where the two curves differ the back color shows.
            waveCanvas.drawLine(beginX, wavePointY[(beginX + wave2Shift) % (int) endX], beginX, endY, wavePaint);
        }


        // CLAMP vertically repeats the bitmap's edge rows, so a lowered shader leaves transparent
        // space above and a raised one keeps the water filled below.
        this.waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

        this.wavePaint.setShader(waveShader);
    }


    private void updateBubbles() {

        List<WaveBubble> cloneBubbles = new ArrayList<>(bubbles);

        for (WaveBubble b : cloneBubbles) {
            // Culled bubbles leave the live list; the rest move sideways by drift, with a
            // left-wall clamp, and rise by speed pixels per frame.
            if (isBubbleOutside(b)) {
                bubbles.remove(b);
                continue;
            }

            // 原列表中的位置
            int index = bubbles.indexOf(b);
            if (b.x + b.drift <= b.radius + 0 + strokeWidth / 2f) {
                // 到达最左侧接触点
                b.x = 0 + b.radius + strokeWidth / 2f;
            } else if (b.x + b.drift >= size - b.radius - strokeWidth / 2f) {
                // 到达右侧接触点
                b.x = 0 - b.radius - strokeWidth / 2f;
            } else {
                // 横向漂移
                b.x += b.drift;
            }


            b.y -= b.speed;

            bubbles.set(index, b);
        }
    }

    private void spawnBubble() {

        if (bubbles.size() >= maxBubbleCount) {
            return;
        }
        Random random = new Random();
        float v = random.nextFloat();
        // Beyond the cap of 30 live bubbles, only about 5 percent of frames spawn one, so new
        // bubbles appear sparsely.
        if (v < 0.95) {
            return;
        }

        WaveBubble bubble = new WaveBubble();

        // Radius from minBubbleSize up to one below maxBubbleSize; at density 2 that is 4 to 19
        // px.
        int radius = (int) (random.nextInt((int) (maxBubbleSize - minBubbleSize)) + minBubbleSize);


        float speed = 0;
        // Redraws until the speed is at least MIN_SPEED, giving a value in [1, 3) pixels per
        // frame.
        do {
            speed = random.nextFloat() * maxBubbleSpeed;
        } while (speed < MIN_SPEED);
        bubble.radius = radius;
        bubble.speed = speed;
        // 位置设定在底部
        bubble.x = size / 2f;
        // Starts at the horizontal center, just above the inner bottom of the circle.
        bubble.y = size - strokeWidth - radius - 2;
        float drift = 0f;
        // Redraws on zero so each bubble drifts; doubling yields a drift strictly between -1 and 1
        // px per frame.
        do {
            drift = random.nextFloat() - 0.5f;
        } while (drift == 0);

        bubble.drift = drift * 2f;
        bubbles.add(bubble);
    }

    @Override
    protected void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {

        stopAnimation();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width rebuilds the wave bitmap and shader at that size; zero or unchanged widths
        // keep the current one.
        if (w > 0 && w != size) {
            size = w;
            waveBitmap = null;
            createWaveBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int count = canvas.save();

        if (fillEnabled) {
            drawFill(canvas);
        }

        drawStroke(canvas);
        drawWave(canvas);
        if (bubblesEnabled) {
            // Bubble state advances once per onDraw, so its motion follows the frame rate, which
            // the wave animation's invalidate calls drive.
            spawnBubble();
            updateBubbles();
            drawBubbles(canvas);
        }

        canvas.restoreToCount(count);
    }


    public void setProgress(int progress) {
        this.progress = progress;
        // Each call animates the level from 0 up to progress/100 over one second, so every update
        // refills the ball from empty; the property name ties it to setWaterLevelRatio, and
        // progress is not clamped here.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", 0f, progress / 100f);
        waterLevelAnim.setDuration(1000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSetTogether = new AnimatorSet();
        animatorSetTogether.play(waterLevelAnim);
        animatorSetTogether.start();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }


    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // Redraws only on an actual change, so repeated equal values from an animator cost no
        // frame.
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

}
