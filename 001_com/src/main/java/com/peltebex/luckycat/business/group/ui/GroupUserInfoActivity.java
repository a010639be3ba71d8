/*
 * Shows a group member's profile from a RankInfo passed in the intent: avatar, name, sex and
 * location, like count, the member's group card, and a step chart with distance, duration and
 * calories. initData reads the extra, closes the screen when it is missing, and renders it.
 * showGroupInfo and setRecords are public entry points that take the group and the step records
 * from outside. setRecords copies the records, and refreshChart rebuilds the chart from them by
 * the week/month switch. It keeps selectedRecords aligned index by index with the chart bars, so a
 * bar selection maps back to a record for showRecord. The like button goes to the presenter, and
 * the group card opens the group detail page.
 */
package com.peltebex.luckycat.business.group.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpanBuild;
import com.melrivik.core.common.widget.simplifyspan.unit.SpecialTextUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.group.presenter.GroupUserInfoPresenter;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.ui.stepchart.StepGradeView;
import com.peltebex.luckycat.business.walk.ui.stepchart.StepsRecordChartView;
import com.peltebex.luckycat.business.walk.ui.stepchart.WeekMonthSwitchView;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 组队用户信息
 */
@RequiresPresenter(GroupUserInfoPresenter.class)
public class GroupUserInfoActivity extends BaseWrapperActvity<GroupUserInfoPresenter> {

    /**
     * Intent extra key under which the caller passes the Parcelable RankInfo.
     */
    public static final String EXTRA_USER_INFO = "user_info";
    private CircleImageView headImage; // 头像
    private TextView nameText; // 昵称
    private TextView locationText; // 定位
    private TextView likeText; // 点赞
    private ConstraintLayout groupLayout; // 组队整体布局
    private CircleImageView groupHeadImage; // 组队头像
    private TextView groupNameText; // 组队名称
    private TextView groupDescText; // 组队描述
    private TextView groupStepText; // 组队步数
    private WeekMonthSwitchView switchView; // 切换
    private TextView currentStepText; // 当前一周走步、当前一月走步
    private StepGradeView gradeView; // 达成等级
    private StepsRecordChartView chartView; // 表
    private TextView distanceText; // 距离
    private TextView timeText; // 时间
    private TextView caloriesText; // 卡路里

    /**
     * The member shown on this screen. It is also handed to the presenter when the like button is
     * tapped.
     */
    private RankInfo rankInfo;
    private GroupInfo groupInfo;
    /**
     * Full record list copied in by setRecords. selectedRecords holds the part currently charted,
     * in bar order.
     */
    private List<StepRecord> records = new ArrayList<>();
    private List<StepRecord> selectedRecords = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headImage = findView(R.id.civ_head);
        nameText = findView(R.id.tv_name);
        locationText = findView(R.id.tv_location);
        likeText = findView(R.id.tv_like);
        groupLayout = findView(R.id.cl_group);
        groupHeadImage = findView(R.id.civ_group_head);
        groupNameText = findView(R.id.tv_group_name);
        groupDescText = findView(R.id.tv_group_desc);
        groupStepText = findView(R.id.tv_group_step);
        switchView = findView(R.id.wm_switch);
        currentStepText = findView(R.id.tv_current_step);
        gradeView = findView(R.id.step_grade_view);
        chartView = findView(R.id.step_chart_view);
        distanceText = findView(R.id.tv_distance);
        timeText = findView(R.id.tv_time);
        caloriesText = findView(R.id.tv_calories);
        setBackIcon(R.drawable.ic_black_back);
        setTitleRes(R.string.group_user_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            rankInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        }
        if (ObjectUtils.isEmpty(rankInfo)) {
            // Without a RankInfo there is nothing to show, so the screen closes.
            finishIfNeeded(true);
            return;
        }
        getPresenter().ensureLoadHintManager();
        showRankInfo(rankInfo);
        // 上报
        if (!StringUtils2.isEqual(rankInfo.getUserId(), UserManager.getInstance().getAccId())) {
            // Reached only when the shown member is not the signed-in account.
            EventTracker.reportActivity("mop_104945", "", "show");
        }
    }

    @Override
    protected void initListener() {
        // 图上选中
        chartView.setSelectItemChagedListener(new StepsRecordChartView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index points into selectedRecords, which buildChartItems filled in bar
                // order. The last bar counts as today.
                if (!ObjectUtils.isEmpty(selectedRecords) && index >= 0 && index < selectedRecords.size()) {
                    showRecord(selectedRecords.get(index), index == (selectedRecords.size() - 1));
                }
            }
        });
        // 周月切换
        switchView.setOnTabChangeListener(new WeekMonthSwitchView.OnTabChangeListener() {
            @Override
            public void onTabChanged(String type) {
                // buildChartItems reads the switch type itself, so a redraw is all that is needed
                // here.
                refreshChart();
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // groupInfo stays null until showGroupInfo supplies one, so taps before that do
                // nothing.
                if (ObjectUtils.isEmpty(groupInfo)) {
                    return;
                }
                EventTracker.reportActivity("mop_104946", "", "click");
                IntentNavigator.openGroupInfo(context, groupInfo);
            }
        });

        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                getPresenter().toggleLike(rankInfo, likeText);
            }
        });

    }

    public String applyTheme() {
        // Returns the member's user id, or an empty string before a RankInfo is set.
        return ObjectUtils.isEmpty(rankInfo) ? "" : rankInfo.getUserId();
    }

    /**
     * 展示成员信息
     */
    public void showRankInfo(RankInfo rankInfo) {
        if (ObjectUtils.isEmpty(rankInfo)) {
            return;
        }
        // If the views are not bound yet, nothing is drawn and the given info is not stored
        // either.
        if (ObjectUtils.isEmpty(headImage)) {
            return;
        }
        this.rankInfo = rankInfo;
        String headUrl = rankInfo.getFigureUrl();
        if (ObjectUtils.isBlank(headUrl)) {
            // A blank avatar URL falls back to a fixed default image URL.
            headUrl = "https://static.example/images/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.loadImage(context, headImage, headUrl, R.drawable.ic_default_user_head);
        nameText.setText(rankInfo.getNickName());
        // Sex code "1" and "2" map to the two labels, and any other value leaves sex empty. sex
        // only appears in the location text, which is left unchanged when the province is blank.
        String sex = "";
        if (StringUtils2.isEqual(rankInfo.getSex(), "1")) {
            sex = "男";
        } else if (StringUtils2.isEqual(rankInfo.getSex(), "2")) {
            sex = "女";
        }
        // 定位
        if (!ObjectUtils.isBlank(rankInfo.getProvince())) {
            // When province and city are equal, the name is shown once and an empty string fills
            // the third format argument.
            if (StringUtils2.isEqual(rankInfo.getProvince(), rankInfo.getCity())) {
                // 只展示市级即可
                locationText.setText(String.format(context.getString(R.string.group_user_location), sex, rankInfo.getCity(), ""));
            } else {
                // 展示省和市
                locationText.setText(String.format(context.getString(R.string.group_user_location), sex, rankInfo.getProvince(), rankInfo.getCity()));
            }
        }

        // 点赞
        likeText.setSelected(rankInfo.isLiked());
        // The like count string is parsed to a number and passed through formatWan before display.
        likeText.setText(CommonUtils.formatWan(NumberParser.parse(rankInfo.getLikeNum())));
    }

    /**
     * 展示组队信息
     */
    public void showGroupInfo(GroupInfo groupInfo) {
        // Stored before the view checks, so the card click handler sees the latest value even when
        // the card ends up hidden.
        this.groupInfo = groupInfo;
        if (ObjectUtils.isEmpty(groupLayout) || ObjectUtils.isEmpty(groupHeadImage)) {
            return;
        }
        // A missing group, or one where isSelfGroup() is true, hides the card.
        if (ObjectUtils.isEmpty(groupInfo) || groupInfo.isSelfGroup()) {
            groupLayout.setVisibility(View.GONE);
            return;
        }
        groupLayout.setVisibility(View.VISIBLE);

        String headUrl = groupInfo.getGroupGroupAvr();
        if (ObjectUtils.isBlank(headUrl)) {
            headUrl = "https://static.example/images/16897242e31d96dbb2ddda673fac9420.png";
        }
        ImageLoader.loadImage(context, groupHeadImage, headUrl, R.drawable.ic_default_user_head);
        groupNameText.setText(groupInfo.getGroupName());
        // Member count and step goal appear as numbers in one color, with labels in another.
        SimplifySpanBuild desBuilder = new SimplifySpanBuild();
        desBuilder.append(new SpecialTextUnit("成员:").setTextColor(context.getResources().getColor(R.color._989898)));
        desBuilder.append(new SpecialTextUnit(groupInfo.getGroupUsersCount()).setTextColor(context.getResources().getColor(R.color._f19e61)));
        desBuilder.append(new SpecialTextUnit("人    目标:").setTextColor(context.getResources().getColor(R.color._989898)));
        desBuilder.append(new SpecialTextUnit(groupInfo.getTotalStep()).setTextColor(context.getResources().getColor(R.color._f19e61)));
        desBuilder.append(new SpecialTextUnit("步").setTextColor(context.getResources().getColor(R.color._989898)));
        groupDescText.setText(desBuilder.build());

        // Total steps are parsed, passed through formatWanShort and put into the rank_step format.
        groupStepText.setText(String.format(context.getString(R.string.rank_step), CommonUtils.formatWanShort(NumberParser.parse(groupInfo.getTotalStep()))));

        // 上报
        EventTracker.reportActivity("mop_104946", "", "show");
    }

    /**
     * 设置运动数据
     */
    public void setRecords(ArrayList<StepRecord> records) {
        if (ObjectUtils.isEmpty(chartView)) {
            return;
        }
        // A null or empty list keeps the previous records and chart as they were.
        if (ObjectUtils.isEmpty(records)) {
            return;
        }
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        // Copies into this activity's own list, so later changes to the caller's list do not touch
        // the chart.
        this.records.clear();
        this.records.addAll(records);
        refreshChart();
    }

    /**
     * 展示运动信息
     */
    private void showRecord(StepRecord record, boolean isToday) {
        if (ObjectUtils.isEmpty(gradeView) || ObjectUtils.isEmpty(distanceText) || ObjectUtils.isEmpty(timeText) || ObjectUtils.isEmpty(caloriesText)) {
            return;
        }
        // A null record shows zero in every field.
        float distance = 0;
        int time = 0;
        float cal = 0;
        int step = 0;
        if (!ObjectUtils.isEmpty(record)) {
            distance = record.getDistance();
            time = record.getStepTime();
            cal = record.getCalorie();
            step = record.getStep();
        }

        currentStepText.setText(String.format(context.getString(R.string.rank_step), String.valueOf(step)));
        // 展示数据
        SimplifySpanBuild build = new SimplifySpanBuild();
        // distance is a float and prints as Java float text, so 1.5 shows as 1.5 and 2 shows as
        // 2.0.
        build.append(new SpecialTextUnit("" + distance).setTextSize(24).setTextColor(Color.parseColor("#ff414141")));
        build.append(new SpecialTextUnit(getString(R.string.walk_kilometer)).setTextSize(11).setTextColor(Color.parseColor("#ff414141")));
        distanceText.setText(build.build());

        // 时长以分钟计, 拆成小时和分钟
        String hour = "00";
        String minute;
        // Under 10 minutes, the hour is 00 and the minutes get a leading zero (7 gives 00 and 07).
        // From 10 to 59 the minutes show as they are (45 gives 00 and 45). From 60 up, the hour is
        // time / 60 with no padding and the minutes are padded (125 gives 2 and 05).
        if (time >= 10) {
            if (time < 60) {
                minute = time + "";
            } else {
                hour = "" + time / 60;
                if ((time % 60) < 10) {
                    minute = "0" + (time % 60);
                } else {
                    minute = (time % 60) + "";
                }
            }
        } else {
            minute = "0" + time;
        }
        SimplifySpanBuild timeBuilder = new SimplifySpanBuild();
        timeBuilder.append(new SpecialTextUnit("" + hour).setTextSize(20).setTextColor(Color.parseColor("#ff414141")));
        timeBuilder.append(new SpecialTextUnit(getString(R.string.walk_hour)).setTextSize(11).setTextColor(Color.parseColor("#ff414141")));
        timeBuilder.append(new SpecialTextUnit("" + minute).setTextSize(20).setTextColor(Color.parseColor("#ff414141")));
        timeBuilder.append(new SpecialTextUnit(getString(R.string.walk_minute)).setTextSize(11).setTextColor(Color.parseColor("#ff414141")));
        timeText.setText(timeBuilder.build());

        SimplifySpanBuild caloriesBuilder = new SimplifySpanBuild();
        caloriesBuilder.append(new SpecialTextUnit("" + cal).setTextSize(20).setTextColor(Color.parseColor("#ff414141")));
        caloriesBuilder.append(new SpecialTextUnit(getString(R.string.walk_kcal)).setTextSize(11).setTextColor(Color.parseColor("#ff414141")));
        caloriesText.setText(caloriesBuilder.build());

    }

    /**
     * 刷新图表
     */
    private void refreshChart() {
        if (ObjectUtils.isEmpty(chartView)) {
            return;
        }
        List<StepsRecordChartView.StepData> data = buildChartItems();
        // The last bar is selected at first, and with no data this index is -1.
        chartView.setData(data, data.size() - 1);
    }

    private List<StepsRecordChartView.StepData> buildChartItems() {
        List<StepsRecordChartView.StepData> result = new ArrayList<>();
        if (ObjectUtils.isEmpty(switchView) || ObjectUtils.isEmpty(records)) {
            return result;
        }
        // 置空
        if (selectedRecords == null) {
            selectedRecords = new ArrayList<>();
        }
        // Rebuilt together with result, so bar i always refers to selectedRecords.get(i).
        selectedRecords.clear();
        /**
         * 分情况
         * 1.切换到周只显示最近7条
         * 2.否则有多少数据就显示多少数据
         */
        boolean isWeek = StringUtils2.isEqual(switchView.getType(), "type_week");
        if (isWeek) {
            // The week view starts 7 records from the end, or at 0 when there are fewer. With 30
            // records it charts indices 23 to 29, and with 5 records it charts all 5.
            int i = Math.max(records.size() - 7, 0);
            for (; i < records.size(); i++) {
                StepRecord record = records.get(i);
                String date = formatDate(record.getDate());
                // 最后一条处理为 今天
                if (i == records.size() - 1) {
                    date = "今天";
                }
                result.add(new StepsRecordChartView.StepData(date, record.getStep()));
                selectedRecords.add(record);
            }
        } else {
            // 月数据
            for (int i = 0; i < records.size(); i++) {
                StepRecord record = records.get(i);
                String date = formatDate(record.getDate());
                // 最后一条处理为 今天
                if (i == records.size() - 1) {
                    date = "今天";
                }
                result.add(new StepsRecordChartView.StepData(date, record.getStep()));
                selectedRecords.add(record);
            }
        }
        return result;
    }

    /**
     * Turns a dash-separated date into month/day, dropping one leading zero from each. For
     * example, x-03-05 gives 3/5 and x-12-10 gives 12/10. A blank input or fewer than three parts
     * gives an empty string.
     */
    private String formatDate(String dateStr) {
        if (ObjectUtils.isBlank(dateStr)) {
            return "";
        }
        String[] arr = dateStr.split("-");
        if (arr.length <= 2) {
            return "";
        }
        for (int i = 1; i <= 2; i++) {
            if ('0' == arr[i].charAt(0)) {
                arr[i] = arr[i].substring(1);
            }
        }
        return arr[1] + "/" + arr[2];
    }
}
