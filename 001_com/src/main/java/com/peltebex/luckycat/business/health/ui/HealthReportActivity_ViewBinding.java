/*
 * Binds HealthReportActivity's view fields to views in its layout and clears them again. The
 * constructor looks up each field by id under a root view and assigns it straight into the
 * activity's protected fields. unbind sets every field and the stored target to null, and a second
 * unbind throws. The activity's null checks before each update rely on this reset.
 */
package com.peltebex.luckycat.business.health.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SectionProgressBar;

public class HealthReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private HealthReportActivity target;

  public HealthReportActivity_ViewBinding(HealthReportActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public HealthReportActivity_ViewBinding(HealthReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // field name appears in its error when the view is missing or has another type.
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    target.tvHeartState = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_state, "field 'tvHeartState'", TextView.class);
    target.spbHeartRate = Utils.findRequiredViewAsType(source, R.id.spb_heart_rate, "field 'spbHeartRate'", SectionProgressBar.class);
    target.tvBloodPressure = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure, "field 'tvBloodPressure'", TextView.class);
    target.tvBloodPressureState = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure_state, "field 'tvBloodPressureState'", TextView.class);
    target.spbShrinkPressure = Utils.findRequiredViewAsType(source, R.id.spb_shrink_pressure, "field 'spbShrinkPressure'", SectionProgressBar.class);
    target.spbDiastolicPressure = Utils.findRequiredViewAsType(source, R.id.spb_diastolic_pressure, "field 'spbDiastolicPressure'", SectionProgressBar.class);
    target.tvBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_breath_rate, "field 'tvBreathRate'", TextView.class);
    target.tvBreathRateState = Utils.findRequiredViewAsType(source, R.id.tv_breath_rate_state, "field 'tvBreathRateState'", TextView.class);
    target.spbBreathRate = Utils.findRequiredViewAsType(source, R.id.spb_breath_rate, "field 'spbBreathRate'", SectionProgressBar.class);
    target.tvBloodOxygen = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen, "field 'tvBloodOxygen'", TextView.class);
    target.tvBloodOxygenState = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen_state, "field 'tvBloodOxygenState'", TextView.class);
    target.spbBloodOxygen = Utils.findRequiredViewAsType(source, R.id.spb_blood_oxygen, "field 'spbBloodOxygen'", SectionProgressBar.class);
    target.tvRedetect = Utils.findRequiredViewAsType(source, R.id.tv_redetect, "field 'tvRedetect'", TextView.class);
    target.llWarning = Utils.findRequiredViewAsType(source, R.id.ll_health_warning, "field 'llWarning'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rtbStar = Utils.findRequiredViewAsType(source, R.id.rtb_star, "field 'rtbStar'", RatingBar.class);
    // Bound with the custom HealthWarningView type, so the layout view with id hwv must be that
    // class.
    target.hwv = Utils.findRequiredViewAsType(source, R.id.hwv, "field 'hwv'", HealthWarningView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthReportActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    // Every field assigned in the constructor is reset here; a field added to one list must also
    // be added to the other.
    target.tvHeartRate = null;
    target.tvHeartState = null;
    target.spbHeartRate = null;
    target.tvBloodPressure = null;
    target.tvBloodPressureState = null;
    target.spbShrinkPressure = null;
    target.spbDiastolicPressure = null;
    target.tvBreathRate = null;
    target.tvBreathRateState = null;
    target.spbBreathRate = null;
    target.tvBloodOxygen = null;
    target.tvBloodOxygenState = null;
    target.spbBloodOxygen = null;
    target.tvRedetect = null;
    target.llWarning = null;
    target.tvScore = null;
    target.rtbStar = null;
    target.hwv = null;
    target.tvSuggest = null;
  }
}
