/*
 * Shows and edits the drink-reminder settings held in a WaterSetting: an on/off switch, get-up and
 * sleep times, the interval or timing notice mode, and a select-all label. setWaterSetting gives
 * the setting to the presenter first and then refreshes times, mode and open state. The listeners
 * bound in bindListeners send user changes back to the presenter. initViews fills the view fields
 * that bindListeners uses without null checks, so initViews has to run first.
 */
package com.peltebex.luckycat.business.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.presenter.DrinkSetTopPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.widget.SwitchButton;

@RequiresPresenter(DrinkSetTopPresenter.class)

public class DrinkSetTopView extends LinearLayoutWrapper<DrinkSetTopPresenter> {

    private SwitchButton noticeSwitch;
    private SwitchButton voiceSwitch;
    private TextView    getUpTimeText;
    private TextView    sleepTimeText;
    private RadioGroup      noticeModeGroup;
    private TextView        noticeModeInfoText;
    private RadioButton     intervalRadio;
    private RadioButton     timingRadio;
    private TextView        selectAllText;
    private LinearLayout    closeGoneLayout;
    private RelativeLayout  getUpTimeLayout;
    private RelativeLayout  sleepTimeLayout;
    /**
     * A single optional callback; null checks before each use make it safe to leave unset.
     */
    private OnNoticeChangeListener listener;

    public DrinkSetTopView(Context context) {
        super(context);
    }

    public DrinkSetTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkSetTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null setting leaves both labels unchanged, and each label is written only if its view was
     * found.
     */
    public void refreshTimes(WaterSetting setting) {
        if (CommonUtil.isNull(setting)) {
            return;
        }
        if (!CommonUtil.isNull(getUpTimeText)) {
            getUpTimeText.setText(setting.getGetUpTime());
        }
        if (!CommonUtil.isNull(sleepTimeText)) {
            sleepTimeText.setText(setting.getSleepTime());
        }
    }

    public void refreshOpenState(WaterSetting setting) {
        if (CommonUtil.isNull(setting)) {
            return;
        }

        // The listener is told the open state before the layout null check, so it hears of it even
        // when the layout is missing.
        if (null != listener) {
            listener.onOpenChanged(setting.isOpen());
        }
        if (CommonUtil.isNull(closeGoneLayout)) {
            return;
        }
        // Open shows the detail settings, closed hides them entirely (GONE, not INVISIBLE).
        int visibility = setting.isOpen() ? VISIBLE : GONE;
        closeGoneLayout.setVisibility(visibility);
        if (!CommonUtil.isNull(noticeSwitch)) {
            noticeSwitch.setManualChecked(setting.isOpen());
        }
    }

    @Override protected void initViews() {
        inflater.inflate(R.layout.view_water_setting_top, this);
        noticeSwitch = (SwitchButton) findView(R.id.s_notice);
        voiceSwitch = (SwitchButton) findView(R.id.s_voice);
        getUpTimeText = (TextView) findView(R.id.tv_get_up_time);
        sleepTimeText = (TextView) findView(R.id.tv_sleep_time);
        noticeModeGroup = (RadioGroup) findView(R.id.rg_notice_mode);
        noticeModeInfoText = (TextView) findView(R.id.tv_notice_mode);
        intervalRadio = (RadioButton) findView(R.id.rb_interval);
        timingRadio = (RadioButton) findView(R.id.rb_timing);
        selectAllText = (TextView) findView(R.id.tv_select_all_time);
        closeGoneLayout = (LinearLayout) findView(R.id.ll_close_gone);
        getUpTimeLayout = (RelativeLayout) findView(R.id.rl_get_up_time);
        sleepTimeLayout = (RelativeLayout) findView(R.id.rl_sleep_time);
    }

    @Override protected void initData() {

    }

    /**
     * Dereferences the fields from initViews directly, so a layout lacking any of these ids would
     * throw here.
     */
    @Override protected void bindListeners() {
        noticeModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                TrackMethodHook.onCheckedChanged(this, group, checkedId);
                // Both the presenter and its setting are needed, because the current mode is read
                // from that setting.
                if (CommonUtil.isNull(getPresenter())
                        || CommonUtil.isNull(getPresenter().getSetting())) {
                    return;
                }
                // notice mode 1 is timing, 2 is interval
                int noticeModel;
                // Any id other than rb_timing counts as interval. For example, stored mode 2 with
                // rb_timing checked gives noticeModel 1 and one changeNoticeMode(1) call.
                if (checkedId == R.id.rb_timing) {
                    if (getPresenter().getSetting().getNoticeMode() == 1) {
                        return;
                    } else {
                        noticeModel = 1;
                    }
                } else {
                    // Choosing the mode the setting already holds returns early. This also covers
                    // setNoticeMode checking a radio for a setting that setWaterSetting has just
                    // handed to the presenter.
                    if (getPresenter().getSetting().getNoticeMode() == 2) {
                        return;
                    } else {
                        noticeModel = 2;
                    }
                }
                getPresenter().changeNoticeMode(noticeModel);
            }
        });
        noticeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(SwitchButton b, boolean isChecked) {
                if (CommonUtil.isNull(getPresenter())) {
                    return;
                }
                // The event is reported before saving, and only when a presenter exists.
                EventTracker.reportActivity("mop_10283", "", "click");
                getPresenter().saveRemind(isChecked);
            }
        });
        voiceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(SwitchButton b, boolean isChecked) {
            }
        });
        // Each row gets its own listener class, and each keeps a reference to this view to reach
        // the presenter.
        getUpTimeLayout.setOnClickListener(new DrinkSetTopView$4(this));
        sleepTimeLayout.setOnClickListener(new DrinkSetTopView$5(this));
        selectAllText.setOnClickListener(new DrinkSetTopView$6(this));
    }
    /**
     * The presenter receives the setting before the radios are checked, so the mode check in the
     * group listener compares against this new setting.
     */
    public void setWaterSetting(WaterSetting setting) {
        if (!CommonUtil.isNull(getPresenter())) {
            getPresenter().setSetting(setting);
        }
        refreshTimes(setting);
        setNoticeMode(setting);
        refreshOpenState(setting);
    }

    /**
     * In interval mode the select-all label is hidden and the radios show interval. Otherwise the
     * label is shown and its text follows isAllTime. The info text uses the string resource for
     * the active mode.
     */
    public void setNoticeMode(WaterSetting setting) {
        if (CommonUtil.isNull(setting)) {
            return;
        }
        // This callback fires for every non-null setting, before any view is changed.
        if (null != listener) {
            listener.onNoticeModeRefresh();
        }

        if (setting.isIntervalTime()) {
            if (!CommonUtil.isNull(intervalRadio)) {
                intervalRadio.setChecked(true);
            }
            if (!CommonUtil.isNull(timingRadio)) {
                timingRadio.setChecked(false);
            }
        } else {
            if (!CommonUtil.isNull(intervalRadio)) {
                intervalRadio.setChecked(false);
            }
            if (!CommonUtil.isNull(timingRadio)) {
                timingRadio.setChecked(true);
            }
        }
        // The label text is set even when it is hidden for interval mode.
        if (!CommonUtil.isNull(selectAllText)) {
            selectAllText.setVisibility(setting.isIntervalTime() ? GONE : VISIBLE);
            if(setting.isAllTime()){
                selectAllText.setText("取消全选");
            }else{
                selectAllText.setText("全选");
            }
        }
        if (!CommonUtil.isNull(noticeModeInfoText)) {
            noticeModeInfoText.setText(getResources()
                    .getString(setting.isIntervalTime() ? R.string.water_setting_interval_mode_info
                            : R.string.water_setting_timing_mode_info));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnClickChange(OnNoticeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the select-all text changes, and only in timing mode; in interval mode it keeps its
     * current text.
     */
    public void setTimingStatus(WaterSetting setting){
        if (CommonUtil.isNull(setting)) {
            return;
        }
        if(!CommonUtil.isNull(selectAllText)){
            if(!setting.isIntervalTime()){
                if(setting.isAllTime()){
                    selectAllText.setText("取消全选");
                }else{
                    selectAllText.setText("全选");
                }
            }
        }
    }
    /**
     * Implementers hear about mode refreshes from setNoticeMode and open-state changes from
     * refreshOpenState.
     */
    public interface OnNoticeChangeListener {
        void onNoticeModeRefresh();
        void onOpenChanged(boolean isOpen);
    }
}
