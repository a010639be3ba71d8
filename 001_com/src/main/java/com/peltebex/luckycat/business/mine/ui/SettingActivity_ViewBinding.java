/*
 * Binds SettingActivity's view fields to views found by id under a root view and clears them again
 * on unbind. Each lookup goes through Utils.findRequiredViewAsType with a field description used
 * in its error message. unbind nulls every field and the stored target, so the binding can be
 * released only once.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // This uses the window's decor view as the root, so the activity's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the view is absent or has
    // another type.
    target.rlUserCenter = Utils.findRequiredViewAsType(source, R.id.rl_user_center, "field 'rlUserCenter'", RelativeLayout.class);
    target.rlCommonAq = Utils.findRequiredViewAsType(source, R.id.rl_common_problem, "field 'rlCommonAq'", RelativeLayout.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    target.rlAdSet = Utils.findRequiredViewAsType(source, R.id.rl_ad_set, "field 'rlAdSet'", RelativeLayout.class);
    target.rlSignReminder = Utils.findRequiredViewAsType(source, R.id.rl_sign_reminder, "field 'rlSignReminder'", RelativeLayout.class);
    target.switchSign = Utils.findRequiredViewAsType(source, R.id.switch_sign, "field 'switchSign'", SwitchButton.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.rlCheckUpdate = Utils.findRequiredViewAsType(source, R.id.rl_check_for_updates, "field 'rlCheckUpdate'", RelativeLayout.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersion'", TextView.class);
    target.rlDeleteAccount = Utils.findRequiredViewAsType(source, R.id.rl_delete_account, "field 'rlDeleteAccount'", RelativeLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_exit_login, "field 'tvLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which is what lets a repeat call be detected.
    this.target = null;

    // After this, the activity's CommonUtil.isEmpty checks, such as the one in the switch
    // callbacks, see these fields as missing.
    target.rlUserCenter = null;
    target.rlCommonAq = null;
    target.rlAboutUs = null;
    target.rlAdSet = null;
    target.rlSignReminder = null;
    target.switchSign = null;
    target.rlClearCache = null;
    target.tvClearCache = null;
    target.rlCheckUpdate = null;
    target.tvCacheSize = null;
    target.tvVersion = null;
    target.rlDeleteAccount = null;
    target.tvLogout = null;
  }
}
