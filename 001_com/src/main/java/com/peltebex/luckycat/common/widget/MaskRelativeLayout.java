/*
 * Dims the whole layout with a translucent mask, cuts a pill-shaped hole around a rectangle passed
 * to onRect, and draws a ring image, a finger image and two text lines around that hole. onRect
 * turns the rectangle into hole and image positions in this layout's coordinates and schedules a
 * redraw. dispatchDraw paints the mask over the children once both layerRect (from onSizeChanged)
 * and holePath are ready. A press inside the hole switches the mask off and notifies the listener.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.DisplayUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.callback.RectCallback;

/**
 * description ：喝水挖洞蒙层
 */
public class MaskRelativeLayout extends RelativeLayout implements RectCallback {
    /**
     * Used for both the fill and the hole cut; dispatchDraw sets its transfer mode for the cut and
     * clears it again on every frame.
     */
    private Paint maskPaint;
    private RectF layerRect;
    private Path holePath;
    private RectF holeRect;
    private Bitmap aroundBitmap;
    private Bitmap fingerBitmap;
    private int maskColor;
    private int largeTextSize;
    private int smallTextSize;
    private int fingerLeft;
    private int fingerTop;
    private MaskChangeListener listener;
    private Paint textPaint;
    private String clickButtonText;
    private String cupText;
    /**
     * Top-left of the ring image; both text lines are anchored to it, and the ring and finger are
     * skipped while either value is zero or below.
     */
    private int bitmapLeft;
    private int bitmapTop;
    /**
     * Subtracted from the incoming rectangle's top and bottom in onRect, moving the hole up by the
     * status bar height.
     */
    private int statusBarHeight;
    private int textOffset;
    /**
     * When true, drawing and touch interception fall back to plain RelativeLayout behaviour.
     */
    private boolean notShowMask;

    public MaskRelativeLayout(Context context) {
        this(context, null);
    }

    public MaskRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MaskRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        maskColor = ContextCompat.getColor(getContext(), R.color._cc000000);
        largeTextSize = dpToPx(20);
        textOffset = dpToPx(38);
        smallTextSize = dpToPx(15);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(20);
        textPaint.setColor(Color.WHITE);
        clickButtonText = getContext().getResources().getString(R.string.health_drink_click_button);
        cupText = getContext().getResources().getString(R.string.health_drink_one_day_8_cup);
        statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);
        holePath = new Path();
        aroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drink_water_around);
        fingerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drink_water_finger);
    }

    /**
     * Truncates, so 7.5 px becomes 7.
     */
    public int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void onRect(Rect rect) {
        // Null or zero-size rectangles are ignored, and the previous hole stays as it was.
        if (CommonUtil.isNull(rect) || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        if (CommonUtil.isNull(holePath)) {
            return;
        }
        int halfPadding = dpToPx(10);
        // Pads by 10 dp on each side; with density 2, a status bar of 60 and rect
        // (100,300,300,380), the hole becomes (80,220,320,340).
        holeRect = new RectF(rect.left - halfPadding, rect.top - statusBarHeight - halfPadding, rect.right + halfPadding, rect.bottom - statusBarHeight + halfPadding);
        // A radius of half the height makes the ends semicircles; each call adds another shape to
        // the same path rather than replacing it.
        holePath.addRoundRect(holeRect, holeRect.height() / 2, holeRect.height() / 2, Path.Direction.CW);
        if (!CommonUtil.isNull(aroundBitmap)) {
            int width = aroundBitmap.getWidth();
            int height = aroundBitmap.getHeight();
            // Centres the ring on the hole: a 300x160 ring around the hole above gives left
            // 80-(300-240)/2=50 and top 220-(160-120)/2=200.
            bitmapLeft = (int) (holeRect.left - (width - holeRect.width()) / 2);
            bitmapTop = (int) (holeRect.top - (height - holeRect.height()) / 2);
        }
        if (!CommonUtil.isNull(fingerBitmap)) {
            int width = fingerBitmap.getWidth();
            fingerLeft = (int) (holeRect.left + (holeRect.width() - width) / 2);
            // The finger is centred horizontally and starts 15 dp below the hole's middle; a 40 px
            // wide finger gives left 180 and top 220+60+20+10=310.
            fingerTop = (int) (holeRect.top + holeRect.height() / 2) + halfPadding + dpToPx(5);
        }
        // The invalidate is posted to the view's message queue rather than called directly.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the mask covers them.
        super.dispatchDraw(canvas);
        if (notShowMask) {
            return;
        }
        if (CommonUtil.isNull(holePath) || holePath.isEmpty()) {
            return;
        }
        //保存图层
        int saveLayerStatus = canvas.saveLayer(layerRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        // The fill goes into an offscreen layer so the DST_OUT cut below erases only mask pixels,
        // not the children underneath.
        canvas.drawRect(layerRect, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // DST_OUT clears the layer wherever the hole path is drawn, leaving a transparent pill.
        canvas.drawPath(holePath, maskPaint);
        //用完置空
        maskPaint.setXfermode(null);
        //将新内容画到图层上
        if (!CommonUtil.isNull(aroundBitmap) && !aroundBitmap.isRecycled()) {
            if (bitmapLeft > 0 && bitmapTop > 0) {
                canvas.drawBitmap(aroundBitmap, bitmapLeft, bitmapTop, null);
            }
        }
        //恢复图层
        canvas.restoreToCount(saveLayerStatus);
        // The finger is drawn after compositing so it sits above the mask; it reuses the ring's
        // position check.
        if (!CommonUtil.isNull(fingerBitmap) && !fingerBitmap.isRecycled() && bitmapLeft > 0 && bitmapTop > 0) {
            canvas.drawBitmap(fingerBitmap, fingerLeft, fingerTop, null);
        }
        textPaint.setTextSize(largeTextSize);
        // These are text baselines: the large line sits textOffset above the ring's top, the small
        // line one small text size above it, and both are indented by the large text size.
        canvas.drawText(clickButtonText, bitmapLeft + largeTextSize, bitmapTop - textOffset, textPaint);
        textPaint.setTextSize(smallTextSize);
        canvas.drawText(cupText, bitmapLeft + largeTextSize, bitmapTop - smallTextSize, textPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (notShowMask) {
            return super.onInterceptTouchEvent(ev);
        }
        // Only the initial press is examined; every other action gets the default handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }
        if (holeRect == null) {
            return super.onInterceptTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        // holeRect is already in this layout's coordinates, so the event's x and y are compared
        // with it directly.
        if (holeRect.contains(x, y)) {
            notShowMask = true;
            if (!CommonUtil.isNull(listener)) {
                listener.onMaskChanged(true);
            }
            invalidate();
        }
        // Every press is intercepted while the mask is showing, whether or not it hit the hole, so
        // child views do not receive it.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask layer covers the full current size.
        layerRect = new RectF(0, 0, getWidth(), getHeight());
    }

    public void setMaskChangeListener(MaskChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param notShowMask true不显示 false显示
     */
    public void setNotShowMask(boolean notShowMask) {
        this.notShowMask = notShowMask;
    }

    public interface MaskChangeListener {
        /**
         * Called with true when a press inside the hole dismisses the mask.
         */
        void onMaskChanged(boolean dismiss);
    }
}
