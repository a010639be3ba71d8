/*
 * Shows a step-count history screen: a chart of daily records, plus details for the selected day
 * with an animated step count, a goal grade and progress, and distance, time and calorie values.
 * The public methods setStepGoal, setTodayWalkInfo, updateHistory and loadLocalHistory feed it
 * data. updateHistory merges today's live figures into the incoming list, caches its last seven
 * records as JSON in preferences, and replaces historyRecords; loadLocalHistory restores the
 * history from that cache. refreshChart rebuilds the chart entries for the active week or full tab
 * and mirrors them in chartRecords, so a selected chart index maps straight to a record for
 * showRecordDetail. setTodayWalkInfo has to run before updateHistory, or today's figures are not
 * merged.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.presenter.WalkHistoryPresenter;
import com.peltebex.luckycat.business.walk.ui.stepchart.StepGradeView;
import com.peltebex.luckycat.business.walk.ui.stepchart.StepProgressBar;
import com.peltebex.luckycat.business.walk.ui.stepchart.StepsRecordChartView;
import com.peltebex.luckycat.business.walk.ui.stepchart.WeekMonthSwitchView;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(WalkHistoryPresenter.class)
public class WalkDataHistoryActivity extends BaseWrapperActvity<WalkHistoryPresenter> {

    /**
     * Preferences file holding the cached history; updateHistory writes it and loadLocalHistory
     * reads it.
     */
    private static final String STEP_RECORD_PREFS = "sp_step_record";

    /**
     * Key under which the JSON array of at most seven records is stored.
     */
    private static final String STEP_RECORD_DATA_KEY = "key_step_record_data";
    /**
     * 默认目标步数
     */
    public static final int DEFAULT_STEP_GOAL = 6000;
    /**
     * Full history in list order; the chart treats the last element as today, whatever its date
     * field says.
     */
    private List<StepRecord> historyRecords = new ArrayList<>();
    /**
     * Kept index-aligned with the entries last handed to the chart, so chart position i resolves
     * to chartRecords.get(i).
     */
    private List<StepRecord> chartRecords = new ArrayList<>();
    /**
     * Built by setTodayWalkInfo and null until then; updateHistory uses it to patch or extend the
     * incoming list.
     */
    private StepRecord todayRecord;
    /**
     * Record whose details are on screen, kept so setStepGoal can redraw the grade and progress
     * without a new selection.
     */
    private StepRecord currentRecord;
    private ValueAnimator stepAnimator;
    private TextView todayStepDescText;
    private TextView todayStepText;
    private TextView stepDescText;
    private StepProgressBar stepProgressBar;
    private WeekMonthSwitchView weekMonthSwitch;
    private StepGradeView stepGradeView;
    private StepsRecordChartView stepsChartView;
    private TextView distanceText;
    private TextView timeText;
    private TextView caloriesText;

    /**
     * Replaced through setStepGoal, which maps zero or negative goals back to the default.
     */
    private int stepGoal = DEFAULT_STEP_GOAL;


    /**
     * Builds labels and step counts for the chart and fills chartRecords in the same order. The
     * week tab takes only the last seven records: with 10 records it uses indices 3 to 9. Any
     * other tab takes all of them. The last entry is always labelled "今天". If the switch is null
     * or there is no history, it returns an empty list and chartRecords is not touched.
     */
    private List<StepsRecordChartView.StepData> buildChartData() {
        List<StepsRecordChartView.StepData> ret = new ArrayList<>();
        if (CommonUtil.isNull(weekMonthSwitch)) return ret;
        if (CommonUtil.isEmpty(historyRecords)) return ret;
        if (chartRecords == null) {
            chartRecords = new ArrayList<>();
        }
        // Cleared only after the guards pass, and then refilled in step with ret, so the two lists
        // stay aligned.
        chartRecords.clear();
        // The week tab is recognised by the literal tag "type_week"; every other tag shows the
        // whole history.
        if (StringUtils2.isEqual(weekMonthSwitch.getType(), "type_week")) {
            for (int i = Math.max(historyRecords.size() - 7, 0); i < historyRecords.size(); i++) {
                StepRecord record = historyRecords.get(i);
                String date = formatShortDate(record.getDate());
                if (i == historyRecords.size() - 1) {
                    date = "今天";
                }
                ret.add(new StepsRecordChartView.StepData(date, record.getStep()));
                chartRecords.add(record);
            }
        } else {
            for (int i = 0; i < historyRecords.size(); i++) {
                StepRecord record = historyRecords.get(i);
                String date = formatShortDate(record.getDate());
                if (i == historyRecords.size() - 1) {
                    date = "今天";
                }
                ret.add(new StepsRecordChartView.StepData(date, record.getStep()));
                chartRecords.add(record);
            }
        }
        return ret;
    }

    private void refreshChart() {
        if (CommonUtil.isNull(stepsChartView)) return;
        List<StepsRecordChartView.StepData> chartData = buildChartData();
        // Preselects the final entry (today). With empty data the index passed is -1.
        stepsChartView.setData(chartData, chartData.size() - 1);
    }

    /**
     * Renders one record's details. It returns before updating currentRecord if any target view is
     * still null, for example before initView has run.
     */
    private void showRecordDetail(StepRecord record, boolean isToday) {
        if (CommonUtil.isNull(todayStepDescText) || CommonUtil.isNull(todayStepText) || CommonUtil.isNull(stepDescText)) return;
        if (CommonUtil.isNull(stepProgressBar) || CommonUtil.isNull(stepGradeView)) return;
        if (CommonUtil.isNull(distanceText) || CommonUtil.isNull(timeText) || CommonUtil.isNull(caloriesText)) return;

        currentRecord = record;

        int step = 0;
        int time = 0;
        float distance = 0.0f;
        float calories = 0.0f;
        if (!CommonUtil.isNull(currentRecord)) {
            distance = currentRecord.getDistance();
            time = currentRecord.getStepTime();
            calories = currentRecord.getCalorie();
            step = currentRecord.getStep();
        }

        // The label tells today apart from a past day; the caller sets isToday for the last chart
        // position.
        todayStepDescText.setText(isToday ? "今日步数" : "当日步数");

        animateStepCount(step);
        String stepDesc = record.getStepDesc();
        // The step description is shown only when there are steps and the text is non-empty;
        // otherwise it is GONE, though its text is still set.
        boolean isVisible = step != 0 && !CommonUtil.isEmpty(stepDesc);
        stepDescText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        stepDescText.setText(stepDesc);
        stepGradeView.updateGrade(stepGoal, step);
        stepProgressBar.setProgress(stepGoal, step);
        // 里程、时长、卡路里
        SpanBuilder distanceSpan = new SpanBuilder();
        // Distance is printed with Java's float-to-string conversion, so 1.5 shows as "1.5".
        distanceSpan.append(new TextUnit("" + distance).setTextSize(24.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        distanceSpan.append(new TextUnit(getString(R.string.walk_kilometer)).setTextSize(11.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        distanceText.setText(distanceSpan.build());

        // Formats stepTime as an hour and a minute part. Under 60 the hour stays "00" and the
        // minutes are zero-padded: 7 gives 00 and 07, and 45 gives 00 and 45. At 60 or more the
        // hour is the quotient and the minutes are the padded remainder: 125 gives 2 and 05.
        String hour = "00";
        String minute;
        if (time >= 10) {
            if (time < 60) {
                minute = time + "";
            } else {
                // The hour is not zero-padded once the time reaches an hour, so 65 minutes shows
                // as 1 and 05.
                hour = "" + time / 60;
                time = time % 60;
                if (time < 10) {
                    minute = "0" + time;
                } else {
                    minute = time + "";
                }
            }
        } else {
            minute = "0" + time;
        }

        SpanBuilder timeSpan = new SpanBuilder();
        timeSpan.append(new TextUnit("" + hour).setTextSize(20.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        timeSpan.append(new TextUnit(getString(R.string.walk_hour)).setTextSize(11.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        timeSpan.append(new TextUnit("" + minute).setTextSize(20.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        timeSpan.append(new TextUnit(getString(R.string.walk_minute)).setTextSize(11.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        timeText.setText(timeSpan.build());

        SpanBuilder calloriesSpan = new SpanBuilder();
        calloriesSpan.append(new TextUnit("" + calories).setTextSize(20.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        calloriesSpan.append(new TextUnit(getString(R.string.walk_kcal)).setTextSize(11.0F).setTextColor(Color.parseColor(
                "#ff414141")));
        caloriesText.setText(calloriesSpan.build());

    }

    /**
     * Turns a dash-separated date into month/day and drops one leading zero from each part, so a
     * month part 03 and a day part 09 become "3/9". An empty input, or one with fewer than three
     * parts, gives an empty label.
     */
    private String formatShortDate(String date) {
        if (CommonUtil.isEmpty(date)) return "";
        String[] dates = date.split("-");
        if (dates.length <= 2) return "";
        else {
            if ('0' == dates[1].charAt(0))
                dates[1] = dates[1].substring(1);
            if ('0' == dates[2].charAt(0))
                dates[2] = dates[2].substring(1);
        }
        return dates[1] + "/" + dates[2];
    }

    /**
     * 执行步数增长动画
     */
    private void animateStepCount(final int count) {
        // Reuses one animator: the first call creates it with a 1500 ms duration and an update
        // listener, and later calls cancel any running animation before restarting it.
        if (CommonUtil.isNull(todayStepText)) return;
        // A zero or negative count skips the animation and shows "0" at once, after cancelling any
        // running animation so it cannot overwrite the text.
        if (count <= 0) {
            if (stepAnimator != null) stepAnimator.cancel();
            todayStepText.setText("0");
            return;
        }
        if (stepAnimator == null) {
            stepAnimator = new ValueAnimator();
            stepAnimator.setDuration(1500);
            stepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    todayStepText.setText(String.valueOf(value));
                }
            });
        } else {
            stepAnimator.cancel();
        }
        // The count always animates up from 0 to the target, even when the previous value was
        // higher.
        stepAnimator.setIntValues(0, count);
        stepAnimator.start();
    }


    /**
     * Restores the chart from the cached JSON. An empty cache shows the "网络连接失败" toast. An
     * unparsable or empty result leaves the current history as it is. It does nothing until the
     * chart view exists.
     */
    public void loadLocalHistory() {
        if (CommonUtil.isNull(stepsChartView)) return;
        String content = CatPreferences.getString(context, STEP_RECORD_PREFS, STEP_RECORD_DATA_KEY, "");
        if (CommonUtil.isEmpty(content)) {
            ToastUtils.show(context, "网络连接失败");
            return;
        }

        List<StepRecord> records = CommonUtils.parseStepRecords(content);
        if (CommonUtil.isEmpty(records)) return;
        if (historyRecords == null) {
            historyRecords = new ArrayList<>();
        }
        historyRecords.clear();
        historyRecords.addAll(records);
        refreshChart();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleContent("步数纪录");

        todayStepDescText = findView(R.id.tv_today_step_desc);
        todayStepText = findView(R.id.tv_today_step);
        stepDescText = findView(R.id.tv_step_desc);
        stepProgressBar = findView(R.id.step_progress_bar);
        weekMonthSwitch = findView(R.id.wm_switch);
        stepGradeView = findView(R.id.step_grade_view);

        stepsChartView = findView(R.id.step_chart_view);
        distanceText = findView(R.id.tv_distance);
        timeText = findView(R.id.tv_time);
        caloriesText = findView(R.id.tv_calories);
    }

    /**
     * Converts the string fields of WalkInfo to numbers with NumberParser and stamps the result
     * with the current date in yyyy-MM-dd, the format updateHistory compares against. It does not
     * refresh any view.
     */
    public void setTodayWalkInfo(WalkInfo info) {
        if (CommonUtil.isNull(info)) return;
        todayRecord = new StepRecord();
        todayRecord.setStep(NumberParser.toInt(info.getStep()));
        todayRecord.setCalorie(NumberParser.toFloat(info.getKcal()));
        todayRecord.setDistance(NumberParser.toFloat(info.getDistance()));
        todayRecord.setStepTime(NumberParser.toInt(info.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        todayRecord.setDate(date);
    }

    /**
     * Merges today's record into the caller's list, which it modifies. If the last record has
     * today's date, only the positive fields of todayRecord overwrite it. Otherwise todayRecord is
     * appended. Then it caches the last seven records and redraws the chart.
     */
    public void updateHistory(ArrayList<StepRecord> records) {
        if (CommonUtil.isNull(stepsChartView)) return;
        if (CommonUtil.isEmpty(records)) return;
        int lastIndex = records.size() - 1;
        StepRecord record = records.get(lastIndex);
        if (!CommonUtil.isNull(todayRecord) && StringUtils2.isEqual(record.getDate(), todayRecord.getDate())) {
            // Zero values from todayRecord are treated as missing, so they never wipe the server's
            // figures.
            if (todayRecord.getStep() > 0) record.setStep(todayRecord.getStep());
            if (todayRecord.getCalorie() > 0.0f) record.setCalorie(todayRecord.getCalorie());
            if (todayRecord.getDistance() > 0.0f) record.setDistance(todayRecord.getDistance());
            if (todayRecord.getStepTime() > 0) record.setStepTime(todayRecord.getStepTime());
        } else if (!CommonUtil.isNull(todayRecord)) {
            records.add(todayRecord);
        }
        List<StepRecord> week = new ArrayList<>();
        // Keeps the newest seven records for the cache: with 12 records plus today's append, that
        // is indices 6 to 12.
        for (int i = Math.max(records.size() - 7, 0); i < records.size(); i++) {
            week.add(records.get(i));
        }

        if (!CommonUtil.isEmpty(week)) {
            String content = CommonUtils.toJson4(week);
            CatPreferences.putString(context, STEP_RECORD_PREFS, STEP_RECORD_DATA_KEY, content);
        }

        if (historyRecords == null) {
            historyRecords = new ArrayList<>();
        }
        historyRecords.clear();
        historyRecords.addAll(records);
        refreshChart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_walk_data_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These presenter calls start loading the goal and walk data.
        getPresenter().loadGoal();
        getPresenter().loadWalkInfo();
        getPresenter().ensureLoadHintManager();

        // Reports that this screen was shown.
        EventTracker.reportActivity("mop_10084", "", "show");
    }

    @Override
    protected void initListener() {
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                finishIfNeeded(true);
            }
        });

        // Maps a chart selection back to its record; the last position counts as today.
        // Out-of-range positions are ignored.
        stepsChartView.setSelectItemChagedListener(new StepsRecordChartView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (CommonUtil.isEmpty(chartRecords)) return;
                if (position < 0 || position >= chartRecords.size()) return;
                showRecordDetail(chartRecords.get(position), position == chartRecords.size() - 1);
            }
        });

        // Any tab change rebuilds the chart, which also resets the selection to the last entry.
        weekMonthSwitch.setOnTabChangeListener(new WeekMonthSwitchView.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabTag) {
                refreshChart();
            }
        });
    }

    /**
     * Stores the goal, then redraws the grade and progress only when a record is already
     * displayed; otherwise the next showRecordDetail call applies the goal.
     */
    public void setStepGoal(int goal) {
        stepGoal = goal > 0 ? goal : DEFAULT_STEP_GOAL;
        if (CommonUtil.isNull(stepProgressBar) || CommonUtil.isNull(stepGradeView)
                || CommonUtil.isNull(currentRecord)) {
            return;
        }
        stepGradeView.updateGrade(stepGoal, currentRecord.getStep());
        stepProgressBar.setProgress(stepGoal, currentRecord.getStep());
    }
}
