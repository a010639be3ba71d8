/*
 * Shows the authorization screen from the activity_wx_auth layout, with the withdraw authorization
 * title and a black back icon set in initView; initData and initListener are empty, so the screen
 * loads nothing and handles no input beyond what the base activity provides.
 */
package com.peltebex.luckycat.business.withdraw.ui;

import android.os.Bundle;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.withdraw.presenter.AuthZFBPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * 微信授权界面
 */
@RequiresPresenter(AuthZFBPresenter.class)
public class AuthWXActivity extends BaseWrapperActvity<AuthZFBPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_auth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getResources().getString(R.string.withdraw_auth_title));
        setTitleBackIconRes(R.drawable.ic_black_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
