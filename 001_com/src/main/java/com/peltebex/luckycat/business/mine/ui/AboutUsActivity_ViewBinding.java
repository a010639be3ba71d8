/*
 * Connects AboutUsActivity's view fields to views in its layout and clears them again on unbind.
 * Each field is looked up by id and cast to its declared type.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // With no source view given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change that drops one of these ids fails here.
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.prpvProtocol = Utils.findRequiredViewAsType(source, R.id.prpv_protocol, "field 'prpvProtocol'", PrivacyRedPointView.class);
        target.prpvPolicy = Utils.findRequiredViewAsType(source, R.id.prpv_policy, "field 'prpvPolicy'", PrivacyRedPointView.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionCode = null;
        target.tvPolicy = null;
        target.tvProtocol = null;
        target.prpvProtocol = null;
        target.prpvPolicy = null;
    }
}
