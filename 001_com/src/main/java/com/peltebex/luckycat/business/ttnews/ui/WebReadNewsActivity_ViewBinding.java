/*
 * Binds seven views of a WebReadNewsActivity, each found by resource id under a root view, onto
 * the activity's fields, and clears them again in unbind. Every lookup is required, so a missing
 * id or a view of the wrong type makes the constructor fail. The one-argument constructor uses the
 * window's decor view as that root. unbind can run only once, because it nulls its target
 * reference before clearing the fields.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;

public class WebReadNewsActivity_ViewBinding implements Unbinder {
  private WebReadNewsActivity target;

  public WebReadNewsActivity_ViewBinding(WebReadNewsActivity target) {
    // The decor view holds the inflated layout only after setContentView has run, so this
    // constructor must be called after that.
    this(target, target.getWindow().getDecorView());
  }

  public WebReadNewsActivity_ViewBinding(WebReadNewsActivity target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.wtpf = Utils.findRequiredViewAsType(source, R.id.wtpf, "field 'wtpf'", WebTransitionProgressFrameLayout.class);
    target.jadwv = Utils.findRequiredViewAsType(source, R.id.jadwv, "field 'jadwv'", JsApiDWebView.class);
    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", FrameLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    WebReadNewsActivity target = this.target;
    // A second unbind finds target already null and throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views, so the activity
    // must not use them after unbind.
    target.llTitle = null;
    target.wtpf = null;
    target.jadwv = null;
    target.adsContainer = null;
    target.rlBottom = null;
    target.tvTime = null;
    target.tvNumber = null;
  }
}
