/*
 * Draws and drives a bottom bar of six tabs whose indices are the constants 10 to 15. initView
 * inflates the layout, finds each tab's container, icon, label and red tag, and paints home as
 * selected; initListener attaches the MainTabBar$1 to $6 click listeners, which call selectTab.
 * selectTab stores currentTab, repaints through refreshTabs and then tells the
 * OnTabChangeListener. Repainting uses bundled drawables and colors when MainTabSkin.getSkin() is
 * null, and MainTabSkin otherwise. The fields pass, signed, taskNumber and bleBound, set by
 * setPass, updateTaskSign and setBleBound, decide the task tab's badge, label and icon and the
 * health icon.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._view.LinearLayoutWrapper;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.walk.step.SignRewardHelper;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

public class MainTabBar extends LinearLayoutWrapper<LoadHintViewBase> {


    /**
     * Marker for tab index ints; it has no meta-annotations, so nothing checks the values, and
     * callers use isNotTabIndex to reject other ints.
     */
    public @interface TTabIndex {
    }

    /**
     * The indices form the range 10 to 15; isNotTabIndex, isTabVisible, getTabTextView and
     * getTabTitle list them case by case, so a new tab has to be added to each.
     */
    public static final int TAB_HOME = 10;
    public static final int TAB_TASK = 11;
    public static final int TAB_MINE = 12;

    public static final int TAB_HEALTH = 13;
    public static final int TAB_GAME_CENTER = 14;
    public static final int TAB_VIDEO = 15;


    // 当前选中Tab
    @MainTabBar.TTabIndex
    private int currentTab = TAB_HOME;
    private TextView videoLabel;
    // 底部Tab变化监听器
    private OnTabChangeListener tabChangeListener;
    // 相同Tab是否忽略
    private boolean skipSameTab = true;
    //手环是否绑定
    private boolean bleBound = false;
    //是否签到
    private boolean signed = true;
    //任务数
    private String taskNumber = "0";
    //是否过审
    private boolean pass = true;

    private boolean showGameCenterTab = false;

    private SimpleDraweeView homeIcon;
    private TextView homeLabel;
    private View homeRedTag;
    private RelativeLayout homeTab;

    private SimpleDraweeView taskIcon;
    private TextView taskLabel;
    private View taskRedTag;
    private TextView taskBadge;
    private RelativeLayout taskTab;

    private SimpleDraweeView mineIcon;
    private TextView mineLabel;
    private View mineRedTag;
    private RelativeLayout mineTab;

    private SimpleDraweeView healthIcon;
    private TextView healthLabel;
    private View healthRedTag;
    private RelativeLayout healthTab;

    private SimpleDraweeView gameCenterIcon;
    private TextView gameCenterLabel;
    private View gameCenterRedTag;
    private RelativeLayout gameCenterTab;

    private SimpleDraweeView videoIcon;

    private View videoRedTag;
    private RelativeLayout videoTab;

    private View bottomLine;
    /**
     * Takes its background color from applyBottomMask, white when the configured color is empty or
     * cannot be parsed.
     */
    private ImageView tabColorBar;
    /**
     * Shown or hidden, and loaded from a URL, by applyBottomMask.
     */
    private ImageView tabPic;

    public MainTabBar(Context context) {
        super(context);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    // 相同Tab是否忽略
    public MainTabBar setSkipSameTab(boolean skipSameTab) {
        // True, the default, makes selectTab ignore a tap on the tab already selected: no repaint
        // and no listener call. Returns this so calls can be chained.
        this.skipSameTab = skipSameTab;
        return this;
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    public static boolean isNotTabIndex(@MainTabBar.TTabIndex int tabIndex) {
        // True for any int outside 10 to 15, e.g. 9 or 16; the six tab constants give false.
        return !(tabIndex == TAB_HOME || tabIndex == TAB_TASK || tabIndex == TAB_GAME_CENTER || tabIndex == TAB_MINE || tabIndex == TAB_HEALTH|| tabIndex == TAB_VIDEO);
    }

    public void selectTabIfValid(@MainTabBar.TTabIndex int tabIndex) {
        // selectTab itself stores any int, so without this check an invalid index would become
        // currentTab and reach the listener even though refreshTabs ignores it.
        if (isNotTabIndex(tabIndex)) {
            return;
        }
        selectTab(tabIndex);
    }

    public boolean isTabVisible(@MainTabBar.TTabIndex int tabIndex) {
        // Returns false for every tab while any of the six containers is null, e.g. before
        // initView, even when the asked tab was found.
        if (isNotTabIndex(tabIndex) || CommonUtil.isNull(healthTab) || CommonUtil.isNull(homeTab) || CommonUtil.isNull(taskTab) || CommonUtil.isNull(gameCenterTab) || CommonUtil.isNull(mineTab) || CommonUtil.isNull(videoTab)) {
            return false;
        }
        switch (tabIndex) {
            case TAB_HOME:
                return homeTab.getVisibility() == View.VISIBLE;
            case TAB_TASK:
                return taskTab.getVisibility() == View.VISIBLE;
            case TAB_GAME_CENTER:
                return gameCenterTab.getVisibility() == View.VISIBLE;
            case TAB_MINE:
                return mineTab.getVisibility() == View.VISIBLE;
            case TAB_HEALTH:
                return healthTab.getVisibility() == View.VISIBLE;
            case TAB_VIDEO:
                return videoTab.getVisibility() == View.VISIBLE;
            default:
                return false;
        }
    }

    public @MainTabBar.TTabIndex
    int getCurrentTab() {
        return currentTab;
    }

    public int getTabImgBottom() {

        // 0 until initView has found the home icon; after that the icon's bottom edge in its
        // parent, which is also 0 before the first layout pass.
        return   CommonUtil.isNull(homeIcon)?0:homeIcon.getBottom();

    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_main_tab_bar, this);

        // The view fields stay null until this point, which is why most methods below null-check
        // them and return early.
        bottomLine = findView(this, R.id.v_main_tab_line);
        tabColorBar = findView(this, R.id.iv_main_tab_color);
        tabPic = findView(this, R.id.iv_main_tab);
        homeTab = findView(this, R.id.rl_main_tab_home);
        taskTab = findView(this, R.id.rl_main_tab_task);
        gameCenterTab = findView(this, R.id.rl_main_tab_game_center);
        mineTab = findView(this, R.id.rl_main_tab_mine);
        healthTab = findView(this, R.id.rl_main_tab_health);
        videoTab = findView(this, R.id.rl_main_tab_video);

        homeIcon = findView(this, R.id.iv_tab_home);
        taskIcon = findView(this, R.id.iv_tab_task);
        gameCenterIcon = findView(this, R.id.iv_tab_game_center);
        mineIcon = findView(this, R.id.iv_tab_mine);
        healthIcon = findView(this, R.id.iv_tab_health);
        videoIcon = findView(this, R.id.iv_tab_video);

        homeLabel = findView(this, R.id.tv_tab_home);
        taskLabel = findView(this, R.id.tv_tab_task);
        gameCenterLabel = findView(this, R.id.tv_tab_game_center);
        taskBadge = findView(this, R.id.tv_task_number);
        mineLabel = findView(this, R.id.tv_tab_mine);
        healthLabel = findView(this, R.id.tv_tab_health);
        videoLabel = findView(this, R.id.tv_tab_video);

        homeRedTag = findView(this, R.id.v_red_tag_home);
        healthRedTag = findView(this, R.id.v_red_tag_health);
        taskRedTag = findView(this, R.id.v_red_tag_task);
        gameCenterRedTag = findView(this, R.id.v_red_tag_game_center);
        mineRedTag = findView(this, R.id.v_red_tag_mine);
        videoRedTag = findView(this, R.id.v_red_tag_video);

        // Starting on home means the first paint shows home selected and every other tab normal;
        // no listener is notified for it.
        currentTab = TAB_HOME;
        refreshTabs(currentTab);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        if (CommonUtil.isNull(homeTab) || CommonUtil.isNull(taskTab) || CommonUtil.isNull(mineTab)) {
            return;
        }

        // Each listener keeps this bar and selects its own tab: $1 home, $2 task, $3 game center,
        // $4 video, $5 mine, $6 health.
        homeTab.setOnClickListener(new MainTabBar$1(this));
        taskTab.setOnClickListener(new MainTabBar$2(this));
        gameCenterTab.setOnClickListener(new MainTabBar$3(this));
        videoTab.setOnClickListener(new MainTabBar$4(this));
        mineTab.setOnClickListener(new MainTabBar$5(this));
        healthTab.setOnClickListener(new MainTabBar$6(this));
        // The skin listener removes itself in its first onShow, so a skin that arrives later
        // repaints the current tab once per initListener call.
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                refreshTabs(currentTab);
            }
        });
    }

    /**
     * Redraws the bar for the current tab when the main screen comes back, so the sign badge and
     * the login-dependent labels follow what changed meanwhile.
     */
    public void onPageResume() {
        refreshTabs(currentTab);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public void setPass(boolean pass) {
        // The game center and video tabs are hidden whatever pass is; the task tab follows pass.
        // With pass false the badge also goes away and the plain task icon replaces the go-to-sign
        // one.
        this.pass = pass;
        hideGameCenterTab();
        hideVideoTab();
        updateTaskTabVisibility();
        if (CommonUtil.isNull(taskBadge) || CommonUtil.isNull(taskIcon)) {
            return;
        }
        // With pass true the badge and icon are left as they are until the next refreshTabs or
        // updateTaskSign.
        if (!pass) {
            taskBadge.setVisibility(View.GONE);
            if (CommonUtil.isNull(MainTabSkin.getSkin())) {
                taskIcon.setImageResource(currentTab == TAB_TASK ? R.drawable.main_tab_task_selected : R.drawable.main_tab_task_normal);
            } else {
                MainTabSkin.loadTabIcon(taskIcon, TAB_TASK, currentTab == TAB_TASK);
            }
        }
    }

    public void setTabHealthVisible(boolean show) {
        if (CommonUtil.isNull(healthTab)) {
            return;
        }
        // Only visibility changes; the health icon and label keep what refreshTabs last painted.
        healthTab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 按皮肤配置的尺寸设置各Tab图标大小
     */
    public void updateTabIconSize() {
        if (CommonUtil.isNull(homeIcon) || CommonUtil.isNull(taskIcon) || CommonUtil.isNull(gameCenterIcon) || CommonUtil.isNull(mineIcon) || CommonUtil.isNull(healthIcon)||CommonUtil.isNull(videoIcon)) {
            return;
        }
        // A skin size of 0 or less falls back to 21, e.g. 0 gives 21 and 24 stays 24; the value
        // goes through that helper and the result is applied to all six icons.
        float size = MainTabSkin.getIconSize() <= 0 ? 21 : MainTabSkin.getIconSize();
        int realSize = com.melrivik.core.common.widget.smartrefresh.layout.c.b.a(size);
        MainTabSkin.setIconSize(homeIcon, realSize);
        MainTabSkin.setIconSize(taskIcon, realSize);
        MainTabSkin.setIconSize(gameCenterIcon, realSize);
        MainTabSkin.setIconSize(mineIcon, realSize);
        MainTabSkin.setIconSize(healthIcon, realSize);
        MainTabSkin.setIconSize(videoIcon, realSize);
    }


    final void selectTab(@MainTabBar.TTabIndex int tab) {
        // Here a tap on the current tab ends: no repaint and no onTabSelected, although the click
        // listeners still report their events.
        if (skipSameTab && currentTab == tab) {
            return;
        }

        // Store, repaint, then notify: the listener runs with getCurrentTab already returning the
        // new tab and the bar already showing it.
        currentTab = tab;
        refreshTabs(currentTab);
        notifyTabChanged(currentTab);
    }


    /**
     * Called once per accepted selection after the repaint; skipped same-tab taps and the first
     * paint in initView do not reach it.
     */
    public interface OnTabChangeListener {

        void onTabSelected(@MainTabBar.TTabIndex int index);
    }


    private void refreshTabs(@MainTabBar.TTabIndex int tab) {
        // Repaints in three stages (task badge and label, icons, label colors); a missing view
        // ends the method, so every later stage is skipped too.
        if (MainTabBar.isNotTabIndex(tab)) {
            return;
        }

        if (CommonUtil.isNull(taskBadge) || CommonUtil.isNull(taskLabel)) {
            return;
        }
        // Opening the task tab hides the badge and, when pass is true, marks today as signed.
        if (tab == TAB_TASK) {
            taskBadge.setVisibility(View.GONE);
            String taskLabelText = CommonUtils.getString3(R.string.main_tab_task_txt);
            if (pass) {
                taskLabel.setText(taskLabelText);
                // The claim is asynchronous: signed turns true on the next line right away, and
                // claimSignReward's onEmpty may set it back to false later. Only a logged-in user
                // whose context is a FragmentActivity claims.
                if (!signed && getContext() instanceof FragmentActivity && UserManager.getInstance().isLoggedIn()) {
                    claimSignReward((FragmentActivity) getContext());
                }
                signed = true;
                if (!CommonUtil.isNull(getContext()) && UserManager.getInstance().isLoggedIn()) {
                    CatPreferences.setFlagPref(getContext(), "com_peltebex_luckycat_today_sign", true);
                }
            }
        } else {
            // Example: signed false, taskNumber "3", logged in: not hidden, so the badge shows 3
            // and, with pass, the label shows the sign text. When hidden, the count resets to "0",
            // so later repaints keep the badge hidden until updateTaskSign sends a new count.
            if (isTaskNumberHidden(taskNumber)) {
                taskBadge.setVisibility(View.GONE);
                if (pass) {
                    taskLabel.setText(CommonUtils.getString3(R.string.main_tab_task_txt));
                } else {
                    taskLabel.setText(CommonUtils.getString3(R.string.main_tab_task_uncheck_txt));
                }
                taskNumber = "0";
            } else {
                taskBadge.setVisibility(View.VISIBLE);
                taskBadge.setText(taskNumber);
                if (pass) {
                    taskLabel.setText(CommonUtils.getString3(R.string.main_tab_task_sign_txt));
                } else {
                    taskLabel.setText(CommonUtils.getString3(R.string.main_tab_task_uncheck_txt));
                }
            }
        }

        if (CommonUtil.isNull(homeIcon) || CommonUtil.isNull(taskIcon) || CommonUtil.isNull(gameCenterIcon) || CommonUtil.isNull(mineIcon) || CommonUtil.isNull(healthIcon)||CommonUtil.isNull(videoIcon)) {
            return;
        }

        //设置Icon
        if (CommonUtil.isNull(MainTabSkin.getSkin())) {
            homeIcon.setImageResource(tab == TAB_HOME ? R.drawable.main_tab_home_selected : R.drawable.main_tab_home_normal);
            // The go-to-sign icon replaces the normal task icon only when pass is true, the badge
            // would show and the task tab is not the one being selected.
            if (pass && !isTaskNumberHidden(taskNumber)) {
                taskIcon.setImageResource(tab == TAB_TASK ? R.drawable.main_tab_task_selected : R.drawable.ic_go_to_sign);
            } else {
                taskIcon.setImageResource(tab == TAB_TASK ? R.drawable.main_tab_task_selected : R.drawable.main_tab_task_normal);
            }
            gameCenterIcon.setImageResource(tab == TAB_GAME_CENTER ? R.drawable.main_tab_game_selected : R.drawable.main_tab_game_normal);
            videoIcon.setImageResource(tab == TAB_VIDEO ? R.drawable.main_tab_video_selected : R.drawable.main_tab_video_normal);

            mineIcon.setImageResource(tab == TAB_MINE ? R.drawable.main_tab_mine_selected : R.drawable.main_tab_mine_normal);

        } else {
            MainTabSkin.loadTabIcon(homeIcon, TAB_HOME, tab == TAB_HOME);
            // The same badge condition goes to the skin as a fourth argument for the task icon.
            MainTabSkin.loadTabIcon(taskIcon, TAB_TASK, tab == TAB_TASK, pass && !isTaskNumberHidden(taskNumber));
            MainTabSkin.loadTabIcon(gameCenterIcon, TAB_GAME_CENTER, tab == TAB_GAME_CENTER);

            MainTabSkin.loadTabIcon(mineIcon, TAB_MINE, tab == TAB_MINE);
        }
        //上面判断过，健康与ble连通设置不同Icon
        refreshHealthTab(tab);
        if (CommonUtil.isNull(homeLabel) || CommonUtil.isNull(taskLabel) || CommonUtil.isNull(gameCenterLabel) || CommonUtil.isNull(mineLabel) || CommonUtil.isNull(healthLabel) ||CommonUtil.isNull(videoLabel)) {
            return;
        }
        //设置文本颜色
        if (CommonUtil.isNull(MainTabSkin.getSkin())) {
            homeLabel.setTextColor(getResources().getColor(tab == TAB_HOME ? R.color._0ecdcb : R.color._999999));
            taskLabel.setTextColor(getResources().getColor(tab == TAB_TASK ? R.color._0ecdcb : R.color._999999));
            gameCenterLabel.setTextColor(getResources().getColor(tab == TAB_GAME_CENTER ? R.color._0ecdcb : R.color._999999));
            videoLabel.setTextColor(getResources().getColor(tab == TAB_VIDEO ? R.color._0ecdcb : R.color._999999));
            mineLabel.setTextColor(getResources().getColor(tab == TAB_MINE ? R.color._0ecdcb : R.color._999999));
            healthLabel.setTextColor(getResources().getColor(tab == TAB_HEALTH ? R.color._0ecdcb : R.color._999999));
        } else {
            MainTabSkin.setTabTextColor(homeLabel, tab == TAB_HOME);
            MainTabSkin.setTabTextColor(taskLabel, tab == TAB_TASK);
            MainTabSkin.setTabTextColor(gameCenterLabel, tab == TAB_GAME_CENTER);
            MainTabSkin.setTabTextColor(videoLabel, tab == TAB_VIDEO);
            MainTabSkin.setTabTextColor(mineLabel, tab == TAB_MINE);
            MainTabSkin.setTabTextColor(healthLabel, tab == TAB_HEALTH);
        }
        // With pass false the first stage may have shown the badge; this hides it again, but only
        // when every label exists, since the earlier return skips it.
        if (!pass) {
            taskBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the task tab while today is not signed claims the sign reward (its dialog shows and,
     * on success, SIGN_SUCCESS reloads the tab tip). When nothing could be claimed, the tab goes back
     * to unsigned, so the badge shows again once another tab is chosen.
     */
    private void claimSignReward(FragmentActivity activity) {
        SignRewardHelper.requestSign(activity, new SignRewardHelper.ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                LogHelper.e("MainTabBar--sign claimed");
            }

            @Override
            public void onEmpty() {
                signed = false;
                CatPreferences.setFlagPref(getContext(), "com_peltebex_luckycat_today_sign", false);
            }
        });
    }

    //是否隐藏任务数：已签到、任务数不大于0或未登录时隐藏
    private boolean isTaskNumberHidden(String taskNumber) {
        // Example: signed false, "5", logged in gives false and the badge shows; "0", signed true
        // or a logged-out user gives true.
        return signed || NumberParser.parseInt(taskNumber) <= 0 || !UserManager.getInstance().isLoggedIn();
    }

    private void refreshHealthTab(@MainTabBar.TTabIndex int tab) {
        if (CommonUtil.isNull(healthIcon)) {
            return;
        }
        if (CommonUtil.isNull(MainTabSkin.getSkin())) {
            // bleBound picks the bracelet variant of the health icon only without a skin; with a
            // skin, MainTabSkin chooses and bleBound has no effect.
            if (bleBound) {
                healthIcon.setImageResource(tab == TAB_HEALTH ? R.drawable.main_tab_health_ble_selected : R.drawable.main_tab_health_ble_normal);
            } else {
                healthIcon.setImageResource(tab == TAB_HEALTH ? R.drawable.main_tab_health_selected : R.drawable.main_tab_health_normal);
            }
        } else {
            MainTabSkin.loadTabIcon(healthIcon, TAB_HEALTH, tab == TAB_HEALTH);
        }
    }

    public void setTabLabel(@MainTabBar.TTabIndex int tab, String label) {
        // getTabTextView has no health case, so a label for TAB_HEALTH or an invalid index is
        // dropped.
        TextView tabView = getTabTextView(tab);

        if (CommonUtil.isNull(tabView)) {
            return;
        }
        // While the task badge shows, the given text is replaced by the sign text, or by the
        // unchecked text when pass is false. An empty label falls back to getTabTitle, e.g.
        // setTabLabel(TAB_MINE, "") shows the default mine title.
        if (tab == TAB_TASK && !isTaskNumberHidden(taskNumber)) {
            String taskLabel = CommonUtils.getString3(R.string.main_tab_task_sign_txt);
            if (!pass) {
                taskLabel = CommonUtils.getString3(R.string.main_tab_task_uncheck_txt);
            }
            label = taskLabel;
        }
        tabView.setText(CommonUtil.isEmpty(label) ? getTabTitle(tab) : label);
    }

    private TextView getTabTextView(@MainTabBar.TTabIndex int tab) {
        switch (tab) {
            case TAB_HOME:
                return homeLabel;
            case TAB_TASK:
                return taskLabel;
            case TAB_GAME_CENTER:
                return gameCenterLabel;
            case TAB_MINE:
                return mineLabel;
            case TAB_VIDEO:
                return videoLabel;
        }
        return null;
    }

    private String getTabTitle(@MainTabBar.TTabIndex int tab) {
        switch (tab) {
            case TAB_HOME:
                return CommonUtils.getString3(R.string.main_tab_home_txt);
            case TAB_TASK:
                return CommonUtils.getString3(R.string.main_tab_task_txt);
            case TAB_GAME_CENTER:
                return CommonUtils.getString3(R.string.main_tab_game_center_txt);
            case TAB_MINE:
                return CommonUtils.getString3(R.string.main_tab_mine_txt);
            case TAB_HEALTH:
                return CommonUtils.getString3(R.string.main_tab_test_txt);
            case TAB_VIDEO:
                return CommonUtils.getString3(R.string.main_tab_video);
        }
        return "";
    }

    //分发消息
    private void notifyTabChanged(@MainTabBar.TTabIndex int currentTab) {
        // With no listener set, selections only repaint the bar.
        if (CommonUtil.isNull(tabChangeListener)) {
            return;
        }
        tabChangeListener.onTabSelected(currentTab);
    }

    private void hideVideoTab() {
        if (CommonUtil.isNull(videoTab)) {
            return;
        }
        // The visibility is written only when it differs from the current one.
        if (View.GONE != videoTab.getVisibility()) {
            videoTab.setVisibility(View.GONE);
        }
    }

    private void updateTaskTabVisibility() {
        if (CommonUtil.isNull(taskTab)) {
            return;
        }
        // pass true shows the task tab and false removes it from layout; like hideVideoTab,
        // visibility is written only when it changes.
        int i = !pass ? View.GONE : View.VISIBLE;
        if (i != taskTab.getVisibility()) {
            taskTab.setVisibility(i);
        }
    }

    private void hideGameCenterTab() {
        if (CommonUtil.isNull(gameCenterTab)) {
            return;
        }
        // Unlike hideVideoTab, this writes GONE on every call.
        gameCenterTab.setVisibility(View.GONE);

    }


    public void applySettingConfig(SettingConfig settingConfig) {
        if (CommonUtil.isNull(settingConfig)) {
            return;
        }
        showGameCenterTab = settingConfig.isShowGameCenterTab();
        // These are the same visibility steps as setPass, without its badge and icon reset.
        hideGameCenterTab();
        hideVideoTab();
        updateTaskTabVisibility();
    }

    public void applyBottomMask(MainBottomMaskConfig mainBottomMaskConfig) {
        if (CommonUtil.isNull(mainBottomMaskConfig)) {
            return;
        }
        // Each part of the mask applies only if its view exists; a null config changes nothing.
        if (!CommonUtil.isNull(bottomLine)) {
            bottomLine.setVisibility(mainBottomMaskConfig.isBottomLineDismiss() ? View.GONE : View.VISIBLE);
        }
        if (!CommonUtil.isNull(tabPic)) {
            tabPic.setVisibility(mainBottomMaskConfig.isMainTabPicDismiss() ? View.GONE : View.VISIBLE);
            // The URL is loaded even when the picture is dismissed, with R.drawable.ic_t_conner_4
            // passed as ImageLoader's drawable argument.
            ImageLoader.loadImage(getContext(), tabPic, mainBottomMaskConfig.getMainTabPicUrl(), R.drawable.ic_t_conner_4);
        }
        // Falls back to white: an empty string keeps white, and an unparsable one such as "#12"
        // makes Color.parseColor throw, which is caught below; "#FF0000" gives red.
        int realColor = Color.WHITE;
        try {
            String color = mainBottomMaskConfig.getMainTabColor();
            if (!CommonUtil.isEmpty(color)) {
                realColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!CommonUtil.isNull(tabColorBar)) {
            tabColorBar.setBackgroundColor(realColor);
        }
    }

    public void setBleBound(boolean isBleBound) {
        bleBound = isBleBound;
        LogHelper.e("MainActivity--isBleBound>>" + bleBound);
        // Repaints only the health icon for the current tab; the other tabs keep their state.
        refreshHealthTab(getCurrentTab());
    }

    public void updateTaskSign(boolean signStatus, String number) {
        // While pass is false the new sign state and count are dropped, not stored, so refreshTabs
        // keeps using the old values until this is called again with pass true.
        if (!pass) {
            return;
        }
        signed = signStatus;
        taskNumber = number;

        if (CommonUtil.isNull(taskBadge) || CommonUtil.isNull(taskIcon)) {
            return;
        }
        // On the task tab the count is stored, but the badge stays hidden beside the selected icon
        // and plain label; it shows once another tab is selected and refreshTabs runs.
        if (currentTab == TAB_TASK) {
            if (CommonUtil.isNull(MainTabSkin.getSkin())) {
                taskIcon.setImageResource(R.drawable.main_tab_task_selected);
            } else {
                MainTabSkin.loadTabIcon(taskIcon, TAB_TASK, true);
            }
            taskLabel.setText(CommonUtils.getString3(R.string.main_tab_task_txt));
            taskBadge.setVisibility(GONE);
            return;
        }
        // Example: signed false, number "2", logged in: not hidden, so the go-to-sign icon, badge
        // "2" and sign label show; signed true gives the normal icon, no badge and the plain
        // label. The badge text is set even while hidden.
        boolean isHidden = isTaskNumberHidden(taskNumber);
        if (!CommonUtil.isNull(MainTabSkin.getSkin())) {
            MainTabSkin.loadTabIcon(taskIcon, TAB_TASK, false, !isHidden);
        } else {
            taskIcon.setImageResource(isHidden ? R.drawable.main_tab_task_normal : R.drawable.ic_go_to_sign);
        }
        taskBadge.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        taskBadge.setText(number);
        taskLabel.setText(isHidden ? CommonUtils.getString3(R.string.main_tab_task_txt) : CommonUtils.getString3(R.string.main_tab_task_sign_txt));
    }

    public void hideBottomLine() {
        if (CommonUtil.isNull(bottomLine)) {
            return;
        }
        // Visibility is left alone; MainTabSkin.setTabBackground styles the line instead.
        MainTabSkin.setTabBackground(bottomLine);
    }
}
