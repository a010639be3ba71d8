/*
 * Shows a day's step count as a colored badge with a right-hand icon, picking one of three tiers
 * by comparing the real steps with the target. Each tier sets its own background, text, text color
 * and icon.
 */
package com.peltebex.luckycat.business.walk.ui.stepchart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peltebex.luckycat.R;

/**
 * <pre>
 *     desc  : 步数等级View
 * </pre>
 */
public class StepGradeView extends TextView {
    public StepGradeView(Context context) {
        super(context);
    }

    public StepGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tiers: below target; from target up to 110% of it inclusive; above that. With target 10000,
     * 9999 takes the first, 10000 to 11000 the second, 11001 the third. A target of 0 with 0 steps
     * lands in the second tier.
     */
    public void updateGrade(int targetSteps, int realSteps) {
        if (realSteps < targetSteps) {
            setBackgroundResource(R.drawable.shape_rectangle_ffffff_ffecda_17);
            setText(realSteps + "步，加油！");
            setTextColor(getResources().getColor(R.color._ff9739));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_step_record_grade3);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon's
            // bounds are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, drawable, null);
            return;
        }

        double excellent = targetSteps * 1.1;
        if (realSteps <= excellent) {
            setBackgroundResource(R.drawable.shape_rectangle_ffffff_c8f4f3_17);
            setText(realSteps + "步，优秀！");
            setTextColor(getResources().getColor(R.color._03c1b5));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_step_record_grade2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, drawable, null);
            return;
        }
        setBackgroundResource(R.drawable.shape_rectangle_ffffff_d5f2cf_17);
        setText(realSteps + "步，超棒！");
        setTextColor(getResources().getColor(R.color._61c859));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_step_record_grade1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, null, drawable, null);
    }
}
