/*
 * A three-segment bar with two gap labels and an indicator image, inflated from a layout and
 * configured from XML attributes. The constructor looks up the child views before readAttributes
 * colours, labels and weights them, so that order must stay. setCurrentProgress stores the
 * progress and requests a redraw. onDraw clamps the progress to 0..maxProgress and slides the
 * indicator to the matching x position.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.c.b;
import com.peltebex.luckycat.R;

/**
 * 自定义分段进度条
 */
public class SectionProgressBar extends LinearLayout {

    private int section1Color;
    private int section2Color;
    private int section3Color;

    private String section1Text;
    private String section2Text;
    private String section3Text;

    private String gapText1;
    private String gapText2;

    private int maxProgress;
    // 当前进度
    private int currentProgress;

    private float section1Weight;
    private float section2Weight;
    private float section3Weight;

    private TextView section1View;
    private TextView section2View;
    private TextView section3View;

    private TextView gapView1;
    private TextView gapView2;

    private ImageView indicator;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.view_section_pb, this);
        section1View = view.findViewById(R.id.tv_section_1);
        section2View = view.findViewById(R.id.tv_section_2);
        section3View = view.findViewById(R.id.tv_section_3);

        gapView1 = view.findViewById(R.id.tv_gap_1);
        gapView2 = view.findViewById(R.id.tv_gap_2);

        indicator = view.findViewById(R.id.iv_indicator);

        setOrientation(LinearLayout.VERTICAL);
        // LinearLayout skips onDraw by default; clearing this flag makes onDraw run, so the
        // indicator is repositioned on each redraw.
        setWillNotDraw(false);
        readAttributes(context, attrs);
    }


    /**
     * Builds a filled shape whose corner radii run clockwise from the top-left. Each radius is
     * written twice because setCornerRadii takes an x and a y value per corner, eight floats in
     * all.
     */
    private GradientDrawable createSectionDrawable(int color, int leftTopX,
                                                   int rightTopX, int rightBottomX,
                                                   int leftBottomX){
        GradientDrawable drawable = new GradientDrawable();
        float[] cornerRadius = new float[8];
        cornerRadius[0] = cornerRadius[1] = leftTopX;
        cornerRadius[2]= cornerRadius[3] =rightTopX;
        cornerRadius[4] = cornerRadius[5] = rightBottomX;
        cornerRadius[6] = cornerRadius[7] = leftBottomX;

        drawable.setCornerRadii(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }


    private void readAttributes(Context context, AttributeSet attributeSet){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SectionProgressBar);

        // Values are read by fixed styleable index. Each colour falls back to a colour resource
        // and each weight to 1, so three unset weights split the width equally.
        section1Color = typedArray.getColor(4, context.getResources().getColor(R.color._9a81f1));
        section2Color = typedArray.getColor(0, context.getResources().getColor(R.color._1ccf89));
        section3Color = typedArray.getColor(11, context.getResources().getColor(R.color._ff4d4d));

        section1Text = typedArray.getString(5);
        section2Text = typedArray.getString(1);
        section3Text = typedArray.getString(12);

        gapText1 = typedArray.getString(2);
        gapText2 = typedArray.getString(3);

        maxProgress = typedArray.getInt(6, 100);
        currentProgress = typedArray.getInt(7, 0);

        section1Weight = typedArray.getFloat(8, 1f);
        section2Weight = typedArray.getFloat(9, 1f);
        section3Weight = typedArray.getFloat(10, 1f);

        // Only the outer corners are rounded, with radius b.a(8.0F): the left pair on the first
        // segment and the right pair on the third. The middle segment stays a plain rectangle, so
        // the three join into one rounded bar.
        section1View.setBackgroundDrawable(createSectionDrawable(section1Color, b.a(8.0F), 0 , 0, b.a(8.0F)));
        section2View.setBackgroundColor(section2Color);
        section3View.setBackgroundDrawable(createSectionDrawable(section3Color, 0 , b.a(8.0F) , b.a(8.0F) , 0));

        // A null or empty text leaves whatever the inflated layout already shows.
        if(!CommonUtil.isEmpty(section1Text)){
            section1View.setText(section1Text);
        }

        if(!CommonUtil.isEmpty(section2Text)){
            section2View.setText(section2Text);
        }

        if(!CommonUtil.isEmpty(section3Text)){
            section3View.setText(section3Text);
        }

        if(!CommonUtil.isEmpty(gapText1)){
            gapView1.setText(gapText1);
        }

        if(!CommonUtil.isEmpty(gapText2)){
            gapView2.setText(gapText2);
        }

        // A new weight takes effect only once the params are set back on the view.
        LayoutParams layoutParams1 = (LayoutParams) section1View.getLayoutParams();
        layoutParams1.weight = section1Weight;
        section1View.setLayoutParams(layoutParams1);

        LayoutParams layoutParams2 = (LayoutParams) section2View.getLayoutParams();
        layoutParams2.weight = section2Weight;
        section2View.setLayoutParams(layoutParams2);

        LayoutParams layoutParams3 = (LayoutParams) section3View.getLayoutParams();
        layoutParams3.weight = section3Weight;
        section3View.setLayoutParams(layoutParams3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int measureWidth = getWidth();
        // Clamping writes back into the field, so an out-of-range value from setCurrentProgress is
        // replaced by the nearest bound.
        if(currentProgress > maxProgress){
            currentProgress = maxProgress;
        }

        if(currentProgress < 0){
            currentProgress = 0;
        }

        // Example: progress 30 of 100 on a 400-pixel bar gives 120. A 24-pixel indicator is then
        // shifted to 120 - 12 = 108, which centres it on that point; the half width uses integer
        // division.
        float progressWidth = currentProgress * 1f / maxProgress * measureWidth;

        indicator.setTranslationX(progressWidth - indicator.getWidth() / 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * There is no range check here, because onDraw clamps the value on the next draw.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }

}
