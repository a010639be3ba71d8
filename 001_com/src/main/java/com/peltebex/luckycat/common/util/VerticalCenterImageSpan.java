/*
 * An ImageSpan that scales its drawable by a fixed factor and places it centred on the text line.
 * getSize widens the line's font metrics when the image is taller than the text, and draw centres
 * the image between the line's top and bottom.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span, scaled by a factor, that sits centred on the text line instead of on the
 * baseline.
 */
public class VerticalCenterImageSpan extends ImageSpan {
    private final float scaleFactor;

    public VerticalCenterImageSpan(Context context, int resourceId, int verticalAlignment, float scaleFactor) {
        super(context, resourceId, verticalAlignment);
        // A zero or negative factor falls back to 1, the drawable's natural size.
        this.scaleFactor = scaleFactor <= 0 ? 1F : scaleFactor;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // The bounds are recomputed on every call; for example, a 40 px wide image with factor 0.5
        // becomes 20 px.
        int width = Math.round(drawable.getIntrinsicWidth() * scaleFactor);
        int height = Math.round(drawable.getIntrinsicHeight() * scaleFactor);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            int centre = textMetrics.ascent + textHeight / 2;
            // With ascent -30 and descent 10, the text is 40 high and centred at -10. A 60 px
            // image then sets ascent to min(-30, -40) = -40 and descent to max(10, 20) = 20.
            fm.ascent = Math.min(textMetrics.ascent, centre - height / 2);
            fm.descent = Math.max(textMetrics.descent, centre + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's advance is the scaled image width.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, with top 0, bottom 50 and an image 20 high, the image is drawn from y 15.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
