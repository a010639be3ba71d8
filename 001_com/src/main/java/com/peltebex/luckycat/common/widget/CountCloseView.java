/*
 * Round countdown button that draws the seconds left as a number, then draws an X and becomes
 * clickable. setCountTime sets the start value and startCountdown runs it with a Runnable that
 * reposts itself every second. A count of zero or less makes the view clickable at once and shows
 * the X.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.luckycat.R;

public class CountCloseView extends View {

    private Paint paint;
    private int strokeColor;
    private float strokeWidth;
    private int textColor;
    /**
     * Drawn as a number while above zero and as the X otherwise; the ticker stops once it reaches
     * -1.
     */
    private int countdown = 0;//倒计时
    private Runnable ticker;

    public CountCloseView(Context context) {
        this(context, null);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        // A missing color defaults to -1, which as an ARGB int is opaque white; stroke width
        // defaults to 2.
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.CountCloseView);
        strokeColor = ts.getColor(R.styleable.CountCloseView_strokeColot, -1);
        textColor = ts.getColor(R.styleable.CountCloseView_textColor, -1);
        strokeWidth = ts.getDimension(R.styleable.CountCloseView_strokeWidth, 2);
        ts.recycle();
    }

    /**
     * With a positive count the view stays unclickable and counts down once a second. From 3, the
     * X appears after 3 s but clicking is enabled only on the next tick, at 4 s, and the countdown
     * stops there. A repeated call replaces the running countdown.
     */
    public void startCountdown() {
        if (countdown <= 0) {
            setClickable(true);
            return;
        }
        setClickable(false);
        removeCallbacks(ticker);
        ticker = new Runnable() {
            @Override
            public void run() {
                if (countdown >= 0) {
                    setClickable(countdown == 0);
                }
                countdown--;
                invalidate();
                if (countdown >= 0) {
                    postDelayed(this, 1000);
                }
            }
        };
        postDelayed(ticker, 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() / 2;
        int radius = width;

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(textColor);
        if (countdown > 0) {
            String text = String.valueOf(countdown);
            paint.setStyle(Paint.Style.FILL);//充满
            paint.setTextSize(radius * 1.3f);//设置字体大小
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();//获取字体的高度信息
            // Centres the text vertically. The text box height is descent minus ascent, and ascent
            // is negative, so subtracting it moves from the box top down to the baseline. For
            // example, height 60, ascent -30 and descent 8 give (60-38)/2+30 = 41.
            int baseline = (getHeight() - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;
            paint.setTextAlign(Paint.Align.CENTER);//把字体的中心点设置在 x轴 或 画笔 的 1/2 处
            canvas.drawText(text, radius, baseline, paint);//绘制每一帧的文字
        } else {
            // Quarter of the view width, so the two diagonals span from one quarter to three
            // quarters. For example, a 40-px view draws (10,10) to (30,30) and (10,30) to (30,10).
            width /= 2;
            canvas.drawLine(width, width, width * 3, width * 3, paint);
            canvas.drawLine(width, width * 3, width * 3, width, paint);
        }
    }

    /**
     * Only stores the value; it takes effect on the next startCountdown or redraw.
     */
    public void setCountTime(int countdown) {
        this.countdown = countdown;
    }
}
