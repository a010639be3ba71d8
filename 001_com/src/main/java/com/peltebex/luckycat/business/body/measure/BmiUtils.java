/*
 * Turns a weight in kilograms and a height in centimetres into a BMI rounded to one decimal, then
 * sorts that BMI into four bands with inclusive upper bounds 18.4, 23.9 and 27.9. Band index i
 * selects BMI_PROMPT[i] and the matching COLOR_ constant. The same thresholds are written out
 * separately in the step adjustment, the label lookup, the view binder and the color lookup, so a
 * band change must be repeated in all four.
 */
package com.peltebex.luckycat.business.body.measure;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * BMI 计算和标签逻辑。
 */
public class BmiUtils {

    /**
     * ARGB colors with full alpha, one per band in the same order as BMI_PROMPT.
     */
    public static final int COLOR_UNDERWEIGHT = 0xFF6BB6DE;
    public static final int COLOR_NORMAL = 0xFF00C05A;
    public static final int COLOR_OVERWEIGHT = 0xFFFCAF35;
    public static final int COLOR_OBESE = 0xFFF75B5B;

    public static final String[] BMI_PROMPT = new String[]{"偏瘦", "理想", "偏胖", "肥胖"};
    /**
     * Boundaries as text, one fewer than the labels; on one-decimal BMIs, "18.5" marks the same
     * split as the bmi <= 18.4 test.
     */
    public static final String[] BMI_CONDITION = new String[]{"18.5", "24", "28"};

    /**
     * @param weight 单位：kg
     * @param height 单位：cm
     * @return bmi 值；身高为 0 时返回 0
     */
    public static float computeBmi(int weight, int height) {
        if (height == 0) {
            return 0;
        }
        float h = height;
        // Scaling by 100 * 100 is the same as dividing the weight by the height in metres squared.
        float bmi = (float) weight * 100 * 100 / h / h;
        BigDecimal bigDecimal = new BigDecimal(Double.valueOf(bmi));
        // Half up at one decimal, so 50 kg at 165 cm gives 18.365… → 18.4.
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 根据 bmi 返回步数加或减的值。
     *
     * @param bmi            bmi 值
     * @param personalAmount 当前步数（用于估算步数调整量）
     */
    public static int computeStepAdjust(float bmi, int personalAmount) {
        // One eighth of the step count, floored by the shift; for example, 8000 steps gives 1000.
        int adjustUnit = personalAmount >> 3;
        float ratio;
        // The outer bands are capped at three units: with 8000 steps this returns -3000, and the
        // last branch returns +3000.
        if (bmi <= 18.4) {
            return -adjustUnit * 3;
        } else if (bmi <= 23.9) {
            // 24 - 18.4
            ratio = (float) ((bmi - 24.0F) / 5.600000000000001);
        } else if (bmi <= 27.9) {
            ratio = (bmi - 24.0F) / 4.0F;
        } else {
            return adjustUnit * 3;
        }
        // Two units times the ratio, truncated toward zero. With 8000 steps, bmi 20 gives 2000 *
        // (-4 / 5.6) ≈ -1428 and bmi 26 gives 2000 * 0.5 = 1000; the ratio is 0 at bmi 24.
        return (int) ((adjustUnit << 1) * ratio);
    }

    /**
     * @param bmi bmi 值
     * @return 命中的标签文案
     */
    public static String getBmiLabel(float bmi) {
        if (bmi <= 18.4) {
            return BMI_PROMPT[0];
        } else if (bmi <= 23.9) {
            return BMI_PROMPT[1];
        } else if (bmi <= 27.9) {
            return BMI_PROMPT[2];
        }
        return BMI_PROMPT[3];
    }

    /**
     * 把 bmi 数值对应的文字设置到 textView 并显示。
     *
     * @param textView 目标 textView
     * @param bmi      bmi 值
     * @param applyColor true = 同时设置字色
     */
    public static void applyBmiView(TextView textView, float bmi, boolean applyColor) {
        String label;
        int color;
        if (bmi <= 18.4) {
            label = BMI_PROMPT[0];
            color = COLOR_UNDERWEIGHT;
        } else if (bmi <= 23.9) {
            label = BMI_PROMPT[1];
            color = COLOR_NORMAL;
        } else if (bmi <= 27.9) {
            label = BMI_PROMPT[2];
            color = COLOR_OVERWEIGHT;
        } else {
            label = BMI_PROMPT[3];
            color = COLOR_OBESE;
        }
        textView.setText(label);
        // The view is always made visible; without applyColor it keeps whatever text color it had.
        textView.setVisibility(View.VISIBLE);
        if (applyColor) {
            textView.setTextColor(color);
        }
    }

    public static int getBmiColor(float bmi) {
        if (bmi <= 18.4) {
            return COLOR_UNDERWEIGHT;
        } else if (bmi <= 23.9) {
            return COLOR_NORMAL;
        } else if (bmi <= 27.9) {
            return COLOR_OVERWEIGHT;
        }
        return COLOR_OBESE;
    }
}
