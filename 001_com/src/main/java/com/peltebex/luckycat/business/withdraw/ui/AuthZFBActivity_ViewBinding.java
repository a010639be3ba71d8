/*
 * Binds the six view fields of AuthZFBActivity by id from a root view and clears them again on
 * unbind; each lookup is required, so a missing id or a wrong view type fails at bind time.
 */
package com.peltebex.luckycat.business.withdraw.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SmsTimerView;

public class AuthZFBActivity_ViewBinding implements Unbinder {
  private AuthZFBActivity target;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public AuthZFBActivity_ViewBinding(AuthZFBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthZFBActivity_ViewBinding(AuthZFBActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_auth_name, "field 'etName'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_auth_account, "field 'etAccount'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_auth_mobile, "field 'etMobile'", TextView.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_auth_vercode, "field 'etVerCode'", TextView.class);
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", SmsTimerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthZFBActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etAccount = null;
    target.etMobile = null;
    target.etVerCode = null;
    target.stv = null;
    target.tvSave = null;
  }
}
