/*
 * Account-deletion screen with two tappable texts, each forwarding to DeleteAccountPresenter. The
 * terms text calls ensureLoadHintManager, and the delete text calls confirmDeleteAccount. The
 * views are looked up in initView, and initListener relies on that having already happened.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.DeleteAccountPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * Deleting the account, opened from the settings: the terms of deletion open as a web page, and
 * the delete button asks for confirmation before the account is deleted and the user logged out.
 */
@RequiresPresenter(DeleteAccountPresenter.class)
public class DeleteAccountActivity extends BaseWrapperActvity<DeleteAccountPresenter> {

    protected TextView tvTerms;
    protected TextView tvDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);
        setTitleRes(R.string.delete_account_title);
        tvTerms = (TextView) findViewById(R.id.tv_delete_terms);
        tvDelete = (TextView) findViewById(R.id.tv_delete_account);
    }

    /**
     * Nothing is loaded here; all work starts from the two clicks.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // Both listeners only forward to the presenter. What follows a tap, including any
        // confirmation, is up to DeleteAccountPresenter.
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().ensureLoadHintManager();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().confirmDeleteAccount();
            }
        });
    }
}
