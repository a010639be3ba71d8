/*
 * Invite-code entry page: a text field and a bind button that stays disabled until the field holds
 * non-blank text. InputCodeActivity$1 handles the tap, reading getInviteCode and handing it to
 * InputCodePresenter.bindInviteCode. The views are found in initView, which must run before
 * initListener uses them.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.InputCodePresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * Entering the invite code of the user who invited this one. The code is bound through
 * InviteBindManager and the page closes once it is bound.
 */
@RequiresPresenter(InputCodePresenter.class)
public class InputCodeActivity extends BaseWrapperActvity<InputCodePresenter> {

    protected EditText etInviteCode;
    protected TextView tvBind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);
        setTitleRes(R.string.input_invite_code_title);
        etInviteCode = (EditText) findViewById(R.id.et_invite_code);
        tvBind = (TextView) findViewById(R.id.tv_bind);
        // Disabled at first because the field starts empty.
        tvBind.setEnabled(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        etInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank input counts as empty: "   " keeps the button disabled, while " ab "
                // enables it and is bound as "ab".
                tvBind.setEnabled(!CommonUtil.isNull(editable) && editable.toString().trim().length() > 0);
            }
        });
        tvBind.setOnClickListener(new InputCodeActivity$1(this));
    }

    /**
     * The code as typed, without surrounding spaces.
     */
    public String getInviteCode() {
        // Reads the field on every call, so the value is whatever is typed at the moment of the
        // click.
        return etInviteCode.getText().toString().trim();
    }
}
