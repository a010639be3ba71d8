/*
 * Binds LoginActivity's five view fields to the views with matching ids, and sets them back to
 * null on unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches the given root. Each lookup passes a field description to
 * Utils.findRequiredViewAsType for its report when a view is missing or of the wrong type.
 */
package com.peltebex.luckycat.business.login.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.flWx = Utils.findRequiredViewAsType(source, R.id.fl_wx, "field 'flWx'", FrameLayout.class);
        target.flMobile = Utils.findRequiredViewAsType(source, R.id.fl_mobile, "field 'flMobile'", FrameLayout.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flWx = null;
        target.flMobile = null;
        target.ivCheck = null;
        target.tvTerms = null;
        target.tvProtocol = null;
    }
}
