/*
 * Settings screen backed by SettingPresenter. initView sets the title, back icon and version text.
 * initData reports the screen shown and sets the sign reminder row, switch and delete account row
 * from UserManager and CalendarReminder. initListener attaches the listeners: most row clicks go
 * to the SettingActivity$N classes, which call the presenter. The reminder switch is driven by
 * CalendarReminder callbacks. onResume refreshes the cache size and logout visibility on every
 * return to the screen.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.calendar.CalendarReminder;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.SettingPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.AppVersionHelper;
import com.peltebex.luckycat.common.util.FileUtils2;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.widget.SwitchButton;

/**
 * The base activity creates the presenter from this annotation, and the click listeners reach it
 * through getPresenter().
 */
@RequiresPresenter(SettingPresenter.class)
public class SettingActivity extends BaseWrapperActvity<SettingPresenter> {
    protected RelativeLayout rlUserCenter;
    protected RelativeLayout rlCommonAq;
    protected RelativeLayout rlAboutUs;
    protected RelativeLayout rlAdSet;
    protected RelativeLayout rlSignReminder;
    protected SwitchButton switchSign;
    protected RelativeLayout rlClearCache;
    protected TextView tvClearCache;
    protected RelativeLayout rlCheckUpdate;
    protected TextView tvCacheSize;
    protected TextView tvVersion;
    protected RelativeLayout rlDeleteAccount;
    protected TextView tvLogout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getResources().getString(R.string.setting));
        setTitleBackIconRes(R.drawable.ic_black_back);
        // The version text is set once here; it is not refreshed in onResume.
        refreshVersionText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_10028", "", "show");
        refreshSignReminder();
        // The switch starts at the reminder's stored state, so it matches the calendar when the
        // screen opens.
        switchSign.setChecked(CalendarReminder.isCalendarReminderOpen(context));
        // The delete account row is shown only for VIP users and is set once per screen creation.
        rlDeleteAccount.setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
    }

    @Override

    protected void initListener() {
        // If any listed view is missing, no listeners at all are attached, so the screen stays
        // inert instead of half-wired.
        if (CommonUtil.isEmpty(rlUserCenter) || CommonUtil.isEmpty(rlCommonAq)
                || CommonUtil.isEmpty(rlAboutUs) || CommonUtil.isEmpty(tvClearCache)
                || CommonUtil.isEmpty(rlCheckUpdate) || CommonUtil.isEmpty(tvLogout)
                || CommonUtil.isEmpty(rlClearCache) || CommonUtil.isEmpty(switchSign)
                || CommonUtil.isEmpty(rlDeleteAccount)) {
            return;
        }
        rlUserCenter.setOnClickListener(new SettingActivity$1(this));
        rlCommonAq.setOnClickListener(new SettingActivity$3(this));
        rlAboutUs.setOnClickListener(new SettingActivity$4(this));
        rlAdSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                IntentNavigator.openAdSet(SettingActivity.this);
            }
        });
        tvClearCache.setOnClickListener(new SettingActivity$6(this));
        rlCheckUpdate.setOnClickListener(new SettingActivity$7(this));
        tvLogout.setOnClickListener(new SettingActivity$8(this));
        rlClearCache.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs.
                return false;
            }
        });
        switchSign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // The second argument is "1" when the switch turns on and "2" when it turns off.
                EventTracker.reportEvent("mop_10137",isChecked?"1":"2","","click");
                if (isChecked) {
                    CalendarReminder.enableCalendarReminder(SettingActivity.this, new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // The callback can arrive after the views are unbound, so a missing
                            // switch ends it without touching the view.
                            if (CommonUtil.isEmpty(switchSign)){
                                return;
                            }
                            // The switch ends up checked only if enabling the reminder succeeded;
                            // for example, a false result turns it back off.
                            switchSign.setManualChecked(result);
                        }
                    });
                } else {
                    CalendarReminder.showCloseConfirmDialog(SettingActivity.this, new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (CommonUtil.isEmpty(switchSign)){
                                return;
                            }
                            // The result is inverted: true leaves the switch off, while false puts
                            // it back on.
                            switchSign.setManualChecked(!result);
                        }
                    });
                }
            }
        });
        rlDeleteAccount.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                IntentNavigator.openDeleteAccount(context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the size shown reflects a cache cleared through the
        // presenter once the screen resumes.
        refreshCacheSize();
        refreshLogoutVisibility();
    }

    private void refreshVersionText() {
        if (CommonUtil.isEmpty(tvVersion)) {
            return;
        }
        setTextString(tvVersion, "v" + AppVersionHelper.getVersionName(this));
    }

    // Login state reported with the user center click: "0", "1" or "2".
    final String getLoginState(){
        // No current user gives "0", a logged-in non-VIP user gives "1", and a VIP user gives "2".
        if (CommonUtil.isEmpty(UserManager.getInstance().getCurrentUser())){
            return "0";
        }
        if (!UserManager.getInstance().isVip()){
            return "1";
        }
        return "2";
    }

    public void refreshCacheSize() {
        if (CommonUtil.isEmpty(tvCacheSize)) {
            return;
        }
        try {
            // If reading the size fails, the trace is printed and the previous text stays.
            tvCacheSize.setText(FileUtils2.getFormattedImageCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshLogoutVisibility() {
        if (CommonUtil.isEmpty(tvLogout)) {
            return;
        }
        tvLogout.setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
    }
    
    private void refreshSignReminder() {
        if (CommonUtil.isEmpty(rlSignReminder)) {
            return;
        }
        // The row shows only for a logged-in user whose reminder is off; for example, logged in
        // with the reminder on hides it.
        boolean show = UserManager.getInstance().isLoggedIn() && !CalendarReminder.isCalendarReminderOpen(context);
        rlSignReminder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
