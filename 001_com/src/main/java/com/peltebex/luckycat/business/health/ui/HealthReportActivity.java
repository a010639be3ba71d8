/*
 * Shows a health check report screen. Setup reads the stored body measurements and fills four
 * panels: heart rate, blood pressure, breath rate and blood oxygen. Each panel gets a value label,
 * a progress position and a red or green status text, and then a mission is checked and may be
 * started. Each resume asks the presenter to load the report, and showReport fills in the score,
 * star rating, warning list and suggestion. The view fields are assigned by
 * HealthReportActivity_ViewBinding and reset by its unbind, so every update method checks them for
 * null and silently does nothing when one is missing.
 */
package com.peltebex.luckycat.business.health.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.presenter.HealthReportPresenter;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.HealthReport;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.widget.SectionProgressBar;

/**
 * 健康体检检测报告
 */
@RequiresPresenter(HealthReportPresenter.class)
public class HealthReportActivity extends BaseWrapperActvity<HealthReportPresenter> {

    /**
     * Filled by HealthReportActivity_ViewBinding from R.id.tv_heart_rate; like every view field
     * below, it is null before binding and set back to null by unbind.
     */
    protected TextView tvHeartRate;

    protected TextView tvHeartState;

    protected SectionProgressBar spbHeartRate;

    protected TextView tvBloodPressure;

    protected TextView tvBloodPressureState;

    protected SectionProgressBar spbShrinkPressure;

    protected SectionProgressBar spbDiastolicPressure;

    protected TextView tvBreathRate;

    protected TextView tvBreathRateState;

    protected SectionProgressBar spbBreathRate;

    protected TextView tvBloodOxygen;

    protected TextView tvBloodOxygenState;

    protected SectionProgressBar spbBloodOxygen;

    protected TextView tvRedetect;

    protected LinearLayout llWarning;

    protected TextView tvScore;

    protected RatingBar rtbStar;

    /**
     * Warning list shown inside llWarning; showReport hands it report.getReport().
     */
    protected HealthWarningView hwv;

    protected TextView tvSuggest;


    //需要部分低了、正常、高了的进度
    private int toProgress(int value, int low, int high) {
        // Maps a value onto 0 to 100 so that the normal range [low, high] is the middle third: the
        // scale runs one normal-width below low to one normal-width above high. For heart rate
        // (65, 95) the width is 30, so min is 35 and max is 125; 80 gives (80-35)*100/90 = 50,
        // while 65 gives 33 and 95 gives 66 after integer division.
        int normalDiff = high - low;
        int min = low - normalDiff;
        int max = high + normalDiff;
        // Clamping keeps the result within 0 to 100; a heart rate of 200 is treated as 125 and
        // maps to 100.
        if (value < min) {
            value = min;
        }
        if (value > max) {
            value = max;
        }
        return (value - min) * 100 / (max - min);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setTitleBackIconRes(R.drawable.ic_black_back);
        this.setTitleContent(getResources().getString(R.string.health_report_title));
    }

    private void updateBloodPressure(String shrinkValue, String diastolicValue) {
        if (CommonUtil.isBlank(shrinkValue)
                || CommonUtil.isBlank(diastolicValue)
                || CommonUtil.isNull(tvBloodPressure)
                || CommonUtil.isNull(tvBloodPressureState)
                || CommonUtil.isNull(spbShrinkPressure)
                || CommonUtil.isNull(spbDiastolicPressure)) {
            return;
        }
        // The label shows the raw strings exactly as given, before any parsing.
        tvBloodPressure.setText(shrinkValue + "/" + diastolicValue + "mmHg");
        int shrinkPressure = NumberParser.parseInt(shrinkValue);
        // Systolic normal band 95 to 135 has width 40, so the scale is 55 to 175 and 120 maps to
        // (120-55)*100/120 = 54.
        int shrinkProgress = toProgress(shrinkPressure, 95, 135);
        spbShrinkPressure.setCurrentProgress(shrinkProgress);

        int shrinkDiastolic = NumberParser.parseInt(diastolicValue);
        int diastolicProgress = toProgress(shrinkDiastolic, 65, 85);
        spbDiastolicPressure.setCurrentProgress(diastolicProgress);

        // Red is set first and only the normal branch switches it to green, so both abnormal texts
        // are shown in red.
        tvBloodPressureState.setTextColor(getResources().getColor(R.color._ff4d4d));
        // Both readings must be out of range together: 140/80 passes neither test and is shown as
        // 正常.
        if (shrinkPressure > 135 && shrinkDiastolic > 85) {
            tvBloodPressureState.setText("高血压");
        } else if (shrinkPressure < 95 && shrinkDiastolic < 65) {
            tvBloodPressureState.setText("低血压");
        } else {
            tvBloodPressureState.setText("正常");
            tvBloodPressureState.setTextColor(getResources().getColor(R.color._0dae6f));
        }
    }

    private void updateHeartRate(String rateValue) {
        if (CommonUtil.isBlank(rateValue)
                || CommonUtil.isNull(tvHeartRate)
                || CommonUtil.isNull(tvHeartState)
                || CommonUtil.isNull(spbHeartRate)) {
            return;
        }
        tvHeartRate.setText(rateValue + "BPM");
        int value = NumberParser.parseInt(rateValue);
        int progress = toProgress(value, 65, 95);
        spbHeartRate.setCurrentProgress(progress);

        tvHeartState.setTextColor(getResources().getColor(R.color._ff4d4d));
        // Both bounds count as normal, so 65 and 95 show 正常.
        if (value > 95) {
            tvHeartState.setText("心动过速");
        } else if (value < 65) {
            tvHeartState.setText("心动过缓");
        } else {
            tvHeartState.setText("正常");
            tvHeartState.setTextColor(getResources().getColor(R.color._0dae6f));
        }
    }

    private void updateBreathRate(String breathRate) {
        if (CommonUtil.isBlank(breathRate)
                || CommonUtil.isNull(tvBreathRate)
                || CommonUtil.isNull(tvBreathRateState)
                || CommonUtil.isNull(spbBreathRate)) {
            return;
        }
        tvBreathRate.setText(breathRate + "次/分钟");
        int value = NumberParser.parseInt(breathRate);
        // Breath normal band 14 to 18 gives a scale of 10 to 22, so 16 maps to (16-10)*100/12 =
        // 50.
        int progress = toProgress(value, 14, 18);
        spbBreathRate.setCurrentProgress(progress);
        tvBreathRateState.setTextColor(getResources().getColor(R.color._ff4d4d));
        if (value > 18) {
            tvBreathRateState.setText("呼吸过速");
        } else if (value < 14) {
            tvBreathRateState.setText("呼吸过缓");
        } else {
            tvBreathRateState.setText("正常");
            tvBreathRateState.setTextColor(getResources().getColor(R.color._0dae6f));
        }
    }

    private void updateBloodOxygen(String bloodOxygen) {
        if (CommonUtil.isBlank(bloodOxygen)
                || CommonUtil.isNull(tvBloodOxygen)
                || CommonUtil.isNull(tvBloodOxygenState)
                || CommonUtil.isNull(spbBloodOxygen)) {
            return;
        }
        tvBloodOxygen.setText(bloodOxygen + "%");
        int value = NumberParser.parseInt(bloodOxygen);

        // The scale runs 85 to 100, so 97 maps to (97-85)*100/15 = 80.
        int progress = toProgress(value, 90, 95);
        spbBloodOxygen.setCurrentProgress(progress);

        // The status uses 95 as its only threshold, which is the top of the bar's middle band: 93
        // shows 缺氧, and 95 or more shows 正常.
        if (value < 95) {
            tvBloodOxygenState.setText("缺氧");
            tvBloodOxygenState.setTextColor(getResources().getColor(R.color._ff4d4d));
        } else {
            tvBloodOxygenState.setText("正常");
            tvBloodOxygenState.setTextColor(getResources().getColor(R.color._0dae6f));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The show event is reported before the body check, so it is sent even when no body data
        // exists.
        EventTracker.reportActivity("mop_10088", "", "show");

        // If no body is stored, the panels keep their layout defaults and the mission check below
        // is skipped too.
        Body body = BodyInfoManager.getInstance().getBody(this);
        if (CommonUtil.isNull(body)) {
            return;
        }
        updateHeartRate(body.getHeartRate());
        updateBloodPressure(body.getShrinkPressure(), body.getDiastolicPressure());
        updateBreathRate(body.getBreathRate());
        updateBloodOxygen(body.getBloodOxygen());

        // The task is started only when the callback reports isOverdue as false.
        MissionUtils.checkMissionCompleted(this, "200000140", new MissionUtils.ResultCallback() {
            @Override
            public void onResult(boolean isOverdue) {
                if (!isOverdue) {
                    MissionUtils.startTask(HealthReportActivity.this, "200000140");
                }
            }
        });
    }

    /**
     * Maps a letter grade to stars: S gives 5, A 4, B 3, C 2 and F 1, and any other non-blank
     * level gives 0.
     */
    private void updateRatingStars(String level) {
        // A blank level leaves the rating bar at its previous value instead of 0.
        if (CommonUtil.isNull(rtbStar) || CommonUtil.isBlank(level)) {
            return;
        }
        float starCount = 0.0f;
        if (StringUtils2.equals(level, "S")) {
            starCount = 5.0f;
        } else if (StringUtils2.equals(level, "A")) {
            starCount = 4.0f;
        } else if (StringUtils2.equals(level, "B")) {
            starCount = 3.0f;
        } else if (StringUtils2.equals(level, "C")) {
            starCount = 2.0f;
        } else if (StringUtils2.equals(level, "F")) {
            starCount = 1.0f;
        }
        rtbStar.setRating(starCount);
    }


    @Override
    protected void initListener() {
        if (CommonUtil.isNull(tvRedetect)) {
            return;
        }
        tvRedetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view goes to TrackMethodHook.onClick before the redetect click event
                // is reported.
                TrackMethodHook.onClick(v);
                EventTracker.reportActivity("mop_10089", "", "click");
                // Redetect only calls the presenter's ensureLoadHintManager; everything after that
                // is handled by the presenter.
                getPresenter().ensureLoadHintManager();
            }
        });
    }

    /**
     * Fills the report summary; returns without changes if the report, or any of the four views it
     * writes to directly, is null.
     */
    public void showReport(HealthReport report) {
        if (CommonUtil.isNull(report)
                || CommonUtil.isNull(tvScore)
                || CommonUtil.isNull(llWarning)
                || CommonUtil.isNull(hwv)
                || CommonUtil.isNull(tvSuggest)) {
            return;
        }
        // The warning block and suggestion only become visible here, once a report has arrived.
        llWarning.setVisibility(View.VISIBLE);
        tvSuggest.setVisibility(View.VISIBLE);
        updateRatingStars(report.getLevel());
        // A null score is shown as "--".
        tvScore.setText(CommonUtil.isNull(report.getScore()) ? "--" : report.getScore());
        hwv.setData(report.getReport());
        //更新建议
        Type suggest = report.getSuggest();
        // With no suggestion, tvSuggest is still made visible but keeps whatever text it already
        // had.
        if (!CommonUtil.isNull(suggest)) {
            SpanBuilder adSpan = new SpanBuilder();
            // Builds the suggestion as a green title, two spaces, then the description in default
            // style.
            adSpan.append(
                    new TextUnit(suggest.getTitle()).setTextColor(getResources().getColor(R.color._0dae6f))
            ).append("  ").append(
                    new TextUnit(suggest.getDesc())
            );
            tvSuggest.setText(adSpan.build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests the report again.
        getPresenter().loadReport();
    }

}
