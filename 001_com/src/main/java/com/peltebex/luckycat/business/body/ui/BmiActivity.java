/*
 * Shows a BMI handed over by the launching screen as a string extra. initView looks up the three
 * views first, so initData can parse the extra, colour the value and label through BmiUtils, and
 * rebuild the band list with one TextView per BMI_PROMPT entry. The band whose prompt equals
 * BmiUtils.getBmiLabel for the value is drawn in the BMI's colour at 16sp, and the others are grey
 * at 14sp. bandRange turns BMI_CONDITION into the limit text of each row.
 */
package com.peltebex.luckycat.business.body.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.body.measure.BmiFragment;
import com.peltebex.luckycat.business.body.measure.BmiUtils;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * BMI page: the user's BMI (the "bmi" extra), its band in the band's colour, and the four bands
 * with their limits, the user's band marked.
 */
@RequiresPresenter(BmiFragment.class)
public class BmiActivity extends BaseWrapperActvity<BmiFragment> {

    public static final String KEY_BMI = "bmi";

    private TextView valueText;
    private TextView labelText;
    private LinearLayout bandLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getString(R.string.bmi_title));
        setTitleBackIconRes(R.drawable.ic_black_back);
        valueText = (TextView) findView(R.id.tv_bmi_value);
        labelText = (TextView) findView(R.id.tv_bmi_label);
        bandLayout = (LinearLayout) findView(R.id.ll_bmi_bands);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra is read with getStringExtra, so callers must put the BMI as a String under
        // KEY_BMI; a float extra under that key reads as null here.
        float bmi = NumberParser.parseFloat(getIntent().getStringExtra(KEY_BMI));
        valueText.setText(String.valueOf(bmi));
        valueText.setTextColor(BmiUtils.getBmiColor(bmi));
        BmiUtils.applyBmiView(labelText, bmi, true);
        String label = BmiUtils.getBmiLabel(bmi);
        // Clearing first keeps a repeated initData from appending a second set of band rows.
        bandLayout.removeAllViews();
        for (int i = 0; i < BmiUtils.BMI_PROMPT.length; i++) {
            TextView band = new TextView(this);
            band.setText(getString(R.string.bmi_band, BmiUtils.BMI_PROMPT[i], bandRange(i)));
            // Rows are matched by their text, so BMI_PROMPT entries must equal the strings
            // getBmiLabel returns exactly, or no row is highlighted.
            boolean mine = BmiUtils.BMI_PROMPT[i].equals(label);
            band.setTextColor(mine ? BmiUtils.getBmiColor(bmi) : getResources().getColor(R.color._999999));
            band.setTextSize(mine ? 16f : 14f);
            bandLayout.addView(band);
        }
    }

    /**
     * The limits of band i, from BMI_CONDITION: "< 18.5", "18.5 - 24", "24 - 28", ">= 28".
     */
    private String bandRange(int i) {
        // BMI_PROMPT needs one more entry than BMI_CONDITION. With three limits and four prompts,
        // i=0 reads limits[0], i=1 and i=2 read neighbouring limits, and i=3 reaches the last
        // branch; any further prompt would also get ">= " and the last limit.
        String[] limits = BmiUtils.BMI_CONDITION;
        if (i == 0) {
            return "< " + limits[0];
        }
        if (i >= limits.length) {
            return ">= " + limits[limits.length - 1];
        }
        return limits[i - 1] + " - " + limits[i];
    }

    @Override
    protected void initListener() {
    }
}
