/*
 * Hosts the squat exercise screen, built around a HealthSquatFrameLayout that initView finds and
 * gives this activity as its FinishCallback. initData only reports a page-show event, and
 * onDestroy shuts the layout down before the base class cleanup. Every status bar color request is
 * replaced by R.color._9694E2.
 */
package com.peltebex.luckycat.business.health.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.callback.FinishCallback;
import com.peltebex.luckycat.business.health.presenter.SquatActivityPresenter;
import com.peltebex.luckycat.business.health.view.HealthSquatFrameLayout;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * 深蹲
 */
@RequiresPresenter(SquatActivityPresenter.class)
public class HealthSquatActivity extends BaseWrapperActvity<SquatActivityPresenter> implements FinishCallback {

    /**
     * Set in initView; onDestroy skips it while it is still null.
     */
    HealthSquatFrameLayout squatFrameLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        squatFrameLayout = (HealthSquatFrameLayout) findView(R.id.fl_squat_content);
        // The layout reports back through this activity's FinishCallback implementation.
        squatFrameLayout.setInter(this);
    }

    /**
     * 状态栏颜色
     */
    @Override
    public void setStatusBarColorOrDefault(Integer statusBarColor, boolean isBlackFont, boolean animate) {
        // Whatever color is passed in, the fixed color is used; only isBlackFont and animate are
        // forwarded.
        super.setStatusBarColorOrDefault(ContextCompat.getColor(context, R.color._9694E2), isBlackFont, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_squat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_10293", "", "show");
    }


    @Override
    protected void initListener() {
    }


    @Override
    protected void onDestroy() {
        // The layout's own onDestroy is called before the base class tears the activity down.
        if (!ObjectUtils.isNull(squatFrameLayout)) {
            squatFrameLayout.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        // Resolves the page code from the literal class name string.
        return PageNameResolver.getActivityCode(this, "HealthSquatActivity");
    }

}
