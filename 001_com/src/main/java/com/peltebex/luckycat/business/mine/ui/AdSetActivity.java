/*
 * Shows a single switch for personalized ad recommendations. The switch starts from the saved
 * preference, which defaults to off, and each change is written back to that preference and
 * confirmed with a toast.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastHelper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.widget.SwitchButton;

public class AdSetActivity extends BaseWrapperActvity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);
        setTitleContent("广告设置");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same preference key is read here and written in the listener, so both must stay in
        // step.
        boolean isAdOpen = CatPreferences.getBoolean(this, "com_peltebex_luckycat_is_ad_set_open", false);
        switchAd.setChecked(isAdOpen);

    }

    @Override
    protected void initListener() {
        // Without the switch view, no listener is attached.
        if (CommonUtil.isNull(switchAd)) {
            return;
        }

        switchAd.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Each change is saved at once, so the value persists even if the page is left
                // without any other action.
                CatPreferences.putBoolean(AdSetActivity.this, "com_peltebex_luckycat_is_ad_set_open", isChecked);
                ToastHelper.show(isChecked == true ? "您已开启个性化广告推荐" : "您已关闭个性化广告推荐");
            }
        });

    }

    /**
     * Filled by AdSetActivity_ViewBinding and set to null on unbind.
     */
    protected SwitchButton switchAd;
}
