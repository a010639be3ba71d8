/*
 * A LinearLayout that paints a soft shadow behind its content. The constructor reads the radius
 * and colours. initShadow pads the layout by the radius and prepares a shadowed paint. onDraw
 * fills a white rounded rectangle inset by that radius, so the blur spills into the padding.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peltebex.luckycat.R;

/**
 * 自定义阴影
 */
public class ShadowLinearLayout extends LinearLayout {

    private Context context;

    private Paint shadowPaint;

    private int backgroundColor;

    private int shadowColor;

    private float shadowRadius;

    private RectF shadowRect;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout);
        shadowRadius = typedArray.getDimension(2, 16);
        shadowColor = typedArray.getColor(1, ContextCompat.getColor(this.context, R.color._ffe8e8e8));
        backgroundColor = typedArray.getColor(0, ContextCompat.getColor(this.context, R.color.white));
        typedArray.recycle();

        initShadow();
    }

    void initShadow() {
        //给自定义阴影的 LinearLayout 加上内边距，作为阴影的区域
        setPadding((int) shadowRadius, (int) shadowRadius, (int) shadowRadius, (int) shadowRadius);
        setBackgroundColor(backgroundColor);

        shadowPaint = new Paint();
        // Shape shadows from setShadowLayer are not drawn under hardware acceleration before API
        // 28, so a software layer makes them show there too.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setColor(Color.WHITE);
        // The blur equals shadowRadius and is offset 5 pixels right and down, so the right and
        // bottom edges carry most of the shadow.
        shadowPaint.setShadowLayer(shadowRadius, 5, 5, shadowColor);
        shadowPaint.setAntiAlias(true);

        shadowRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 200 by 100 view with radius 16 gets a rectangle from (16,16) to (184,84).
        shadowRect.top = shadowRadius + 0;
        shadowRect.left = shadowRadius + 0;
        shadowRect.bottom = getMeasuredHeight() - shadowRadius;
        shadowRect.right = getMeasuredWidth() - shadowRadius;

        canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);
    }
}
