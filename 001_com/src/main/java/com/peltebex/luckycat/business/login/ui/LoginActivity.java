/*
 * Entry login page with a WeChat button, a phone-login button, an agreement check box and two
 * agreement links. initData stores the optional EXTRA_TAG extra and reports a show event.
 * initListener gives each view a click handler that reports an event and calls LoginPresenter. The
 * two login buttons go through checkProtocolChecked first. The view fields are assigned by
 * LoginActivity_ViewBinding, and applyTheme hands the stored tag to the presenter.
 */
package com.peltebex.luckycat.business.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.ActivityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.presenter.LoginPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

/**
 * The generic argument types getPresenter() as LoginPresenter in the click handlers below.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseWrapperActvity<LoginPresenter> {

    /**
     * Key of the optional string extra. VerificationCodeLoginActivity uses the same string.
     */
    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";

    /**
     * Sets up the title bar.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleRes(com.peltebex.luckycat.R.string.login_title);
    }

    @Override
    protected int getLayoutId() {
        return com.peltebex.luckycat.R.layout.activity_login;
    }

    /**
     * Stays null when the intent has no extras or lacks EXTRA_TAG_KEY.
     */
    private String extraTag;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null && (intent.getExtras() != null)) {
            extraTag = intent.getStringExtra(EXTRA_TAG_KEY);
        }
        EventTracker.reportEvent("mop_10011", "", "", "show");
    }

    @Override
    protected void initListener() {
        // The click event is reported before the agreement check, so a click counts even when the
        // check blocks the login.
        flWx.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            EventTracker.reportEvent("mop_10012", "", "", "click");
            if (checkProtocolChecked()) {
                //WeChat login
                getPresenter().loginSilently();
            }
        });
        flMobile.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //Mobile phone login
            EventTracker.reportEvent("mop_10013", "", "", "click");
            if (checkProtocolChecked()) {
                getPresenter().openVerificationLogin();
            }
        });
        // The selected state of this image is the agreement flag that checkProtocolChecked reads.
        // Each tap flips it.
        ivCheck.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            ivCheck.setSelected(!ivCheck.isSelected());
        });
        tvTerms.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //User Terms
            EventTracker.reportEvent("mop_10014", "", "", "click");
            getPresenter().onClickLink(LoginPresenter.TYPE_TERMS);
        });
        tvProtocol.setOnClickListener((view) -> {
            TrackMethodHook.onClick(view);
            //Privacy Agreement
            EventTracker.reportEvent("mop_10015", "", "", "click");
            getPresenter().onClickLink(LoginPresenter.TYPE_PROTOCOL);
        });
    }

    /**
     * Checks that the user agreement is selected; shows a hint if it is not.
     */
    private boolean checkProtocolChecked() {
        // The hint appears and false is returned only when CommonUtil.isViewAvailable(ivCheck)
        // returns false and the box is unselected. When isViewAvailable returns true, the method
        // returns true whatever the selection.
        if (!CommonUtil.isViewAvailable(ivCheck) && !ivCheck.isSelected()) {
            ToastUtils.show(context, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u670d\u52a1\u534f\u8bae\u548c\u9690\u79c1\u6761\u6b3e~");
            return false;
        }
        return true;
    }

    /**
     * Obtain the entry source parameter passed in the intent
     *
     * @return the value of {@link #EXTRA_TAG_KEY}
     */
    public String applyTheme() {
        // Returns null when no tag was passed in the intent.
        return extraTag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Log in with WeChat
     */
    protected FrameLayout flWx;
    /**
     * Log in with your phone number
     */
    protected FrameLayout flMobile;
    /**
     * Agreement check box
     */
    protected ImageView ivCheck;
    /**
     * User terms
     */
    protected TextView tvTerms;
    /**
     * Privacy agreement
     */
    protected TextView tvProtocol;

    /**
     * Hides the soft keyboard when the page resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the code login page.
        ActivityUtils.hideSoftInput(this);
    }

    @Override
    protected void onTitleBackDefaultClick() {
        // The close event uses the same id as the show event in initData and differs only in its
        // last argument.
        EventTracker.reportEvent("mop_10011", "", "", "close");
        finishIfNeeded(true);
    }
}
