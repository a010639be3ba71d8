/*
 * Binds VerificationCodeLoginActivity's eight view fields to the views with matching ids, and sets
 * them back to null on unbind. The activity's listeners and its onDestroy use these fields, so
 * they rely on binding having run first. The one-argument constructor searches the window decor
 * view, and the two-argument one searches the given root.
 */
package com.peltebex.luckycat.business.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivik.core.common.widget.vercode.VerCodeEditText;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SmsTimerView;

public class VerificationCodeLoginActivity_ViewBinding implements Unbinder {
    private VerificationCodeLoginActivity target;

    public VerificationCodeLoginActivity_ViewBinding(VerificationCodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerificationCodeLoginActivity_ViewBinding(VerificationCodeLoginActivity target, View source) {
        this.target = target;

        // Each lookup passes a field description to Utils.findRequiredViewAsType for its report
        // when the view is missing or of the wrong type. vetCode and stv must be the library's
        // VerCodeEditText and the app's SmsTimerView, not plain views.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.vetCode = Utils.findRequiredViewAsType(source, R.id.vet_code, "field 'vetCode'", VerCodeEditText.class);
        target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", SmsTimerView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.flProtocol = Utils.findRequiredViewAsType(source, R.id.fl_protocol, "field 'flProtocol'", FrameLayout.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        VerificationCodeLoginActivity target = this.target;
        // A second unbind throws, because target is cleared after the first. The fields are then
        // set to null on the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhone = null;
        target.vetCode = null;
        target.stv = null;
        target.tvLogin = null;
        target.ivCheck = null;
        target.flProtocol = null;
        target.tvTerms = null;
        target.tvProtocol = null;
    }
}
