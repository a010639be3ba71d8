/*
 * Screen for binding a phone number through an SMS code. Two text watchers keep the send and bind
 * buttons enabled only while the inputs fit length rules. SmsTimerView's callback locks the phone
 * field while a code is pending, asks the presenter to send the code, and unlocks the field when
 * its countdown finishes. The bind button passes the phone and code to the presenter. The
 * lifecycle hooks register this activity with ActivityUtils and stop the countdown.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.ActivityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.WdPhoneBindPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.widget.SmsTimerView;

/**
 * 功能: 提现绑定手机号页面<br>
 */
@RequiresPresenter(WdPhoneBindPresenter.class)
public class WdPhoneBindActivity extends BaseWrapperActvity<WdPhoneBindPresenter> {

    protected     EditText     editPhone;

    /**
     * This is the Intent extra key that initData reads into extraTag.
     */
    public static final String EXTRA_TAG = "EXTRA_TAG";


    /**
     * This stays null when the Intent has no EXTRA_TAG, because getStringExtra returns null for a
     * missing key.
     */
    private String extraTag;

    public String getExtraTag() {
        return extraTag;
    }

    protected SmsTimerView stv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_phone_bind;
    }

    /**
     * A code must be exactly 4 characters long before the bind button is enabled.
     */
    protected EditText etVerCode;

    protected TextView tvBind;

    @Override
    protected void initView(Bundle bundle) {
        setBackIcon(R.drawable.ic_black_back);
        // The send view starts disabled. Only updateSendButtonState, triggered by typing in the
        // phone field, enables it.
        stv.setButtonBackground(R.color.white);
        stv.setEnabledTextColor(R.color._0acddb);
        stv.setDisabledTextColor(R.color._0acddb);
        stv.setButtonTextSize(15.0F);
        stv.setEnabled(false);
        EventTracker.reportActivity("mop_10382", "", "show");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(!CommonUtil.isNull(intent)){
            extraTag = intent.getStringExtra(EXTRA_TAG);
        }
    }

    @Override
    protected void initListener() {
        // Only stv and tvBind are checked. editPhone and etVerCode are used below without a check.
        if(CommonUtil.isNull(stv) || CommonUtil.isNull(tvBind)){
            return;
        }
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to the code re-checks both fields together, so the bind button
                // follows the phone field as well.
                updateBindButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The send button is updated during the change. The bind button is updated after it,
            // in afterTextChanged.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBindButtonState();
            }
        });
        stv.setSendSmsListener(new SmsTimerView.SimpleSendCallback() {
            @Override
            public boolean canSend() {
                // The phone field is locked before the request, so the number sent cannot change
                // while the countdown runs.
                EventTracker.reportActivity("mop_10383", "", "click");
                setPhoneInputEnabled(false);
                String mobile = editPhone.getText().toString().trim();
                getPresenter().sendVerifyCode(mobile);
                // Returning true lets SmsTimerView go ahead with its send and countdown.
                return true;
            }

            @Override
            public void onFinish2() {
                // Unlocks the phone field when the countdown ends, so the user can edit the number
                // and send again.
                setPhoneInputEnabled(true);
            }
        });
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                EventTracker.reportActivity("mop_10384", "", "click");
                // This text is not trimmed, unlike the number sent in canSend. The presenter
                // receives exactly what was typed.
                String mobile = editPhone.getText().toString();
                String verCode = etVerCode.getText().toString();
                getPresenter().bindPhone(mobile,verCode);
            }
        });
    }

    private void updateSendButtonState(){
        if(CommonUtil.isNull(editPhone) || CommonUtil.isNull(stv)){
            return;
        }
        String mobile = editPhone.getText().toString();
        // Example: 10 characters disables sending, while 11 or 12 characters enable it. Only the
        // length is checked here, not the content.
        if(CommonUtil.isEmptyString(mobile) || mobile.length() < 11){
            stv.setEnabled(false);
        }else{
            stv.setEnabled(true);
        }
    }

    private void updateBindButtonState(){
        String mobile = editPhone.getText().toString();
        String verCode = etVerCode.getText().toString();
        // Unlike the send check, this needs exactly 11 phone characters. A 12-character entry
        // enables sending but not binding.
        boolean enabled = !CommonUtil.isEmptyString(mobile)
                && mobile.length()==11
                && !CommonUtil.isEmptyString(verCode)
                && verCode.length() ==4;
        tvBind.setEnabled(enabled);
    }

    private void setPhoneInputEnabled(boolean isEnabled){
        if(CommonUtil.isNull(editPhone)){
            return;
        }
        editPhone.setEnabled(isEnabled);
    }

    /**
     * This is public, unlike the other state helpers here, so code outside the activity can turn
     * the send view on or off. It does nothing if stv is unbound.
     */
    public  void setSendButtonEnabled(boolean isEnabled){
        if(CommonUtil.isNull(stv)){
            return;
        }
        stv.setEnabled(isEnabled);
    }


    @Override
    public void onBackPressed() {
        // The presenter call runs before super, while the activity is still open.
        getPresenter().ensureLoadHintManager();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(!CommonUtil.isNull(stv)){
            // The countdown is cancelled before super.onDestroy, while stv is still bound.
            stv.cancelCountdown();
        }
        super.onDestroy();

        // Removes this activity from ActivityUtils after teardown. It is set again on each
        // onResume.
        ActivityUtils.clearCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as current after the base resume work has finished.
        ActivityUtils.setCurrentActivity(this);
    }

    @Override
    protected void onTitleBackDefaultClick() {
        // Reports a close event under the same id that initView uses for show. Then it makes the
        // same presenter call as onBackPressed before finishing.
        EventTracker.reportActivity("mop_10382", "", "close");
        getPresenter().ensureLoadHintManager();
        finishIfNeeded(true);
    }
}
