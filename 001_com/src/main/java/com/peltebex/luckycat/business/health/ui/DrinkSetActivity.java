/*
 * Renders the drink-reminder settings screen: a programmatically built top header holding the
 * current water setting and a list of reminder times below it. DrinkSetPresenter owns the
 * WaterSetting, and the activity pushes that setting into the header and into
 * WaterSettingTimeAdapter whenever the header reports a change. initView creates topView and finds
 * recyclerView. initData builds the adapter around them, and initListener then uses that adapter
 * without a null check, so the three must run in that order. On destroy the presenter is asked to
 * sync the setting.
 */
package com.peltebex.luckycat.business.health.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.adapter.WaterSettingTimeAdapter;
import com.peltebex.luckycat.business.health.presenter.DrinkSetPresenter;
import com.peltebex.luckycat.business.health.view.DrinkSetTopView;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.WaterSetting;

@RequiresPresenter(DrinkSetPresenter.class)
public class DrinkSetActivity extends BaseWrapperActvity<DrinkSetPresenter> implements DrinkSetTopView.OnNoticeChangeListener {

    private WaterSettingTimeAdapter timeAdapter;
    private RecyclerView recyclerView;
    private DrinkSetTopView topView;

    /**
     * Refreshes the time rows, then the header's timing status from the presenter's setting; each
     * guard returns early, so a missing adapter also skips the header refresh.
     */
    public void applyTheme() {
        if (CommonUtil.isNull(timeAdapter)) {
            return;
        }
        timeAdapter.notifyDataSetChanged();
        if (CommonUtil.isNull(topView)) {
            return;
        }
        if (CommonUtil.isNull(getPresenter())) {
            return;
        }
        topView.setTimingStatus(getPresenter().getSetting());
    }

    @Override
    public void onNoticeModeRefresh() {
        if (CommonUtil.isNull(getPresenter())) {
            return;
        }
        setAdapterSetting(getPresenter().getSetting());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(this.getResources().getString(R.string.water_setting_title));
        setTitleTextColor(this.getResources().getColor(R.color.white));
        setTitleBarColor(this.getResources().getColor(R.color._37c4ff));
        setTitleBackIconRes(R.drawable.ic_black_white);
        // The header is created in code rather than found in the layout, and this activity
        // registers as its listener for both notice-mode and on/off changes.
        topView = new DrinkSetTopView(this);
        topView.setOnClickChange(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EventTracker.reportActivity("mop_10282", "", "show");
    }

    /**
     * 显示喝水设置
     */
    public void showWaterSetting(WaterSetting waterSetting) {
        if (CommonUtil.isNull(waterSetting)) {
            return;
        }
        if (CommonUtil.isNull(topView)) {
            return;
        }
        topView.setWaterSetting(waterSetting);
    }

    @Override
    public void setStatusBarColorOrDefault(Integer color, boolean darkIcons, boolean isTinted) {
        super.setStatusBarColorOrDefault(ContextCompat.getColor(context, R.color._37c4ff), darkIcons, isTinted);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_notice_set;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        timeAdapter = new WaterSettingTimeAdapter();

        // The header must be added before the adapter is attached, so topView from initView has to
        // exist at this point.
        timeAdapter.addHeaderView(topView);
        recyclerView.setAdapter(timeAdapter);
        if (CommonUtil.isNull(getPresenter())) {
            return;
        }
        getPresenter().ensureLoadHintManager();
    }

    /**
     * Null setting or adapter is ignored silently, leaving the list showing whatever it had
     * before.
     */
    public void setAdapterSetting(WaterSetting setting) {
        if (CommonUtil.isNull(setting)) {
            return;
        }
        if (CommonUtil.isNull(timeAdapter)) {
            return;
        }
        timeAdapter.setSetting(setting);
    }

    @Override
    protected void initListener() {
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CommonUtil.isNull(getPresenter())) {
                    return;
                }
                getPresenter().selectTimeItem(position);
            }
        });
        if (CommonUtil.isNull(recyclerView)) {
            return;
        }
        recyclerView.setAdapter(timeAdapter);
    }

    /**
     * 开关切换
     */
    @Override
    public void onOpenChanged(boolean isOpen) {
        if (CommonUtil.isNull(getPresenter())) {
            return;
        }
        if (CommonUtil.isNull(getPresenter().getSetting())) {
            return;
        }
        if (CommonUtil.isNull(timeAdapter)) {
            return;
        }
        if (!isOpen) {
            timeAdapter.setSetting(getPresenter().getSetting());
        } else {
            this.setAdapterSetting(getPresenter().getSetting());
        }
    }

    @Override
    protected void onDestroy() {
        // The sync is requested before super.onDestroy, so the presenter is used before the base
        // class tears the activity down.
        if (!CommonUtil.isNull(getPresenter())) {
            getPresenter().syncSetting();
        }
        super.onDestroy();

    }

    @Override
    protected String getPageName() {
        return PageNameResolver.getActivityCode(this, "DrinkSetActivity");
    }
}
