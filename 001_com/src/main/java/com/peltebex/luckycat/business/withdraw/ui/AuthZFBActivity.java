/*
 * Collects a name, an account, a mobile number and an SMS code for the bind request. The view
 * fields are filled by AuthZFBActivity_ViewBinding, and initView styles the SMS timer.
 * initListener wires two paths: the timer's canSend checks the mobile number, locks that field and
 * asks the presenter to send a code, while the save button runs validateInput and passes the four
 * captured strings to bindAlipay. onDestroy cancels the countdown before the base teardown.
 */
package com.peltebex.luckycat.business.withdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.withdraw.presenter.AuthZFBBindPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.widget.SmsTimerView;

/**
 * 支付宝授权界面
 */
@RequiresPresenter(AuthZFBBindPresenter.class)
public class AuthZFBActivity extends BaseWrapperActvity<AuthZFBBindPresenter> {

    /**
     * Assigned by the view binding class and set back to null by unbind, which is why the methods
     * below check them before use.
     */
    protected EditText etName;
    protected EditText etAccount;
    protected TextView etMobile;
    protected TextView etVerCode;
    protected SmsTimerView stv;
    protected TextView tvSave;
    /**
     * Filled only by validateInput after every check passes, and read straight away by the save
     * click handler.
     */
    private String userName;
    private String account;
    private String mobile;
    private String verCode;

    /**
     * 验证输入内容(支付宝账号，姓名等非空)
     */
    private boolean validateInput() {
        // Missing views end validation with false and show no toast.
        if (CommonUtil.isNull(etAccount)
                || CommonUtil.isNull(etMobile)
                || CommonUtil.isNull(etName)
                || CommonUtil.isNull(etVerCode)) {
            return false;
        }
        // Checks run in screen order, so only the first empty field gets a toast.
        if ( CommonUtil.isNull(etName.getText())
                || CommonUtil.isEmptyString(etName.getText().toString())) {
            ToastUtils.show(this, getString(R.string.withdraw_auth_name_empty));
            return false;
        }

        if (CommonUtil.isNull(etAccount.getText())
                || CommonUtil.isEmptyString(etAccount.getText().toString())) {
            ToastUtils.show(this, getString(R.string.withdraw_auth_account_empty));

            return false;
        }

        if (CommonUtil.isNull(etMobile.getText())
                || CommonUtil.isEmptyString(etMobile.getText().toString())) {
            ToastUtils.show(this, getString(R.string.withdraw_auth_mobile_empty));
            return false;
        }

        if (CommonUtil.isNull(etVerCode.getText())
                || CommonUtil.isEmptyString(etVerCode.getText().toString())) {
            ToastUtils.show(this, getString(R.string.withdraw_auth_vercode_empty));
            return false;
        }

        userName = etName.getText().toString().trim();
        account = etAccount.getText().toString().trim();
        mobile = etMobile.getText().toString().trim();
        verCode = etVerCode.getText().toString().trim();
        return true;
    }

    /**
     * True when the number is missing, empty, or shorter than 11 characters after trimming; for
     * example "1380013800" has 10 characters and is rejected.
     */
    private boolean isMobileInvalid() {
        return CommonUtil.isNull(etMobile.getText())
                || CommonUtil.isEmptyString(etMobile.getText().toString())
                || etMobile.getText().toString().trim().length() < 11;
    }

    /**
     * Locks or unlocks the mobile field while a code is pending, and does nothing when the view is
     * not bound.
     */
    private void setMobileEnabled(boolean enabled) {
        if (CommonUtil.isNull(etMobile)) {
            return;
        }
        etMobile.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zfb_auth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleContent(getResources().getString(R.string.withdraw_auth_title));
        setTitleBackIconRes(R.drawable.ic_black_back);
        /**初始化验证码控件颜色*/
        stv.setButtonBackground(R.color.white);
        // The enabled and disabled text colours are given the same resource.
        stv.setEnabledTextColor(R.color._fe9923);
        stv.setDisabledTextColor(R.color._fe9923);
        stv.setButtonTextSize(15f);
        stv.setEnabled(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // Without these views no listener is attached, so the screen neither sends codes nor
        // submits.
        if (CommonUtil.isNull(stv)
                || CommonUtil.isNull(tvSave)
                || CommonUtil.isNull(etMobile)
                || CommonUtil.isNull(etVerCode)) {
            return;
        }
        /**发送验证码*/
        stv.setSendSmsListener(new SmsTimerView.SimpleSendCallback() {
            @Override
            public boolean canSend() {
                // After the toast, returning false refuses the send; on true the mobile field is
                // locked so the number stays the one the code went to until onFinish2 unlocks it.
                if (isMobileInvalid()) {
                    ToastUtils.show(AuthZFBActivity.this, getString(R.string.withdraw_auth_mobile_invalid));
                    return false;
                }
                setMobileEnabled(false);
                getPresenter().sendVerifyCode(etMobile.getText().toString().trim());
                return true;
            }

            @Override
            public void onFinish2() {
                setMobileEnabled(true);
            }
        });
        /**提交输入内容*/
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the tracker before handling it.
                TrackMethodHook.onClick(v);
                // bindAlipay runs only when validateInput returned true, so the four fields hold
                // freshly captured values.
                if (validateInput()) {
                    getPresenter().bindAlipay(userName,account,mobile,verCode);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the base class tears the activity down; skipped when the
        // view was never bound or is already cleared.
        if (!CommonUtil.isNull(stv)) {
            stv.cancelCountdown();
        }
        super.onDestroy();
    }
}
