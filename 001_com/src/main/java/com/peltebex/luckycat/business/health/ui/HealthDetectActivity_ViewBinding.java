/*
 * Connects HealthDetectActivity's eight protected view fields to the views with matching IDs,
 * using butterknife. Utils.findRequiredViewAsType fails at bind time if a required view is missing
 * or has the wrong type. unbind nulls every field again, and after that the activity's null guards
 * turn its view helpers into no-ops.
 */
package com.peltebex.luckycat.business.health.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.libdetect.HealthDetectView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.BeatsView;
import com.peltebex.luckycat.common.widget.RoundProgressBar;
import com.peltebex.luckycat.common.widget.ScaleTextView;

public class HealthDetectActivity_ViewBinding implements Unbinder {
    private HealthDetectActivity target;

    /**
     * Binding from the activity alone searches its whole window, starting at the decor view.
     */
    public HealthDetectActivity_ViewBinding(HealthDetectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HealthDetectActivity_ViewBinding(HealthDetectActivity target, View source) {
        this.target = target;

        target.rpbHeart = Utils.findRequiredViewAsType(source, R.id.rpb_heart_rate, "field 'rpbHeart'", RoundProgressBar.class);
        target.rpbBreath = Utils.findRequiredViewAsType(source, R.id.rpb_breath_rate, "field 'rpbBreath'", RoundProgressBar.class);
        target.rpbShrink = Utils.findRequiredViewAsType(source, R.id.rpb_shrink_pressure, "field 'rpbShrink'", RoundProgressBar.class);
        target.rpbDiastolic = Utils.findRequiredViewAsType(source, R.id.rpb_diastolic_pressure, "field 'rpbDiastolic'", RoundProgressBar.class);
        target.rpbOxygen = Utils.findRequiredViewAsType(source, R.id.rpb_blood_oxygen, "field 'rpbOxygen'", RoundProgressBar.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", ScaleTextView.class);
        target.hdv = Utils.findRequiredViewAsType(source, R.id.hdv, "field 'hdv'", HealthDetectView.class);
        target.beatsView = Utils.findRequiredViewAsType(source, R.id.beatsView, "field 'beatsView'", BeatsView.class);
    }

    @Override
    public void unbind() {
        HealthDetectActivity target = this.target;
        // The binding can be cleared only once; a second unbind throws instead of running
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped first, so the binding no longer holds the activity once
        // the fields are cleared.
        this.target = null;

        target.rpbHeart = null;
        target.rpbBreath = null;
        target.rpbShrink = null;
        target.rpbDiastolic = null;
        target.rpbOxygen = null;
        target.tvState = null;
        target.hdv = null;
        target.beatsView = null;
    }
}
