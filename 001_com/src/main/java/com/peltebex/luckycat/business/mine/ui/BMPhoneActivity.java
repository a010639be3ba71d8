/*
 * Collects a mobile number for binding. The clear icon and next button follow the text. The icon
 * shows while there is text, and next is enabled only at exactly 11 characters. Clicking next is
 * handled by BMPhoneActivity$2, which sends the number to BindPhonePresenter. The view fields are
 * filled by BMPhoneActivity_ViewBinding.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.ActivityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.BindPhonePresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;

@RequiresPresenter(BindPhonePresenter.class)
public class BMPhoneActivity extends BaseWrapperActvity<BindPhonePresenter> {

    /**
     * These fields are protected so that BMPhoneActivity_ViewBinding and BMPhoneActivity$2, in the
     * same package, can reach them.
     */
    protected ImageView ivClearTxt;

    protected EditText etMobile;
    protected TextView tvNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackIcon(R.drawable.ic_black_back);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Hides the soft keyboard when the screen's data is set up.
        ActivityUtils.hideSoftInput(this);
    }

    @Override
    protected void initListener() {
        // No listeners are attached unless all three views are present.
        if (CommonUtil.isNull(ivClearTxt) ||
                CommonUtil.isNull(tvNext) ||
                CommonUtil.isNull(etMobile)
        ) {
            return;
        }

        ivClearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // Clearing the text also fires afterTextChanged with length 0. The button is
                // disabled here directly, because that branch does not change it.
                etMobile.setText("");
                ivClearTxt.setVisibility(View.GONE);
                tvNext.setEnabled(false);
            }
        });

        // The next-button click goes through BMPhoneActivity$2 and the once-click aspect rather
        // than a plain listener.
        tvNext.setOnClickListener(new BMPhoneActivity$2(this));


        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text only hides the clear icon and leaves the next button's enabled state
                // unchanged.
                if (CommonUtil.isNull(editable) || editable.length() == 0) {
                    ivClearTxt.setVisibility(View.GONE);
                } else {
                    ivClearTxt.setVisibility(View.VISIBLE);
                    // For example, 10 characters leave next disabled and 11 enable it; a 12th
                    // character disables it again.
                    tvNext.setEnabled(editable.length() == 11);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
