package com.peltebex.luckycat.business.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.ActivityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.vercode.VerCodeEditText;
import com.melrivik.core.common.widget.vercode.VerificationCodeInput;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.presenter.VerificationCodeLoginPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.widget.SmsTimerView;

/**
 * Binds VerificationCodeLoginPresenter as this page's presenter.
 */
@RequiresPresenter(VerificationCodeLoginPresenter.class)
public class VerificationCodeLoginActivity extends BaseWrapperActvity<VerificationCodeLoginPresenter> {

    /**
     * IS_SHOW_PROTOCOL defaults to false. Unless the caller sets it, the agreement area is hidden
     * and attemptLogin does not require the check box.
     */
    public static final String IS_SHOW_PROTOCOL_KEY = "IS_SHOW_PROTOCOL";
    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";

    /**
     * Sets up the title bar.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code_login;
    }

    private boolean showProtocol;//Whether the user agreement is displayed
    private String extraTag;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without extras, showProtocol stays false and extraTag stays null.
        if (intent != null && (intent.getExtras() != null)) {
            showProtocol = intent.getBooleanExtra(IS_SHOW_PROTOCOL_KEY, false);
            extraTag = intent.getStringExtra(EXTRA_TAG_KEY);
        }
        flProtocol.setVisibility(showProtocol ? View.VISIBLE : View.GONE);
        // Runs once at start so the send button matches any number already in the field.
        updateSendCodeButton();
        EventTracker.reportEvent("mop_10016","0","", "show");
    }

    @Override
    protected void initListener() {
        // The send button and the login button both depend on the phone number, so both are
        // refreshed after each change.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //Update send authentication code button
                updateSendCodeButton();
                //Update the login button
                updateLoginButton();
            }
        });
        // Finishing the code entry logs in without a button press. attemptLogin still requires
        // tvLogin to be enabled.
        vetCode.setOnVerificationCodeChangedListener(new VerificationCodeInput.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeComplete(CharSequence s) {
                //Authentication code input completed, attempt to login
                attemptLogin();

            }

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                //Update Login Button
                updateLoginButton();
            }
        });
        // The phone field is disabled from the send click until the countdown ends. This keeps the
        // number logged in with equal to the one the code was sent to. onFinish2 enables it
        // again.
        stv.setSendSmsListener(new SmsTimerView.SimpleSendCallback() {
            @Override
            public boolean canSend() {
                //Send authentication code
                EventTracker.reportEvent("mop_10017","0","", "click");
                //Disable editing of mobile phone number
                setPhoneEnabled(false);
                String mobile = editPhone.getText().toString().trim();
                getPresenter().sendSmsCode(mobile);
                return true;
            }

            @Override
            public void onFinish2() {
                setPhoneEnabled(true);
            }
        });
        tvLogin.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //Log in
            attemptLogin();
        });
        tvTerms.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //User Terms
            getPresenter().onClickLink(VerificationCodeLoginPresenter.TYPE_TERMS);
        });
        tvProtocol.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //Privacy Agreement
            getPresenter().onClickLink(VerificationCodeLoginPresenter.TYPE_PROTOCOL);
        });
        ivCheck.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            ivCheck.setSelected(!ivCheck.isSelected());
        });
    }

    /**
     * Login when the login button is enabled
     */
    private void attemptLogin() {
        if (!CommonUtil.isViewAvailable(tvLogin) && tvLogin.isEnabled()) {
            //Verify that the user agreement is selected;
            if (showProtocol && !CommonUtil.isViewAvailable(ivCheck) && !ivCheck.isSelected()) {
                ToastUtils.show(context, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u670d\u52a1\u534f\u8bae\u548c\u9690\u79c1\u6761\u6b3e~");
                return;
            }

            //Hide the soft keyboard
            onBackClick();
            //Initiate a request
            EventTracker.reportEvent("mop_10018","0","", "click");
            // Both values are trimmed. The presenter rejects empty values again before the
            // request.
            String mobile = editPhone.getText().toString().trim();
            String code = vetCode.getText().toString().trim();
            getPresenter().login(mobile, code);
        }
    }

    /**
     * Set up to send the authentication code button
     */
    private void updateSendCodeButton() {
        if (!CommonUtil.isViewAvailable(editPhone) && !CommonUtil.isViewAvailable(stv)) {
            String mobile = editPhone.getText().toString().trim();
            // Send is enabled only for a trimmed number of at least 11 characters. A 10-character
            // entry keeps it disabled, and longer input is accepted.
            if (!CommonUtil.isEmpty(mobile) && mobile.length() >= 11) {
                stv.setEnabled(true);
            } else {
                stv.setEnabled(false);
            }
        }
    }

    /**
     * Refresh the login button
     */
    private void updateLoginButton() {
        // Unlike updateSendCodeButton, this method does not check view availability first.
        String mobile = editPhone.getText().toString().trim();
        String code = vetCode.getText().toString().trim();
        // Login needs a non-empty number and exactly 4 code characters. Here the number's length
        // is not checked. For example, a 3-character number with a 4-character code enables the
        // button.
        boolean enable = !CommonUtil.isEmpty(mobile) && !CommonUtil.isEmpty(code) && code.length() == 4;
        tvLogin.setEnabled(enable);
    }

    /**
     * Set the status of the mobile number editing
     */
    private void setPhoneEnabled(boolean enable) {
        if (CommonUtil.isViewAvailable(editPhone)) {
            return;
        }
        editPhone.setEnabled(enable);
    }

    /**
     * Clears the focus of the code field and hides the soft keyboard.
     */
    @Override
    public void onBackClick() {
        // Also called by attemptLogin to drop focus and hide the keyboard before the request, not
        // only on back.
        if (null != vetCode) {
            vetCode.clearFocus();
        }
        ActivityUtils.hideSoftInput(this);
    }

    /**
     * Obtain the entry source parameter passed in the intent
     *
     * @return the value of {@link #EXTRA_TAG_KEY}
     */
    public String applyTheme() {
        return extraTag;
    }

    @Override
    protected void onDestroy() {
        if (!CommonUtil.isViewAvailable(stv)) {
            // Cancels the send countdown before super.onDestroy runs.
            stv.cancelCountdown();
        }
        super.onDestroy();
    }

    /**
     * Phone Number
     */
    protected EditText editPhone;
    /**
     * Authentication Code
     */
    protected VerCodeEditText vetCode;
    /**
     * Send button with countdown
     */
    protected SmsTimerView stv;
    /**
     * Log in button
     */
    protected TextView tvLogin;
    /**
     * Agreement check box
     */
    protected ImageView ivCheck;
    /**
     * Agreement area
     */
    protected FrameLayout flProtocol;
    /**
     * User terms
     */
    protected TextView tvTerms;
    /**
     * Privacy agreement
     */
    protected TextView tvProtocol;

    /**
     * Restores the soft keyboard when the page resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Unlike LoginActivity, which hides the keyboard on resume, this page restores it.
        ActivityUtils.restoreSoftInput(this);
    }

    @Override
    protected void onTitleBackDefaultClick() {
        // Same event id as the show event in initData, reported with "close".
        EventTracker.reportEvent("mop_10016","0","", "close");
        finishIfNeeded(true);
    }
}
