/*
 * Draws a single character centred in the view, either still or, in scroll mode, as a column of
 * digits from 1 up to the target that slides upward with a decelerating animation until the target
 * digit sits at the vertical centre. Setters store text size, paddings, colour and target.
 * restart() measures the row height, resets scrollOffset and starts the ValueAnimator, whose
 * updates drive onDraw through postInvalidate. setNumberSize overwrites every padding, so
 * setPaddings must come after it to take effect, and setNumber alone neither redraws nor animates.
 */
package com.peltebex.luckycat.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.gx.easttv.core_framework.utils.lang.NumberParser;

public class SingleScrollNumberView extends View {

    private Context context;
    private String text = "";
    private int textSize = 48;
    private TextPaint textPaint;
    private int color;
    private float paddingLeft = 6;
    private float paddingTop = 6;
    private float paddingRight = 6;
    private float paddingBottom = 6;
    /**
     * Horizontal area the digits are centred in; only onMeasure sets it, so it is 0 until the
     * first measure pass.
     */
    private float contentWidth;
    /**
     * Height of one digit row: text bounds height plus top and bottom padding. Set by onMeasure
     * when the height is AT_MOST and by every startScrollAnimation.
     */
    private float itemHeight;
    private float textWidth;
    private float textHeight;
    /**
     * Pixels the digit column has moved upward; the animator writes it and restart() resets it to
     * 0.
     */
    private int scrollOffset = 0;
    private boolean scrollMode = false;
    ValueAnimator animator;

    public SingleScrollNumberView(Context context) {
        this(context, null);
    }

    public SingleScrollNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    private void startScrollAnimation() {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        itemHeight = rect.height() + paddingTop + paddingBottom;
        int number = NumberParser.parseInt(text);
        // 0 maps to 10 so the column runs 1 to 9 then 0, matching onDraw, which draws "0" in row
        // 10.
        if (number == 0) {
            number = 10;
        }
        // Duration is 200 ms per row: digit 5 gives 1000 ms, and digit 0 (10 rows) gives 2000 ms.
        // The previous animator is cancelled first so two animations never write scrollOffset at
        // once.
        int time = number * 2000 / 10;
        if (animator != null) {
            animator.cancel();
        }

        // The end value number * itemHeight is the offset at which row number lands exactly on the
        // baseline in onDraw, since i * itemHeight - scrollOffset is then 0.
        animator = ValueAnimator.ofInt((int) (number * itemHeight));
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(time);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    /**
     * 内边距
     *
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    public SingleScrollNumberView setPaddings(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        // Only positive values replace the current padding; 0 or a negative value keeps the
        // previous one, so a padding can't be cleared here.
        if (paddingLeft > 0) {
            this.paddingLeft = paddingLeft;
        }

        if (paddingTop > 0) {
            this.paddingTop = paddingTop;
        }

        if (paddingRight > 0) {
            this.paddingRight = paddingRight;
        }

        if (paddingBottom > 0) {
            this.paddingBottom = paddingBottom;
        }
        return this;
    }

    /**
     * 字体颜色
     *
     * @param color
     */
    public SingleScrollNumberView setNumberColor(int color) {
        this.color = color;
        textPaint.setColor(color);
        return this;
    }

    /**
     * 数字
     *
     * @param scrollMode 是否是滚动模式
     */
    public SingleScrollNumberView setNumber(String number, boolean scrollMode) {
        // Stores the value only; call restart() to scroll, because nothing here invalidates the
        // view.
        text = number;
        this.scrollMode = scrollMode;
        return this;
    }

    /**
     * 重新开始滚动
     */
    public void restart() {
        scrollOffset = 0;
        startScrollAnimation();
    }

    /**
     * 字体大小
     * px
     *
     * @param size
     */
    public SingleScrollNumberView setNumberSize(int size) {
        textSize = size;
        textPaint.setTextSize(size);
        // Integer division derives the paddings: size 48 gives 3 px left and right and 24 px top
        // and bottom, so each row is the text height plus 48 px.
        paddingLeft = textSize / 15;
        paddingTop = textSize / 2;
        paddingRight = textSize / 15;
        paddingBottom = textSize / 2;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only single-character text is drawn; longer text leaves the view blank.
        if (text.length() > 1) {
            return;
        }
        //设置字体大小
        textPaint.setTextSize(textSize);
        //文字居中位置
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        //偏移量
        int offset = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        // The offset above moves the baseline so the font box is centred on the view's middle:
        // with top -50 and bottom 13, 63 / 2 - 13 = 18, so the baseline sits 18 px below centre.
        int top = getHeight() / 2 + offset;

        if (!scrollMode) {
            textPaint.setTextSize(textSize);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            textWidth = (int) textPaint.measureText(text);
            textHeight = rect.height();
            canvas.drawText(text, paddingLeft + (contentWidth - textWidth) / 2, top, textPaint);
            return;
        }

        int number = NumberParser.parseInt(text);
        if (number == 0) {
            number = 10;
        }
        for (int i = 1; i <= number; i++) {
            textPaint.setTextSize(textSize);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // Every row is centred using the width of the target text, not of the digit drawn in
            // that row.
            textWidth = (int) textPaint.measureText(text);
            textHeight = rect.height();
            // Row i starts i rows below the baseline and moves up with scrollOffset; it reaches
            // the baseline when scrollOffset equals i * itemHeight.
            float value = i * itemHeight + top - scrollOffset;
            // Alpha fades rows by their distance from the baseline: opaque within an eighth of a
            // row, dimmed within half a row, invisible beyond that, so only the digit passing the
            // centre shows.
            if (Math.abs(value - top) < itemHeight / 8) {
                textPaint.setAlpha(255);
            } else if (Math.abs(value - top) < itemHeight / 2) {
                textPaint.setAlpha(100);
            } else {
                textPaint.setAlpha(0);
            }
            if (i == 10) {
                canvas.drawText("0", paddingLeft + (contentWidth - textWidth) / 2, value, textPaint);
            } else {
                canvas.drawText(String.valueOf(i), paddingLeft + (contentWidth - textWidth) / 2, value, textPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // onDraw centres text within contentWidth, which is computed here from the width mode.
        if (widthMode == MeasureSpec.AT_MOST) {//自适应内容时按文字计算宽高
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // Wrap-content width is the text bounds width plus both horizontal paddings, measured
            // at the paint's current size.
            contentWidth = rect.width() + paddingLeft + paddingRight;
            width = (int) contentWidth;
        } else {
            contentWidth = width - paddingLeft - paddingRight;
        }
        // With AT_MOST the view is exactly one row tall; otherwise the spec height stands and
        // itemHeight comes only from startScrollAnimation.
        if (heightMode == MeasureSpec.AT_MOST) {
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            itemHeight = rect.height() + paddingTop + paddingBottom;
            height = (int) itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setTextStyle(int realStyle) {
        // Only Typeface.BOLD turns on fake bold; any other style turns it off.
        textPaint.setFakeBoldText(realStyle == Typeface.BOLD);
    }
}
