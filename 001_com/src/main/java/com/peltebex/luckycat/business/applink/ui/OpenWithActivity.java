/*
 * Opens a deep link. initData takes the launching Intent's URI and lets handleUri switch
 * statistics on for matching links, then passes the URI to the presenter's openUri. With no Intent
 * or no URI, the activity finishes at once. getBannerContainer reveals the ViewStub that initView
 * looked up, so it has an effect only after initView has run.
 */
package com.peltebex.luckycat.business.applink.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.applink.dispatch.OpenWithPresenter;
import com.peltebex.luckycat.business.statics.helper.StaticsSwitch;

@RequiresPresenter(OpenWithPresenter.class)
public class OpenWithActivity extends BaseActivity<OpenWithPresenter> {
    public static final String NORMAL_PAGE_URL = "catsports://common/normal_page";
    private Intent intent;

    private ViewStub stubView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_with;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        stubView = (ViewStub) findView(R.id.vs);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        if (ObjectUtils.isEmpty(intent)) {
            finishIfNeeded(true);
            return;
        }
        Uri data = intent.getData();
        if (!ObjectUtils.isEmpty(data)) {
            // Runs before openUri so the statistics switch is already on when the presenter
            // handles the link.
            handleUri(data);
            getPresenter().openUri(data);
            return;
        }
        finishIfNeeded(true);
    }

    // 来自 source=gt 的普通页面链接，打开统计开关
    private void handleUri(Uri data) {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        String s = data.toString();
        if (ObjectUtils.isTextEmpty(s)) {
            return;
        }
        if (!StringUtils2.startsWith(s, NORMAL_PAGE_URL)) {
            return;
        }
        // A plain substring test, so source=gt may appear anywhere in the URI text.
        if (!s.contains("source=gt")) {
            return;
        }
        StaticsSwitch.getInstance().setEnabled(true);
    }

    /**
     * 展开占位布局，正常展示内容
     */
    public void getBannerContainer() {
        if (ObjectUtils.isEmpty(stubView)) {
            return;
        }
        try {
            // On a ViewStub, becoming visible inflates its layout the first time; any exception
            // raised here is swallowed.
            stubView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

}
