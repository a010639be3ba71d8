/*
 * Shows the daily step goal that TargetStepPresenter pushes in through showTargetStep after
 * ensureLoadHintManager, and a tap on the goal row asks the presenter for the picker.
 * showTargetStep prints the goal, or the unset text when the goal does not parse to a positive
 * number. It then bases a suggestion on the BMI that BodyInfoManager has stored, using
 * DEFAULT_GOAL as the base when no goal is set.
 */
package com.peltebex.luckycat.business.body.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.body.measure.BmiUtils;
import com.peltebex.luckycat.business.body.measure.TargetStepPresenter;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Body;

/**
 * 目标步数: the daily step goal, changed through a picker, with a goal suggested from the BMI of the
 * stored body data.
 */
@RequiresPresenter(TargetStepPresenter.class)
public class TargetStepActivity extends BaseWrapperActvity<TargetStepPresenter> {

    /** Goal used when none is set, as in the pickers. */
    private static final int DEFAULT_GOAL = 6000;

    private TextView stepText;
    private TextView suggestText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_target_step;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getString(R.string.target_step_title));
        setTitleBackIconRes(R.drawable.ic_black_back);
        stepText = (TextView) findView(R.id.tv_target_step);
        suggestText = (TextView) findView(R.id.tv_target_step_suggest);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getPresenter().ensureLoadHintManager();
    }

    @Override
    protected void initListener() {
        findView(R.id.ll_target_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showStepPicker();
            }
        });
    }

    /**
     * Shows the goal and the goal suggested for the user's BMI.
     */
    public void showTargetStep(String step) {
        // Any string that parses to 0 or less counts as no goal.
        int goal = NumberParser.parseInt(step);
        stepText.setText(goal > 0 ? String.valueOf(goal) : getString(R.string.target_step_unset));
        // For example, step "8000" uses 8000 as the base and an unset goal uses 6000; the
        // suggestion is base + computeStepAdjust(bmi, base).
        int suggested = suggestedGoal(goal > 0 ? goal : DEFAULT_GOAL);
        // A suggestion of 0 or less, which includes every case with no stored BMI, hides the line
        // instead of showing a non-positive goal.
        if (suggested > 0) {
            suggestText.setVisibility(View.VISIBLE);
            suggestText.setText(getString(R.string.target_step_suggest, suggested));
        } else {
            suggestText.setVisibility(View.GONE);
        }
    }

    /**
     * The goal adjusted by BmiUtils.computeStepAdjust for the stored BMI, or 0 without a BMI.
     */
    private int suggestedGoal(int goal) {
        // The stored body is read again on each call, so a BMI changed elsewhere shows up the next
        // time showTargetStep runs.
        Body body = BodyInfoManager.getInstance().getBody(this);
        float bmi = body == null ? 0f : NumberParser.parseFloat(body.getBmi());
        // A missing body, a missing BMI or one that parses to 0 or less all mean no suggestion.
        if (bmi <= 0f) {
            return 0;
        }
        return goal + BmiUtils.computeStepAdjust(bmi, goal);
    }
}
