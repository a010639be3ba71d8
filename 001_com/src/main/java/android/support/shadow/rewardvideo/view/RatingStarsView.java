/*
 * Custom view that draws a row of star bitmaps (full, half or empty) for a rating. Styled
 * attributes provide three drawables, star count, rating, star size and spacing. The drawables are
 * turned into bitmaps and scaled to the star size before any measure or draw, because onMeasure
 * and onDraw read the filled bitmap's size. setRatingValues and setStarMark change count or rating
 * afterwards.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.luckycat.R;

public class RatingStarsView extends View {

    private Paint paint;

    private int starCount;
    private int starSize;
    private int starSpacing;
    private float rating;

    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Bitmap halfBitmap;

    public RatingStarsView(Context context) {
        this(context, null);
    }

    public RatingStarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Uses the RatingStartsView styleable; the numeric arguments are positions in that array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingStartsView);

        Drawable drawableFilled = typedArray.getDrawable(1);
        Drawable drawableEmpty = typedArray.getDrawable(0);
        Drawable drawableHalf = typedArray.getDrawable(2);
        starCount = typedArray.getInt(4, 0);
        rating = typedArray.getFloat(3, 0F);
        // Star size defaults to 0 when the attribute is absent; all three bitmaps are scaled to
        // this square size.
        starSize = typedArray.getDimensionPixelSize(5, 0);
        starSpacing = typedArray.getDimensionPixelSize(6, 0);
        typedArray.recycle();

        // All three drawables are required, and the view throws at construction when any is
        // missing.
        if ((drawableEmpty == null || drawableFilled == null) ||
                (drawableHalf == null)) {
            throw new NullPointerException("background_filled or background_empty cannot be null");
        }

        //init paint
        initPaint();

        // Called last because scaling needs starSize, which is read above.
        setDrawables(drawableEmpty, drawableFilled, drawableHalf);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF5317);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * 加载背景
     *
     * @param drawableEmpty  未选中时的资源
     * @param drawableFilled 选中时的资源
     * @param drawableHalf   半颗星的资源
     */
    public void setDrawables(Drawable drawableEmpty, Drawable drawableFilled, Drawable drawableHalf) {
        // Each drawable needs a positive intrinsic width and height, since drawableToBitmap sizes
        // its bitmap from them.
        filledBitmap = drawableToBitmap(drawableFilled);
        emptyBitmap = drawableToBitmap(drawableEmpty);
        halfBitmap = drawableToBitmap(drawableHalf);
        scaleBitmaps();
    }

    /**
     * 加载背景
     *
     * @param bitmapEmpty  未选中时的资源
     * @param bitmapFilled 选中时的资源
     * @param bitmapHalf   半颗星的资源
     */
    public void setBitmaps(Bitmap bitmapEmpty, Bitmap bitmapFilled, Bitmap bitmapHalf) {
        // The bitmaps given here can be recycled by scaleBitmap, so the caller should not use them
        // afterwards.
        this.filledBitmap = bitmapFilled;
        this.emptyBitmap = bitmapEmpty;
        this.halfBitmap = bitmapHalf;
        scaleBitmaps();
    }

    /**
     * Replaces each bitmap with a starSize by starSize copy, so later size reads all see the same
     * dimensions.
     */
    private void scaleBitmaps() {
        if ((filledBitmap == null) || (emptyBitmap == null) ||
                (halfBitmap == null)) {
            throw new NullPointerException("bitmap cannot be null");
        }
        int width = starSize;
        int height = starSize;

        filledBitmap = scaleBitmap(filledBitmap, width, height);
        emptyBitmap = scaleBitmap(emptyBitmap, width, height);
        halfBitmap = scaleBitmap(halfBitmap, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = filledBitmap.getWidth();
        int desiredHeight = filledBitmap.getHeight();
        // Row width is stars plus the gaps between them: five 20-pixel stars with spacing 4 give
        // 24 * 5 - 4 = 116.
        int width = measureDimension((desiredWidth + starSpacing) * starCount - starSpacing, widthMeasureSpec);
        int height = measureDimension(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * 根据测量模式计算大小
     */
    public int measureDimension(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bitmapWidth = filledBitmap.getWidth();
        int bitmapHeight = filledBitmap.getHeight();

        Rect dst;

        // draw stars
        dst = new Rect();
        boolean half = hasHalfStar();

        // the half star takes the last partially filled position
        float filledLimit = rating;
        if (half) {
            filledLimit -= 1;
        }

        for (int i = 0; i < starCount; i++) {
            // Star i spans from i * (width + spacing) to one spacing short of the next slot,
            // matching the width from onMeasure.
            dst.set((bitmapWidth + starSpacing) * i, 0,
                    (bitmapWidth + starSpacing) * (i + 1) - starSpacing, bitmapHeight);
            if (i < filledLimit) {
                canvas.drawBitmap(filledBitmap, null, dst, paint);
            } else if (half) {
                canvas.drawBitmap(halfBitmap, null, dst, paint);
                // Clearing the flag after one use means at most one half star is drawn.
                half = false;
            } else {
                canvas.drawBitmap(emptyBitmap, null, dst, paint);
            }
        }


    }

    /**
     * True when the rating has a fractional part: 3.5 truncates to 3 and leaves 0.5.
     */
    public boolean hasHalfStar() {
        Double s = new Double(rating);
        int i = s.intValue();
        float d = rating - i;
        return d > 0.0F;
    }

    /**
     * 设置评级和星级
     *
     * @param rating 评分
     * @param count  星级数量
     */
    public void setRatingValues(String count, String rating) {
        // The count string is parsed as a float and truncated, so "4.7" gives 4 stars; a
        // non-numeric string throws NumberFormatException.
        starCount = new Float(count).intValue();
        this.rating = StringUtils2.parseFloat(rating);

        invalidate();
        // A layout pass is needed because the star count changes the measured width.
        requestLayout();
    }


    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 缩放图片
     */
    private Bitmap scaleBitmap(Bitmap src, int dw, int dh) {
        if (src == null)
            return null;
        int height = src.getHeight();
        int width = src.getWidth();
        float scaleWidth = (float) dw / width;
        float scaleHeight = (float) dh / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Scales the whole source to dw by dh: a 40-pixel star with dw 20 uses factor 0.5.
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        // The source is recycled only when a new bitmap was returned, so the caller's bitmap is
        // never freed when it is reused as the result.
        if (result != src && !src.isRecycled()) {
            src.recycle();
        }

        return result;
    }

    public void setStarMark(float v) {
        // Rounds up to a whole number, for example 3.2 becomes 4, so hasHalfStar is false and no
        // half star is drawn after this call.
        this.rating = (int) Math.ceil(v);
        invalidate();
    }
}
