/*
 * Custom view that draws a countdown as a ring, a progress arc starting at twelve o'clock, a
 * number with a unit, and a label beneath. The constructor reads colors, sizes and an optional
 * "value#unit#label" string from styled attributes. setMax sets the scale, and setOverage or
 * setProgress update progress and the shown number, then request a redraw. onDraw lays everything
 * out from the view width alone.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.luckycat.R;

public class CircleProgressView extends View {



    /**
     * Full-scale value for the arc; it must be non-zero because onDraw divides by it.
     */
    private int max = 30;
    /**
     * Clamped to 0..max by setProgress; the shown number is max minus this.
     */
    private int progress;

    private String valueText = "";
    private String unitText = "";
    private String labelText = "";

    private Paint paint = new Paint();

    private int ringColor;
    private int progressColor;
    private int textColor;

    private float valueTextSize;
    private float unitTextSize;

    private float strokeWidth;
    /**
     * Vertical gap split around the centre line: the value baseline is lifted by half of it and
     * the label pushed down by half.
     */
    private float textOffset;

    //context, attributeSet, defStyleAttr
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric arguments below are positions in the CircleProgressView styleable array; the
        // second argument of each is the default when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        ringColor = array.getColor(4, 0xFFFFFFFF);
        progressColor = array.getColor(5, 0xFFFF0000);

        strokeWidth = array.getDimension(6, 5);

        textColor = array.getColor(7, 0xFFFFFFFF);
        valueTextSize = array.getDimension(8, 15);
        unitTextSize = array.getDimension(2, 15);
        textOffset = array.getDimension(1, 10);

        // text attribute format: value#unit#label
        String textAttr = array.getString(3);
        if (!TextUtils.isEmpty(textAttr)) {
            // Needs at least three '#'-separated parts, otherwise all three texts stay empty; for
            // example "30#s#left" gives value "30", unit "s" and label "left".
            String[] parts = textAttr.split("#");
            if (parts.length > 2){
                valueText = parts[0];
                unitText = parts[1];
                labelText = parts[2];
            }
        }
        array.recycle();
    }


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so centreY equals centreX and the drawing assumes a square view;
        // a taller view leaves space below.
        int centreX = getWidth() / 2;
        int centreY = centreX;

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        paint.setTextSize(unitTextSize);
        float unitTextWidth = paint.measureText(unitText);

        paint.setTextSize(valueTextSize);
        float valueTextWidth = paint.measureText(valueText);

        // Centres value, a 4-pixel gap and unit as one block: with centreX 50, value width 20 and
        // unit width 12, startX is 50 - 36/2 = 32.
        float startX = centreX - (valueTextWidth + 4 + unitTextWidth)/2;
        canvas.drawText(valueText, startX, centreY - textOffset/2 , paint);

        paint.setTextSize(unitTextSize);
        canvas.drawText(unitText, startX + valueTextWidth + 4, centreY - textOffset/2 , paint);

        // Measured while the paint still has unitTextSize, so the label is drawn at the unit size.
        float labelTextWidth = paint.measureText(labelText);
        canvas.drawText(labelText, centreX - labelTextWidth/2, centreY + unitTextSize + textOffset/2  , paint);

        // Pulls the ring in by half the stroke so it stays inside the view: width 100 and stroke 5
        // give (int)(50 - 2.5) = 47.
        int radius = (int) (centreX - strokeWidth / 2);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);

        paint.setColor(progressColor);
        RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // Integer arithmetic: progress 7 of max 30 gives 2520 / 30 = 84 degrees, clockwise from
        // the top.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);

    }

    /**
     * Does not redraw or re-clamp the current progress, so call it before setOverage or
     * setProgress.
     */
    public void setMax(int max) {
        this.max = max;
    }



    /**
     * Takes the remaining seconds: with max 30, second 12 gives progress 18, shown text "12" and a
     * 216-degree arc.
     */
    public void setOverage(int second) {
        setProgress(max-second);
    }


    /**
     * Out-of-range values are clamped first: -5 becomes 0 (text shows max) and 40 becomes 30.
     * postInvalidate lets this be called off the UI thread.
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
            valueText = ""+value;
            postInvalidate();
        }
    }
}
