/*
 * Fills and later clears AdSetActivity's switch field from the layout.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SwitchButton;

public class AdSetActivity_ViewBinding implements Unbinder {
    private AdSetActivity target;

    public AdSetActivity_ViewBinding(AdSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdSetActivity_ViewBinding(AdSetActivity target, View source) {
        this.target = target;

        // Throws if R.id.switch_ad is missing or is not a SwitchButton.
        target.switchAd = Utils.findRequiredViewAsType(source, R.id.switch_ad, "field 'switchAd'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        AdSetActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchAd = null;
    }
}
