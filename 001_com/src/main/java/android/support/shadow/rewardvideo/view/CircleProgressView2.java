/*
 * Countdown view implementing RewardCounter that draws, in order, a filled disc, a centred number,
 * a ring, and a progress arc starting at twelve o'clock. It reads colors, stroke width, text size
 * and initial text from the same styleable as CircleProgressView. setMax sets the scale;
 * setOverage turns remaining seconds into progress and text and posts a redraw.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.shadow.rewardvideo.callback.RewardCounter;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.luckycat.R;

public class CircleProgressView2 extends View implements RewardCounter {



    /**
     * Scale for the arc; must be non-zero since onDraw divides by it.
     */
    private int max = 30;
    private int progress;

    /**
     * Initially the raw text attribute; each setProgress call replaces it with the remaining
     * count.
     */
    private String text = "";

    private Paint paint = new Paint();

    private int ringColor;
    private int progressColor;
    private int textColor;
    /**
     * Defaults to fully transparent, so the disc is invisible unless the attribute is set.
     */
    private int fillColor;

    private float textSize;

    private float strokeWidth;

    //context, attributeSet, defStyleAttr
    public CircleProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shares index positions with CircleProgressView, which also reads index 0 here for the
        // fill color.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        ringColor = array.getColor(4, 0xFFFFFFFF);
        progressColor = array.getColor(5, 0xFFFF0000);

        strokeWidth = array.getDimension(6, 5);

        textColor = array.getColor(7, 0xFFFFFFFF);
        textSize = array.getDimension(8, 15);

        fillColor = array.getColor(0, 0x00000000);

        String textAttr = array.getString(3);
        this.text = textAttr != null ? textAttr : "";

        array.recycle();
    }

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centreX = getWidth() / 2;
        // Both centres come from the width, so a non-square view draws the circle against the top
        // edge.
        int centreY = getWidth() / 2;

        // Example: width 80 and stroke 6 give (int)(40 - 3) = 37, keeping the stroke inside the
        // bounds.
        int radius = (int) (centreX - strokeWidth / 2);

        //fill
        paint.setColor(fillColor);
        // The style is set on each draw because the ring step below leaves the shared paint in
        // STROKE mode.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);

        //text
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);
        float startX = centreX - paint.measureText(text)/2;
        // Lowering the baseline by two fifths of the text size puts the digits roughly at the
        // vertical centre.
        canvas.drawText(text, startX, centreY + textSize*2/5, paint);

        //stroke
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);

        //progress
        paint.setColor(progressColor);
        RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // Integer degrees: progress 10 of max 30 gives 3600 / 30 = 120.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);

    }


    @Override
    public void setMax(int max) {
        // Neither re-clamps progress nor redraws; set it before the first setOverage.
        this.max = max;
    }

    @Override
    public void setOverage(int second) {
        // Remaining seconds to progress: max 30 and second 5 give progress 25, text "5" and a
        // 300-degree arc.
        setProgress(max-second);
    }

    /**
     * Negative input clamps to 0 and input above max clamps to max; postInvalidate allows calls
     * from any thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            int value = max - progress;
            text = ""+value;
            postInvalidate();
        }
    }
}
