/*
 * Fills BMPhoneActivity's clear icon, mobile field and next button from the layout, and clears
 * them on unbind.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;

public class BMPhoneActivity_ViewBinding implements Unbinder {
    private BMPhoneActivity target;

    public BMPhoneActivity_ViewBinding(BMPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BMPhoneActivity_ViewBinding(BMPhoneActivity target, View source) {
        this.target = target;

        // The field ivClearTxt is bound to R.id.iv_clear. Each lookup throws if its id is missing
        // or the view has a different type.
        target.ivClearTxt = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClearTxt'", ImageView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        BMPhoneActivity target = this.target;
        // Unbinding twice throws, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClearTxt = null;
        target.etMobile = null;
        target.tvNext = null;
    }
}
