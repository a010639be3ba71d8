/*
 * Lets the user pan and pinch-zoom a bitmap under a frame centred in the view, and turn it by
 * quarter turns when turning is on, then renders what lies under that frame into a new bitmap.
 * Every gesture edits one shared matrix. That matrix is applied to the view for display and reused
 * by getCropBitmap, so what is drawn and what is cropped always agree. layoutFocus centres the
 * frame from the requested size and the view size. fitImage then resets the matrix so the bitmap
 * covers the frame; both run again on each size change, and fitImage waits until a bitmap and a
 * non-empty frame both exist.
 */
package com.melrivik.core.common.widget.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Shows a picture under a fixed focus frame (a rectangle or a circle) that the user moves and
 * zooms the picture under (and turns by a double tap, when turning is on); {@link #getCropBitmap}
 * gives the part of the picture inside the frame.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * The shape of the focus frame.
     */
    public enum Style {
        RECTANGLE,
        CIRCLE
    }

    /**
     * The one transform from bitmap pixels to view pixels; gestures post onto it, so each change
     * is applied on top of the previous ones, in view coordinates.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Frame in view coordinates, recomputed by layoutFocus; it stays empty until the view has a
     * size, which keeps fitImage from running too early.
     */
    private final RectF focus = new RectF();
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused path for the dimmed area with the frame cut out, rebuilt on every draw.
     */
    private final Path hole = new Path();
    private Style style = Style.RECTANGLE;
    /**
     * Requested frame size in pixels; layoutFocus clamps it to the view.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;
    private boolean rotateEnabled;
    private Bitmap bitmap;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with imageMatrix exactly as given instead of
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        dim.setColor(0xAA000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xFFFFFFFF);
        // Border width is two density-independent pixels, e.g. 4 px at density 2.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the fingers' midpoint so the point under the fingers stays put;
                // each factor is the ratio since the last event, so they multiply up over the
                // gesture.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are the scroll since the last event, opposite to the finger's
                // motion, so they are negated to make the picture follow the finger.
                imageMatrix.postTranslate(-dx, -dy);
                setImageMatrix(imageMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap is consumed even when turning is off.
                if (rotateEnabled) {
                    // Turns about the frame centre so the part under the frame stays under it.
                    imageMatrix.postRotate(90, focus.centerX(), focus.centerY());
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        // Null falls back to the rectangle.
        this.style = style == null ? Style.RECTANGLE : style;
        invalidate();
    }

    /**
     * The focus frame's size in pixels (kept inside the view).
     */
    public void setFocusSize(int width, int height) {
        this.focusWidth = width;
        this.focusHeight = height;
        // Re-centres the frame but does not refit the picture; the current matrix is kept.
        layoutFocus();
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only this setter records the bitmap; an image set any other way is neither fitted nor
        // croppable, since both fitImage and getCropBitmap stop when this is null.
        this.bitmap = bm;
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Frame first, because fitImage sizes the picture from the frame.
        layoutFocus();
        fitImage();
    }

    private void layoutFocus() {
        // Clamped so the frame never exceeds the view; e.g. 250x250 requested in a 200-wide view
        // gives a 200x250 frame with its left edge at 0.
        float width = Math.min(focusWidth, getWidth());
        float height = Math.min(focusHeight, getHeight());
        focus.set((getWidth() - width) / 2f, (getHeight() - height) / 2f,
                (getWidth() + width) / 2f, (getHeight() + height) / 2f);
        invalidate();
    }

    private void fitImage() {
        if (bitmap == null || focus.isEmpty()) {
            return;
        }
        // The larger ratio makes the picture cover the whole frame; e.g. a 1000x500 bitmap and a
        // 250x250 frame give max(0.25, 0.5) = 0.5, so it shows 500x250 and overflows sideways.
        float scale = Math.max(focus.width() / bitmap.getWidth(), focus.height() / bitmap.getHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // Centres the scaled picture on the frame; in the example its left edge lands 250 px left
        // of the frame centre.
        imageMatrix.postTranslate(focus.centerX() - bitmap.getWidth() * scale / 2f,
                focus.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; scrolls and double taps go through only while no
        // pinch is in progress, so two fingers do not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always claims the touch stream so the rest of each gesture arrives here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        hole.reset();
        // Outer rectangle clockwise and frame counter-clockwise: under the default winding fill
        // rule the opposite directions leave the frame as a hole, so only the outside is dimmed.
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Style.CIRCLE) {
            // Radius is half the frame's shorter side, giving the circle inscribed in a non-square
            // frame; getCropBitmap uses the same rule.
            hole.addCircle(focus.centerX(), focus.centerY(), Math.min(focus.width(), focus.height()) / 2f, Path.Direction.CCW);
        } else {
            hole.addRect(focus, Path.Direction.CCW);
        }
        canvas.drawPath(hole, dim);
        if (style == Style.CIRCLE) {
            canvas.drawCircle(focus.centerX(), focus.centerY(), Math.min(focus.width(), focus.height()) / 2f, border);
        } else {
            canvas.drawRect(focus, border);
        }
    }

    /**
     * The part of the picture inside the focus frame, scaled to the size given; a circle frame
     * gives a round picture unless saveRectangle.
     */
    public Bitmap getCropBitmap(int width, int height, boolean saveRectangle) {
        // Returns null without a bitmap, and for a zero or negative size, instead of calling
        // createBitmap with it.
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 keeps alpha, so the area outside a circle clip stays transparent.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (style == Style.CIRCLE && !saveRectangle) {
            Path circle = new Path();
            // Same shorter-side rule as the on-screen circle, in output coordinates.
            circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        // A copy, so the view's matrix is untouched; it maps bitmap to view, and the next two
        // steps map view to output.
        Matrix toOut = new Matrix(imageMatrix);
        // Moves the frame's top-left corner to the origin.
        toOut.postTranslate(-focus.left, -focus.top);
        // Width and height ratios are taken separately; e.g. a 250x250 frame into a 500x500 output
        // scales by 2 both ways.
        toOut.postScale(width / focus.width(), height / focus.height());
        // FILTER_BITMAP_FLAG smooths the resampling.
        canvas.drawBitmap(bitmap, toOut, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
