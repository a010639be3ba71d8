/*
 * Second page of phone binding. It shows the number passed in the intent, lets the timer view
 * request a code through BindSmsPresenter, and enables the next button only when the code field
 * holds exactly four characters. The next button's listener, BMSmsActivity$2, reads getPhone and
 * etVerCode and calls the presenter's bindPhone. onDestroy stops any running countdown.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.BindSmsPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.widget.SmsTimerView;

/**
 * Second step of binding a phone number: the code sent to the number typed on BMPhoneActivity is
 * entered here. The timer button sends the code and counts down before it can send again.
 */
@RequiresPresenter(BindSmsPresenter.class)
public class BMSmsActivity extends BaseWrapperActvity<BindSmsPresenter> {

    /**
     * Intent extra with the phone number to bind.
     */
    public static final String PHONE_EXTRA_KEY = "PHONE_EXTRA_KEY";

    protected TextView tvPhone;
    /**
     * Protected rather than private so that BMSmsActivity$2, in the same package, can read the
     * typed code.
     */
    protected EditText etVerCode;
    protected SmsTimerView stv;
    protected TextView tvError;
    protected TextView tvNext;

    /**
     * Set once from the intent in initData. It is null when the extra is missing and is passed as
     * is to sendSmsCode and bindPhone.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_sms;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etVerCode = (EditText) findViewById(R.id.et_ver_code);
        stv = (SmsTimerView) findViewById(R.id.stv);
        tvError = (TextView) findViewById(R.id.tv_error);
        tvNext = (TextView) findViewById(R.id.tv_next);
        // Starts disabled because the field starts empty; in this class only the text watcher
        // below enables it.
        tvNext.setEnabled(false);
    }

    public String getPhone() {
        return phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getIntent() is checked for null, so a missing intent leaves phone null instead of
        // throwing.
        phone = getIntent() == null ? null : getIntent().getStringExtra(PHONE_EXTRA_KEY);
        tvPhone.setText(phone);
        // The code goes out when the user taps the timer button, as on the other code pages.
        stv.setEnabled(true);
    }

    @Override
    protected void initListener() {
        stv.setSendSmsListener(new SmsTimerView.SimpleSendCallback() {
            @Override
            public boolean canSend() {
                setErrorVisible(false);
                getPresenter().sendSmsCode(phone);
                // The error text is hidden before the request starts, so an old error doesn't stay
                // on screen. true is returned for every tap without waiting for the request's
                // result.
                return true;
            }
        });
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The length is compared exactly: "123" and "12345" both leave the button disabled,
            // while "1234" enables it.
            @Override
            public void afterTextChanged(Editable editable) {
                // Codes are 4 digits, as on the withdrawal phone bind page.
                tvNext.setEnabled(!CommonUtil.isNull(editable) && editable.length() == 4);
            }
        });
        // The bind runs through the once-click aspect, like the next button of BMPhoneActivity.
        tvNext.setOnClickListener(new BMSmsActivity$2(this));
    }

    /**
     * Lets the user ask for a new code; false while one has just been sent.
     */
    public void setSendEnabled(boolean enabled) {
        if (CommonUtil.isNull(stv)) {
            return;
        }
        // Enabling always applies. Disabling is skipped while the countdown runs, so a running
        // timer keeps control of its own state.
        if (enabled) {
            stv.setEnabled(true);
        } else if (!stv.isCounting()) {
            stv.setEnabled(false);
        }
    }

    public void setErrorVisible(boolean visible) {
        if (CommonUtil.isNull(tvError)) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden error takes up no space.
        tvError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy, so it doesn't keep running after the
        // page is destroyed.
        if (!CommonUtil.isNull(stv)) {
            stv.cancelCountdown();
        }
        super.onDestroy();
    }
}
