/*
 * Hosts the shoulder-motion exercise screen, whose content lives in a HealthShoulderFrameLayout.
 * initView finds that layout and registers the activity as its FinishCallback, and initData
 * reports a page-show event. onDestroy lets the layout shut down before the activity's own
 * teardown. The status bar is always tinted with one fixed color.
 */
package com.peltebex.luckycat.business.health.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.callback.FinishCallback;
import com.peltebex.luckycat.business.health.presenter.ShoulderMotionPresenter;
import com.peltebex.luckycat.business.health.view.HealthShoulderFrameLayout;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

@RequiresPresenter(ShoulderMotionPresenter.class)
public class HealthShoulderMotionActivity extends BaseWrapperActvity<ShoulderMotionPresenter> implements FinishCallback {

    /**
     * Null until initView runs, which is why onDestroy checks it.
     */
    HealthShoulderFrameLayout shoulderFrameLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        shoulderFrameLayout = (HealthShoulderFrameLayout) findView(R.id.fl_shoulder_content);
        // Registers this activity with the layout as its FinishCallback.
        shoulderFrameLayout.setInter(this);
    }

    /**
     * 状态栏颜色
     */
    @Override
    public void setStatusBarColorOrDefault(Integer statusBarColor, boolean isBlackFont, boolean animate) {
        // The requested color is ignored and R.color._9694E2 is always used; the font and
        // animation flags are passed through unchanged.
        super.setStatusBarColorOrDefault(ContextCompat.getColor(context, R.color._9694E2), isBlackFont, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_shoulder_motion;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_10290", "", "show");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        // The layout is shut down before super.onDestroy runs.
        if (!ObjectUtils.isNull(shoulderFrameLayout)) {
            shoulderFrameLayout.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        // The page name is resolved from the class-name string given here.
        return PageNameResolver.getActivityCode(this, "HealthShoulderMotionActivity");
    }
}
