/*
 * Draws a solid colored circle as an ImageView background with a shadow around it, so an image
 * drawable can sit on top. On Lollipop and newer the shadow comes from view elevation. Below that,
 * the inner GradientOvalShape paints a radial gradient ring plus a shadow layer using software
 * rendering. The view also pads and grows by shadowRadius on each side to make room.
 */
package com.melrivik.core.common.refresh_load.header.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.ImageView;

public class CircleColorView extends ImageView {
    protected static final int SHADOW_COLOR = 0x1E000000;
    protected static final int GRADIENT_START_COLOR = 0x3d000000;
    protected static final float SHADOW_X = 0.0f;
    protected static final float SHADOW_Y = 1.75f;
    protected static final float SHADOW_RADIUS = 3.5f;
    protected static final int ELEVATION = 4;
    /**
     * Pixel width of the shadow band, used for the padding, the extra measured size and the inner
     * circle's inset.
     */
    int shadowRadius;

    public CircleColorView(Context context, int color) {
        super(context);
        // Example at density 2: shadowYOffset 3, shadowXOffset 0, shadowRadius 7 and elevation 8
        // pixels. The casts truncate, so 1.75 × 2 = 3.5 becomes 3.
        final float density = getResources().getDisplayMetrics().density;
        final int shadowYOffset = (int) (SHADOW_Y * density);
        final int shadowXOffset = (int) (SHADOW_X * density);

        shadowRadius = (int) (SHADOW_RADIUS * density);

        ShapeDrawable circle;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            circle = new ShapeDrawable(new OvalShape());
            setElevation(ELEVATION * density);
        } else {
            OvalShape oval = new GradientOvalShape(shadowRadius);
            circle = new ShapeDrawable(oval);
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset,
                    SHADOW_COLOR);
            final int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(circle);
        } else {
            setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Shadow is added to all sides, so add to each dimension.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2,
                    getMeasuredHeight() + shadowRadius * 2);
        }
    }

    private class GradientOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        GradientOvalShape(int radius) {
            // Writes the enclosing view's shadowRadius, not a field of the shape.
            shadowRadius = radius;
            updateGradient((int) rect().width());
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleColorView.this.getWidth();
            final int viewHeight = CircleColorView.this.getHeight();
            // Example: a 94 px wide view gets a gradient disc of radius 47, with the colored fill
            // of radius 40 on top, leaving a 7 px shadow rim.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowRadius, paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient on every resize, because its center depends on the width.
            updateGradient((int) width);
        }

        private void updateGradient(int width) {
            final int diameter = width;
            final float centerX = diameter / 2;
            final float centerY = diameter / 2;
            gradient = new RadialGradient(centerX, centerY, shadowRadius, new int[]{
                    GRADIENT_START_COLOR, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }
    }
}
