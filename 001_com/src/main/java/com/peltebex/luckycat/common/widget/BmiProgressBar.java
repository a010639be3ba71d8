/*
 * Moves an indicator image along a bar divided into four equal-width bands, one for each BMI
 * range: below 18.5, 18.5 to 24, 24 to 28, and 28 to 40. setBmi stores the value and asks for a
 * redraw. onDraw then maps the value linearly within its band to a horizontal translation that
 * centres the indicator on that spot. Band width is the view width divided by 4 in integer math,
 * so up to 3 px at the right end are never reached.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.luckycat.R;

public class BmiProgressBar extends LinearLayout {
    /** 当前BMI值. */
    private float bmi;

    private ImageView indicator;

    public BmiProgressBar(Context context) {
        this(context, null);
    }

    public BmiProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BmiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bmi = 0;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_bmi_pb, this);
        indicator = view.findViewById(R.id.iv_indicator);
        this.setOrientation(VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerDivision = 4;
        // Negative values are clamped to 0 in the field itself. For example, on a 400-px bar each
        // band is 100 px wide, so BMI 9.25 maps to 50 px before centring.
        if (bmi < 18.5f) {
            if (bmi < 0f) {
                bmi = 0.0f;
            }
            int devide = getWidth() / centerDivision;
            int dButton = (int) ((bmi / 18.5F) * devide);
            indicator.setTranslationX(dButton - indicator.getWidth() / 2);
        } else if (bmi < 24f) {
            int devide = getWidth() / centerDivision;
            // For example, on a 400-px bar, BMI 21.25 gives 2.75/5.5 of 100 = 50, plus the 100-px
            // first band, for 150 before centring.
            int dButton = (int) ((bmi - 18.5f) / 5.5f * devide);
            indicator.setTranslationX(dButton - indicator.getWidth() / 2 + devide);
        } else if (bmi < 28f) {
            int devide = getWidth() / centerDivision;
            int dButton = (int) ((bmi - 24.0f) / 4f * devide);
            indicator.setTranslationX(dButton - indicator.getWidth() / 2
                    + devide * 2);
        } else {
            // Values above 40 are stored as 40, which puts the indicator centre at the end of the
            // fourth band.
            if (bmi > 40f) bmi = 40f;
            int devide = getWidth() / centerDivision;
            int dButton = (int) ((bmi - 28.0f) / 12f * devide);
            indicator.setTranslationX(dButton - indicator.getWidth() / 2
                    + devide * 3);
        }
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
        postInvalidate();
    }
}
