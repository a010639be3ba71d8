/*
 * ButterKnife binding for UserCenterActivity. The constructor looks up each required view by id
 * and writes it into the activity's fields. unbind clears those fields again, one time only.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivik.core.common.widget.CircleImageView;
import com.peltebex.luckycat.R;

public class UserCenterActivity_ViewBinding
		implements Unbinder {
	/**
	 * This is null once unbind has run, and that is how a second unbind is detected.
	 */
	private UserCenterActivity target;
	public UserCenterActivity_ViewBinding(UserCenterActivity activity) {
		// This uses the window's decor view, so the content view must already be set before this
		// constructor runs.
		this(activity, activity.getWindow().getDecorView());
	}

	public UserCenterActivity_ViewBinding(UserCenterActivity activity, View view) {
		this.target = activity;
		// findRequiredViewAsType throws if the id is missing or has the wrong type, so a layout
		// without one of these views fails here.
		activity.rlHead = Utils.findRequiredViewAsType(view, R.id.rl_personal_portrait, "field 'rlHead'", RelativeLayout.class);
		activity.rlName = Utils.findRequiredViewAsType(view, R.id.rl_personal_name, "field 'rlName'", RelativeLayout.class);
		activity.rlBindMobile = Utils.findRequiredViewAsType(view, R.id.rl_personal_phone_bind, "field 'rlBindMobile'", RelativeLayout.class);
		activity.rlBindWx = Utils.findRequiredViewAsType(view, R.id.rl_personal_third_bind, "field 'rlBindWx'", RelativeLayout.class);
		activity.tvMobileBind = Utils.findRequiredViewAsType(view, R.id.tv_personal_phone_bind_value, "field 'tvMobileBind'", TextView.class);
		activity.tvNickName = Utils.findRequiredViewAsType(view, R.id.tv_personal_name, "field 'tvNickName'", TextView.class);
		activity.tvWxBind = Utils.findRequiredViewAsType(view, R.id.txt_personal_third_bind_value, "field 'tvWxBind'", TextView.class);
		activity.civHead = Utils.findRequiredViewAsType(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
	}

	@Override
	public void unbind() {
		// The target is read before it is cleared, so a second call sees null and throws instead
		// of writing to a released activity.
		UserCenterActivity userCenterActivity = target;
		if (userCenterActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is set to null first. The field writes after it go through the local copy.
		target = null;
		userCenterActivity.rlHead = null;
		userCenterActivity.rlName = null;
		userCenterActivity.rlBindMobile = null;
		userCenterActivity.rlBindWx = null;
		userCenterActivity.tvMobileBind = null;
		userCenterActivity.tvNickName = null;
		userCenterActivity.tvWxBind = null;
		userCenterActivity.civHead = null;
	}
}
