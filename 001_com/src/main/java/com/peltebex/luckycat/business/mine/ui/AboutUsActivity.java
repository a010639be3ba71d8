/*
 * Shows the about page. It sets the back icon and title, shows the app version as "v" plus the
 * version name, and reports a show event. Two text links each clear the privacy red points, report
 * their own click event and call a presenter method. Its views are filled in by
 * AboutUsActivity_ViewBinding.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.AboutUsPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.util.AppVersionHelper;

/**
 * 关于界面
 *
 */
@RequiresPresenter(AboutUsPresenter.class)
public class AboutUsActivity extends BaseWrapperActvity<AboutUsPresenter> {

    /**
     * These fields are filled by AboutUsActivity_ViewBinding and cleared again by its unbind.
     */
    protected TextView tvVersionCode;
    protected TextView tvPolicy;
    protected TextView tvProtocol;

    protected PrivacyRedPointView prpvProtocol;
    protected PrivacyRedPointView prpvPolicy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);
        setTitleRes(R.string.setting_about_us);
        // A missing version view skips only the version text, since the back icon and title are
        // already set.
        if (CommonUtil.isNull(tvVersionCode)) {
            return;
        }
        // For example, version name "2.1.0" is shown as "v2.1.0".
        String versionCode = AppVersionHelper.getVersionName(this);
        StringBuilder sb = new StringBuilder();
        sb.append("v").append(versionCode);
        tvVersionCode.setText(sb.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventTracker.reportActivity("mop_10043", "", "show");
    }

    @Override
    protected void initListener() {
        // Neither listener is attached unless both text views are present.
        if (CommonUtil.isNull(tvPolicy) || CommonUtil.isNull(tvProtocol)) {
            return;
        }
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // The red points are cleared before the event is reported and the presenter is
                // called.
                hideRedPoints();
                EventTracker.reportActivity("mop_10045", "", "click");
                getPresenter().openUserAgreement();
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                hideRedPoints();
                EventTracker.reportActivity("mop_10044", "", "click");
                getPresenter().ensureLoadHintManager();
            }
        });
    }

    private void hideRedPoints() {
        // Does nothing unless both dots exist. Only the protocol dot gets refreshRedPoint, then
        // both dots are hidden.
        if (CommonUtil.isNull(prpvProtocol) || CommonUtil.isNull(prpvPolicy)) {
            return;
        }
        prpvProtocol.refreshRedPoint();
        prpvPolicy.setVisibility(View.GONE);
        prpvProtocol.setVisibility(View.GONE);
    }
}
