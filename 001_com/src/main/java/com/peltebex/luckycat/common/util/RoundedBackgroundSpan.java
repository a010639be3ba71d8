package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.peltebex.luckycat.R;

/**
 * 自定义背景Span，用于设置圆角背景。
 * 这个类继承自ReplacementSpan，可以在TextView中替换文本的渲染方式。
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    // 圆角半径，用于绘制圆角背景。
    private int cornerRadius;
    // 缩放因子，用于调整文本的显示大小，这里设置为0.85，即文本显示时会比正常大小稍小一些。
    private float scaleFactor = 0.85f;
    // 存储上下文引用，用于获取资源中的颜色。
    private Context context;
    // 测量文本的宽度。
    private int measuredWidth;

    /**
     * 构造函数，初始化圆角半径和上下文。
     *
     * @param context      上下文，用于获取资源中的颜色。
     * @param cornerRadius 圆角半径，用于绘制圆角背景。
     */
    public RoundedBackgroundSpan(Context context, int cornerRadius) {
        this.cornerRadius = cornerRadius; // 设置圆角半径
        this.context = context; // 设置上下文
    }

    /**
     * 绘制圆角背景样式的 Span。
     *
     * @param canvas      Canvas对象，用于绘制图形。
     * @param text        要绘制的文本。
     * @param start       文本在CharSequence中的起始位置。
     * @param end         文本在CharSequence中的结束位置。
     * @param x           文本的起始X坐标。
     * @param top         文本顶部的Y坐标。
     * @param y           文本的基准线Y坐标。
     * @param bottom      文本底部的Y坐标。
     * @param paint       用于绘制文本和背景的画笔。
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.getColor();

        // 缩小字号。
        float textSize = paint.getTextSize() * scaleFactor; // 缩放因子
        // The Paint passed in is changed in size, color, style and anti-aliasing, and is not
        // restored afterwards.
        paint.setTextSize(textSize); // 设置文本大小
        // 设置背景色为红色。
        paint.setColor(context.getResources().getColor(R.color.f44b50));
        // 开启抗锯齿。
        paint.setAntiAlias(true);

        // 创建一个矩形来绘制圆角背景。
        RectF rectF = new RectF(x, y + paint.ascent(), x + measuredWidth, y + paint.descent());

        // 使用FILL样式绘制背景以确保背景为实心色。
        paint.setStyle(Paint.Style.FILL);
        // 绘制圆角矩形背景。
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // 绘制边框
        // 设置边框颜色，与背景色相同
        paint.setColor(context.getResources().getColor(R.color.f44b50));
        // 设置画笔风格为绘制边框
        paint.setStyle(Paint.Style.STROKE);
        // 重新绘制矩形边框，粗细继承自画笔
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // 设置文本颜色为白色。
        paint.setColor(context.getResources().getColor(R.color.white));

        // 在上方绘制文本。
        canvas.drawText(text, start, end, x + cornerRadius / 2, (float) y, paint); // 文本向右移动圆角一半，确保边距
    }

    /**
     * 获取文字的宽度。
     *
     * @param paint  用于测量文本宽度的画笔。
     * @param text   要测量宽度的文本。
     * @param start  文本的起始位置。
     * @param end    文本的结束位置。
     * @param fm     字体的度量信息（此参数在此方法中未使用）。
     * @return       文本的总宽度，包括圆角。
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 计算缩放后的文本宽度加上圆角半径，作为最终宽度。
        measuredWidth = (int) (paint.measureText(text, start, end) * scaleFactor + cornerRadius * 1);
        return measuredWidth;
    }
}
