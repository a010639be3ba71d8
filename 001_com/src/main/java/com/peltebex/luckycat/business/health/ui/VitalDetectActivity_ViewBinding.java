/*
 * Binds the activity's five view fields to views found by id, and clears them again on unbind.
 */
package com.peltebex.luckycat.business.health.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.RotateView;
import com.peltebex.luckycat.common.widget.ScaleTextView;
import com.peltebex.luckycat.common.widget.VitalDetectBtn;
import com.peltebex.luckycat.common.widget.VoiceWaveView;

public class VitalDetectActivity_ViewBinding implements Unbinder {
    private VitalDetectActivity target;

    public VitalDetectActivity_ViewBinding(VitalDetectActivity target) {
        // Without an explicit source, views are looked up in the window's decor view, so the
        // layout must already be set in the window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VitalDetectActivity_ViewBinding(VitalDetectActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, rather than
        // leaving the field null.
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        target.rotateView = Utils.findRequiredViewAsType(source, R.id.rvWind, "field 'rotateView'", RotateView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.vwv, "field 'waveView'", VoiceWaveView.class);
        target.ivDetect = Utils.findRequiredViewAsType(source, R.id.iv_detect, "field 'ivDetect'", VitalDetectBtn.class);
        target.tvEncourageProm = Utils.findRequiredViewAsType(source, R.id.tv_encourage, "field 'tvEncourageProm'", ScaleTextView.class);
    }

    @Override
    public void unbind() {
        VitalDetectActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVolume = null;
        target.rotateView = null;
        target.waveView = null;
        target.ivDetect = null;
        target.tvEncourageProm = null;
    }
}
