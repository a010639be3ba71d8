/*
 * Hosts the main screen: a bottom tab bar (mtb) whose tab ids 10 to 15 pick the home, task, mine,
 * health, game-center or blank page. Each page has one lazily created fragment, swapped into a
 * single container by hiding the old one and showing or adding the new one. Setup waits for
 * InitCallbackManager's success callback, then binds the BLE status listener, wires the tab bar,
 * restores or selects the first fragment and starts login and reporting. The current fragment is
 * shared state that drives the status bar, the bottom mask, the blessing overlay, the float timer,
 * back-key handling and the page name. The back key walks a fixed chain: fragment interception,
 * then return to home, then a two-press exit.
 */
package com.peltebex.luckycat.business.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.c.b;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.floattimer.FloatTimerManager;
import com.peltebex.luckycat.business.game.ui.GameCenterFragment;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.presenter.MainDelegate;
import com.peltebex.luckycat.business.main.presenter.StatusBarHelper;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.mine.ui.MineFragment;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.business.statics.helper.AppStatics;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.util.AlbumCounter;
import com.peltebex.luckycat.common.util.AppInfoCollector;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabManager;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabMaskFrameLayout;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabSkin;
import com.peltebex.luckycat.global.InitCallbackManager;

/**
 * 主页面
 *
 */
@RequiresPresenter(MainDelegate.class)
public class MainActivity extends BaseWrapperActvity<MainDelegate> {

    /**
     * Bundle key under which onSaveInstanceState stores the class name of the current
     * BaseMainFragment, or an empty string; restoreFragment reads it back after recreation.
     */
    private static final String currentFragmentTagKey = "TAG_CURRENT_FRAGMENT";
    //额外的tag标识
    public static final String extraTagKey = "EXTRA_TAG";
    //唤醒方式
    public static final String wakeUpTypeKey = "wake_up_type";
    /**
     * These three views are assigned by MainActivity_ViewBinding and may be null, so each use
     * below is guarded by a null check.
     */
    protected MainTabMaskFrameLayout mtmfl;
    protected MainTabBar mtb;
    protected FrameLayout flInner;
    /**
     * Start of the current page-view period: set when initMain runs, on each tab selection after
     * reportPageDuration, and on every resume; getStartTime returns it.
     */
    private long lastSwitchTime;
    /**
     * Value of the EXTRA_TAG intent extra, handed to ActivityHandlerRegistry in onPause and
     * onResume; stays null when the intent lacks it.
     */
    private String extraTag;
    //最后一次返回键点击的时间
    private long lastBackPressTime = 0;
    /**
     * Created once by getStatusListener and reused, so the same object can be removed in
     * bindStatusListener and onDestroy.
     */
    private BleStepManager.Callback2<Integer, String> statusListener;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment currently shown in fl_container; null until the first switchFragment or a
     * restore.
     */
    private Fragment currentFragment;
    /**
     * Cached page fragments, created on first selection by the show methods or recovered by tag in
     * restoreFragment, so each page keeps one instance.
     */
    private H5HealthFragment healthFragment;
    private TaskFragment taskFragment;
    private GameCenterFragment gameCenterFragment;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;

    @Override
    protected long getStartTime() {
        return lastSwitchTime;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.setTabHealthVisible(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // All main-screen setup is deferred to initMain, which runs only when InitCallbackManager
        // reports success; the intent extras below are read right away.
        InitCallbackManager.getInstance().addListener(new InitCallbackManager.Listener() {

            @Override
            public void onSuccess() {
                initMain(savedInstanceState);
            }
        });
        Intent intent = getIntent();
        if (CommonUtil.isNull(intent)) {
            return;
        }
        extraTag = intent.getStringExtra(extraTagKey);
        //检测唤醒方式
        if (intent.hasExtra(wakeUpTypeKey)) {
            // Any wake_up_type extra, whatever its value, flags this launch as a push awakening.
            AppStatics.pushAwaken = true;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overlay visibility afterwards follows the current fragment, in switchFragment, onStart
        // and onStop.
        BlessingManager.getInstance().onPageStarted(this);
    }

    /**
     * 初始化主页面
     *
     * @param savedInstanceState
     */
    private void initMain(Bundle savedInstanceState) {
        //绑定状态监听
        bindStatusListener();
        AlbumCounter.refreshAlbumCount();
        AppInfoCollector.getInstance().refreshAppInfo(this);
        fragmentManager = getSupportFragmentManager();
        // setupTabBar runs before restoreFragment so the skip-same-tab flag, BLE state and change
        // listener are in place when the first tab is selected.
        lastSwitchTime = System.currentTimeMillis();
        //设置标签栏
        setupTabBar(savedInstanceState);
        //恢复fragment
        restoreFragment(savedInstanceState);
        //初始化登录
        initLoginManager();
        AppStatics.startScheduledReport();
        InviteBindManager.bindInviteCode("", true, true, null);
        StatusBarHelper.applyStatusBar(this, true, false);
        getPresenter().ensureLoadHintManager();
        // Layout adjustment is left until the skin is shown.
        waitForConfigLoaded();
    }

    /**
     * 初始化登录管理器
     */
    private void initLoginManager() {
        LoginManager.getInstance().initOneKeyLogin(context);
    }

    /**
     * 等待皮肤加载后，再调整布局
     */
    private void waitForConfigLoaded() {
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                // The listener removes itself on the first onShow, so the status bar and inner
                // layout are adjusted once per registration.
                SkinManager2.getInstance().removeListener(this);
                StatusBarHelper.applyStatusBar(MainActivity.this, false, true);
                adjustInnerLayout();
            }
        });
    }

    /**
     * 底部栏设置
     *
     * @param savedInstanceState
     */
    private void setupTabBar(Bundle savedInstanceState) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.setSkipSameTab(true);
        refreshTabBarState();
        mtb.setOnTabChangeListener(new MainTabBar.OnTabChangeListener() {
            @Override
            public void onTabSelected(int resId) {
                //上报页面记录
                reportPageDuration();
                // The outgoing page's duration is reported first, then the start time is reset for
                // the page being selected.
                lastSwitchTime = System.currentTimeMillis();
                //选中事件
                selectTab(resId);
            }
        });
    }

    /**
     * 恢复fragment
     *
     * @param savedInstanceState
     */
    private void restoreFragment(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (CommonUtil.isNull(fragmentManager) || CommonUtil.isNull(mtb)) {
            return;
        }
        if (CommonUtil.isNull(savedInstanceState)) {
            // A fresh start has no saved state, so the tab bar's current tab is selected directly
            // through selectTab.
            selectTab(mtb.getCurrentTab());
            return;
        }
        String currentFragmentTag = savedInstanceState.getString(currentFragmentTagKey, "");
        // An empty tag means no BaseMainFragment was current when state was saved, so the home tab
        // is chosen.
        if (CommonUtil.isNull(currentFragmentTag)) {
            switchTab(10);
            return;
        }
        // The FragmentManager re-creates added fragments after recreation; they are found by the
        // class-name tags switchFragment gives BaseMainFragment subclasses, so the fields point at
        // those instances instead of new ones.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getName());
        healthFragment = (H5HealthFragment) fragmentManager.findFragmentByTag(H5HealthFragment.class.getName());
        taskFragment = (TaskFragment) fragmentManager.findFragmentByTag(TaskFragment.class.getName());
        gameCenterFragment = (GameCenterFragment) fragmentManager.findFragmentByTag(GameCenterFragment.class.getName());
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getName());
        // index starts at home (10) and becomes the id of whichever cached fragment's class name
        // equals the saved tag; a saved TaskFragment name sets currentFragment to taskFragment and
        // index to 11. With no match currentFragment falls back to homeFragment, which may itself
        // be null.
        int index = 10;
        if (!CommonUtil.isNull(healthFragment) && StringUtils2.isEqual(healthFragment.getClass().getName(), currentFragmentTag)) {
            currentFragment = healthFragment;
            index = 13;
        } else if (!CommonUtil.isNull(taskFragment) && StringUtils2.isEqual(taskFragment.getClass().getName(), currentFragmentTag)) {
            currentFragment = taskFragment;
            index = 11;
        } else if (!CommonUtil.isNull(gameCenterFragment) && StringUtils2.isEqual(gameCenterFragment.getClass().getName(), currentFragmentTag)) {
            currentFragment = gameCenterFragment;
            index = 14;
        } else if (!CommonUtil.isNull(mineFragment) && StringUtils2.isEqual(mineFragment.getClass().getName(), currentFragmentTag)) {
            currentFragment = mineFragment;
            index = 12;
        } else {
            currentFragment = homeFragment;
        }
        switchTab(index);
    }

    /**
     * 选择标签事件
     *
     * @param resId
     */
    private void selectTab(int resId) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        //刷新手环状态
        refreshTabBarState();
        // Ids map to pages as the case comments say; 15 shows nothing, and any other id is
        // ignored, leaving the current fragment in place.
        switch (resId) {
            case 10:
                //首页
                showHomeTab();
                break;
            case 11:
                //任务
                showTaskTab();
                break;
            case 12:
                //我的
                showMineTab();
                break;
            case 13:
                //健康
                showHealthTab();
                break;
            case 14:
                //游戏中心
                showGameTab();
                break;
            case 15:
                //空白
                showBlankTab();
                break;
            default:
        }
    }

    /**
     * 刷新标签状态
     */
    private void refreshTabBarState() {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.setBleBound(BleStepManager.getInstance().isBound());
    }

    /**
     * 绑定手环状态监听
     */
    private void bindStatusListener() {
        BleStepManager bleManager = BleStepManager.getInstance();
        // The same lazily created instance is removed and then added, so a repeated initMain does
        // not register it twice.
        bleManager.removeListener(statusListener = getStatusListener());
        bleManager.addListener(statusListener);
    }

    /**
     * 获取手环状态监听
     *
     * @return
     */
    private BleStepManager.Callback2<Integer, String> getStatusListener() {
        if (CommonUtil.isNull(statusListener)) {
            statusListener = new BleStepManager.Callback2<Integer, String>() {
                @Override
                public void onResult(Integer status, String s) {
                    LogHelper.e("MainActivity--status>>" + status);
                    // A status change only re-reads whether a band is bound; the status code
                    // itself is just logged.
                    refreshTabBarState();
                }
            };
        }
        return statusListener;
    }

    /**
     * 展示游戏中心
     */
    public void showGameTab() {
        if (CommonUtil.isNull(gameCenterFragment)) {
            gameCenterFragment = new GameCenterFragment();
        }
        switchFragment(gameCenterFragment);
    }

    /**
     * 空白tab
     */
    public void showBlankTab() {

    }

    /**
     * 展示我的
     */
    public void showMineTab() {
        if (CommonUtil.isNull(mineFragment)) {
            mineFragment = new MineFragment();
        }
        switchFragment(mineFragment);
        // Home, mine and health also ask the presenter to refresh the bottom mask; task and game
        // rely on the updateBottomMask call inside switchFragment.
        getPresenter().updateBottomMask();
    }

    /**
     * 展示首页tab
     */
    public void showHomeTab() {
        if (CommonUtil.isNull(homeFragment)) {
            homeFragment = new HomeFragment();
        }
        switchFragment(homeFragment);
        getPresenter().updateBottomMask();
    }

    /**
     * 展示任务tab
     */
    public void showTaskTab() {
        if (CommonUtil.isNull(taskFragment)) {
            taskFragment = new TaskFragment();
        }
        switchFragment(taskFragment);
    }

    /**
     * 刷新标签
     */
    public void refreshTabs() {
        initStatusBar();
    }

    /**
     * 展示健康tab
     */
    private void showHealthTab() {
        if (CommonUtil.isNull(healthFragment)) {
            healthFragment = new H5HealthFragment();
        }
        switchFragment(healthFragment);
        getPresenter().updateBottomMask();
    }

    /**
     * 切换fragment
     *
     * @param targetFragment
     */
    private synchronized void switchFragment(Fragment targetFragment) {
        // Synchronized on the activity so two switches cannot interleave on the shared
        // fragmentTransaction field; any exception is logged and swallowed, leaving state as far
        // as the steps got.
        try {
            if (CommonUtil.isNull(targetFragment)) {
                return;
            }
            //先判断当前activity是否还存在，不存在的话，直接返回
            if (ContextUtils.isActivityFinished(this)) {
                return;
            }
            if (CommonUtil.isNull(fragmentManager)) {
                fragmentManager = getSupportFragmentManager();
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!CommonUtil.isNull(currentFragment)) {
                fragmentTransaction.hide(currentFragment);
                // The outgoing fragment gets onPauseWrapper, paired with applyTheme on the
                // incoming one below.
                if (currentFragment instanceof BaseMainFragment) {
                    ((BaseMainFragment) currentFragment).onPauseWrapper();
                }
            }
            // Only BaseMainFragment subclasses get their class name as tag, which restoreFragment
            // later looks up; other fragments are added with an empty tag.
            String targetTag = "";
            if (targetFragment instanceof BaseMainFragment) {
                targetTag = targetFragment.getClass().getName();
            }
            //未添加且找不到同tag的fragment时才添加
            if (!targetFragment.isAdded() && CommonUtil.isNull(fragmentManager.findFragmentByTag(targetTag))) {
                // Adding happens only if the fragment is neither attached nor matched by tag;
                // otherwise the existing one is shown, so a cached fragment is not added twice.
                fragmentTransaction.add(R.id.fl_container, targetFragment, targetTag);
            } else {
                fragmentTransaction.show(targetFragment);
            }
            // currentFragment is updated even when the activity is finishing and the transaction
            // is not committed.
            currentFragment = targetFragment;
            if (!isFinishing()) {
                // commitAllowingStateLoss avoids the exception a plain commit throws after
                // onSaveInstanceState, and executePendingTransactions runs it now so the target is
                // attached before applyTheme and the status-bar work below.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // The blessing overlay is shown only on the home page.
            if (currentFragment instanceof HomeFragment) {
                BlessingManager.getInstance().showPageBlessing(this);
            } else {
                BlessingManager.getInstance().hidePageBlessing(this);
            }
            // BaseMainFragment pages stop the float timer; any other fragment gets it attached to
            // this activity.
            if (currentFragment instanceof BaseMainFragment) {
                ((BaseMainFragment) currentFragment).applyTheme();
                FloatTimerManager.getInstance().stopTimer(this);
            } else {
                FloatTimerManager.getInstance().attachTo(this);
            }
            initStatusBar();
            //切换后，适配一次
            updateBottomMask();
        } catch (final Exception exception) {
            LogHelper.e(exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * 刷新tab样式
     */
    public void updateBottomMask() {
        // Only a BaseMainFragment supplies a mask config; the same config goes to both the tab bar
        // and the mask layout, each skipped when null.
        if (CommonUtil.isNull(currentFragment)) {
            return;
        }
        if (!(currentFragment instanceof BaseMainFragment)) {
            return;
        }
        MainBottomMaskConfig itemMask = ((BaseMainFragment) currentFragment).getBottomMaskConfig();
        if (!CommonUtil.isNull(mtb)) {
            mtb.applyBottomMask(itemMask);
        }
        if (!CommonUtil.isNull(mtmfl)) {
            mtmfl.bindConfig(itemMask);
        }
    }

    /**
     * 当前是否为首页tab
     *
     * @return
     */
    public boolean isHomeTab() {
        if (CommonUtil.isNull(mtb)) {
            return false;
        }
        return mtb.getCurrentTab() == 10;
    }

    /**
     * 文字相关配置修改完成监听
     */
    private void registerConfigListeners() {
        //设置文字更新监听
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {
            @Override
            public void onConfigChanged(SettingConfig config) {
                // Unregisters on the first change, so each onResume's registration applies one
                // settings update to the tab bar.
                SettingsCache.getInstance().unregister(this);
                if (CommonUtil.hasNullElement(mtb, config)) {
                    return;
                }
                mtb.applySettingConfig(config);
            }
        });
        // Registers a tab-11 item with no layout on every resume; TaskFragment registers its own
        // tab-11 item carrying its news list.
        MainTabManager.getInstance().registerTab(new MainTabManager.TabItem() {
            @Override
            public int getTabId() {
                return 11;
            }

            @Override
            public void onSelectChanged(boolean selected) {
                LogHelper.e("MainTabBarConfig--onPssStatus>>" + selected);
            }

            @Override
            public NewListFrameLayout getTabLayout() {
                return null;
            }

            @Override
            public void onHide() {
                LogHelper.e("MainTabBarConfig--onError");
            }
        });
    }

    @Override
    public boolean isBlessingEnabled() {
        return false;
    }

    /**
     * 切换标签
     */
    public void switchTab(int resId) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        // A request for a hidden tab is dropped; this method never swaps fragments itself, it only
        // asks the tab bar to select.
        if (!mtb.isTabVisible(resId)) {
            return;
        }
        mtb.selectTabIfValid(resId);
    }

    /**
     * 设置标签色点
     *
     * @param pass
     */
    public void setTabPass(boolean pass) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.setPass(pass);
    }

    /**
     * 设置标签提示
     *
     * @param needShow
     * @param tip
     */
    public void setTabTip(boolean needShow, String tip) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.updateTaskSign(needShow, tip);
    }

    /**
     * 修改标签标题
     *
     * @param badgeId
     * @param title
     */
    public void updateTabTitle(int badgeId, String title) {
        if (CommonUtil.isNull(mtb)) {
            return;
        }
        mtb.setTabLabel(badgeId, title);
    }

    @Override
    protected void onDestroy() {
        // Undoes what initMain and switchFragment set up: scheduled reporting, the BLE listener
        // and the float timer; the app config cache and icon-tab skin state are reset too.
        AppStatics.stopScheduledReport();
        AppConfigCache.getInstance().reset();
        BleStepManager.getInstance().removeListener(statusListener);
        MainTabSkin.resetLastIconTab();
        FloatTimerManager.getInstance().stopTimer(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //首先判断当前fragment是否需要拦截
            if (!CommonUtil.isNull(currentFragment) && currentFragment instanceof BaseMainFragment) {
                if (((BaseMainFragment) currentFragment).shouldInterceptBack()) {
                    return true;
                }
            }
            //如果当前不是首页，先切换到首页，拦截本次
            if (!CommonUtil.isNull(mtb) && mtb.getCurrentTab() != 10) {
                // From any non-home tab the first back press only returns to home and is consumed.
                switchTab(10);
                return true;
            }
            // lastBackPressTime starts at 0, so the first press always shows the toast; a press at
            // t=5000 records it, and a second at t=6500 is within 2000 ms and exits. Math.abs
            // keeps a clock moved backwards from blocking exit.
            if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show(context, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // The task is moved to the background rather than finished; finishIfNeeded runs
                // only when that move fails.
                if (!moveTaskToBack(true)) {
                    finishIfNeeded(true);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shown fragment is paused with the activity, paired with applyTheme in onResume.
        if (!CommonUtil.isNull(currentFragment) && currentFragment instanceof BaseMainFragment) {
            ((BaseMainFragment) currentFragment).onPauseWrapper();
        }
        ActivityHandlerRegistry.getInstance().dispatchEventTo(this, extraTag, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume starts a new page-view period.
        lastSwitchTime = System.currentTimeMillis();
        if (!CommonUtil.isNull(currentFragment) && currentFragment instanceof BaseMainFragment) {
            ((BaseMainFragment) currentFragment).applyTheme();
        }
        if (!CommonUtil.isNull(mtb)) {
            mtb.onPageResume();
        }
        // Called on every resume, so a fresh settings listener and tab-11 item are registered each
        // time.
        registerConfigListeners();
        getPresenter().updateBottomMask();
        ActivityHandlerRegistry.getInstance().destroyOne(this, extraTag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only BaseMainFragment pages are remembered; anything else saves an empty tag, which
        // restoreFragment maps to the home tab.
        String currentFragmentTag = "";
        if (!CommonUtil.isNull(currentFragment) && currentFragment instanceof BaseMainFragment) {
            currentFragmentTag = currentFragment.getClass().getName();
        }
        outState.putString(currentFragmentTagKey, currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Mirrors switchFragment: on start the overlay returns only for home, while onStop hides
        // it for every page.
        if (currentFragment != null && currentFragment instanceof HomeFragment) {
            BlessingManager.getInstance().showPageBlessing(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BlessingManager.getInstance().hidePageBlessing(this);
    }

    @Override
    public Integer getStatusBarColor() {
        if (currentFragment != null && currentFragment instanceof BaseMainFragment) {
            // The color comes from the current BaseMainFragment's applyFontSizes; -1 is returned
            // when there is none.
            return ((BaseMainFragment) currentFragment).applyFontSizes();
        }
        return -1;
    }

    @Override
    protected View getStatusBarView() {
        if (currentFragment != null && currentFragment instanceof BaseMainFragment) {
            return ((BaseMainFragment) currentFragment).getStatusBarView();
        }
        return null;
    }

    @Override
    protected boolean isStatusBarDarkIcons() {
        if (currentFragment != null && currentFragment instanceof BaseMainFragment) {
            return ((BaseMainFragment) currentFragment).isStatusBarFontDark();
        }
        // Dark icons are the default when the current page is not a BaseMainFragment.
        return true;
    }

    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    /**
     * 准备局部视图
     */
    private void adjustInnerLayout() {
        if (CommonUtil.isNull(flInner) || CommonUtil.isNull(mtb) || CommonUtil.isNull(CommonUtils.getAppContext())) {
            return;
        }
        // The target height is b.a applied to the skin's top-line height plus 44; a top line of 6
        // gives b.a(50f).
        int targetHeight = b.a(MainTabSkin.getTopLineHeight() + 44f);
        MainTabSkin.setViewHeight(flInner, targetHeight);
        mtb.updateTabIconSize();
        mtb.hideBottomLine();
    }

    @Override
    protected String getPageName() {
        String baseName = getClass().getSimpleName();
        if (CommonUtil.isNull(currentFragment)) {
            return PageNameResolver.getActivityCode(this, baseName);
        }
        if (!(currentFragment instanceof BaseMainFragment)) {
            // A TaskFragment page yields MainActivity_Task, a non-BaseMainFragment page gets
            // _Video plus any matching class suffix, and with no fragment the bare simple name is
            // resolved.
            baseName += "_Video";
        }
        if (currentFragment instanceof HomeFragment) {
            baseName += "_Home";
        }
        if (currentFragment instanceof H5HealthFragment) {
            baseName += "_Health";
        }

        if (currentFragment instanceof TaskFragment) {
            baseName += "_Task";
        }
        if (currentFragment instanceof GameCenterFragment) {
            baseName += "_Game_Center";
        }
        if (currentFragment instanceof MineFragment) {
            baseName += "_Mine";
        }
        return PageNameResolver.getActivityCode(this, baseName);
    }
}
