/*
 * Home tab that hosts a WalkPageView and drives it from the fragment's life-cycle hooks. The walk
 * view is refreshed and marked shown when the theme is applied, stopped on pause, hidden by
 * stopWalking and destroyed in onDestroy. That work waits for PositionCache to run a one-shot
 * callback, which also requests the default background color through the skin-aware
 * updateStatusBarColor.
 */
package com.peltebex.luckycat.business.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.presenter.HomeDelegate;
import com.peltebex.luckycat.business.walk.ui.WalkPageView;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.global.LuckyCatConstants;

@RequiresPresenter(HomeDelegate.class)
public class HomeFragment extends BaseMainFragment<HomeDelegate> {

    private View statusBarView;
    private WalkPageView walkPageView;

    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        statusBarView = findView(rootView, R.id.status_bar_view);
        walkPageView = (WalkPageView) findView(rootView, R.id.walk_page_view);
    }

    /**
     * This does nothing until initView has found the walk view.
     */
    public void setRankInfo(RankInfo rankInfo) {
        if (!CommonUtil.isNull(walkPageView)) {
            walkPageView.requestRankInfo(rankInfo);
        }
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        LogHelper.e("onResumeWrapper");

        // Each call registers a new one-shot callback, and each callback removes itself on its
        // first run.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                // This registers a skin listener; the color is set when that listener's onShow
                // runs.
                updateStatusBarColor(LuckyCatConstants.DEFAULT_BG_COLOR);
                if (!CommonUtil.isNull(walkPageView)) {
                    walkPageView.refreshData();
                }

                if (!CommonUtil.isNull(walkPageView)) {
                    walkPageView.onPageShown();
                }

                // The presenter can be absent, and only in that case is the load-hint step
                // skipped.
                if (CommonUtil.isNull(getPresenter())) {
                    return;
                }
                getPresenter().ensureLoadHintManager();
            }
        });

    }

    /**
     * Goes back to the default bottom mask (the login state changed); the main screen applies it.
     */
    public void createDefaultMaskConfig() {
        // Clearing the field first makes getBottomMaskConfig build fresh defaults and reset the
        // tab color and bottom line from them, instead of returning the previous config.
        bottomMaskConfig = null;
        applyBottomMaskConfig(getBottomMaskConfig());
    }

    public void showDefaultWalk() {
        if (!CommonUtil.isNull(walkPageView)) {
            walkPageView.showDefaultWalkInfo();
        }
    }

    public void stopWalking() {
        if (!CommonUtil.isNull(walkPageView)) {
            walkPageView.onPageHidden();
        }
    }

    @Override
    public void onDestroy() {
        // The walk view is destroyed before the base teardown.
        if (!CommonUtil.isNull(walkPageView)) {
            walkPageView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPauseWrapper() {
        super.onPauseWrapper();
        LogHelper.e("onPauseWrapper");
        // Pausing calls onPageStopped on the walk view, not the onPageHidden call that stopWalking
        // makes.
        if (!CommonUtil.isNull(walkPageView)) {
            walkPageView.onPageStopped();
        }
    }

    @Override
    public View getStatusBarView() {
        return statusBarView;
    }
}
