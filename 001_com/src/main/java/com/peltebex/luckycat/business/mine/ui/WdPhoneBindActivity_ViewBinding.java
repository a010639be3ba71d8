/*
 * ButterKnife binding for WdPhoneBindActivity. It looks up the phone field, SMS timer view, code
 * field and bind button by id and writes them into the activity's fields. unbind clears them
 * again, one time only.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.SmsTimerView;

public class WdPhoneBindActivity_ViewBinding
		implements Unbinder {
	private WdPhoneBindActivity target;
	public WdPhoneBindActivity_ViewBinding(WdPhoneBindActivity activity) {
		// Binds against the decor view, so setContentView must already have run.
		this(activity, activity.getWindow().getDecorView());
	}

	public WdPhoneBindActivity_ViewBinding(WdPhoneBindActivity activity, View view) {
		this.target = activity;
		// Each lookup throws if its id is missing or has another type, so the activity's fields
		// never stay null after construction.
		activity.editPhone = Utils.findRequiredViewAsType(view, R.id.et_mobile, "field 'editPhone'", EditText.class);
		activity.stv = Utils.findRequiredViewAsType(view, R.id.stv, "field 'stv'", SmsTimerView.class);
		activity.etVerCode = Utils.findRequiredViewAsType(view, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
		activity.tvBind = Utils.findRequiredViewAsType(view, R.id.tv_next, "field 'tvBind'", TextView.class);
	}

	@Override
	public void unbind() {
		// A second unbind finds target null and throws, so fields are never cleared twice.
		WdPhoneBindActivity wdPhoneBindActivity = target;
		if (wdPhoneBindActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		wdPhoneBindActivity.editPhone = null;
		wdPhoneBindActivity.stv = null;
		wdPhoneBindActivity.etVerCode = null;
		wdPhoneBindActivity.tvBind = null;
	}
}
