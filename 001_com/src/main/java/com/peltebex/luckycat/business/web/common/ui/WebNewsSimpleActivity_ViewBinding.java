/*
 * Binds the activity's five view fields to views found by id under a root view and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup is a
 * required ButterKnife lookup, so a missing id or wrong view type fails at bind time rather than
 * later. After unbind the fields are null, and the activity's null checks on llTitle, wtpf, jadwv
 * and srl make its methods return early.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;

public class WebNewsSimpleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity, and null after unbind marks the bindings as cleared.
   */
  private WebNewsSimpleActivity activity;

  public WebNewsSimpleActivity_ViewBinding(WebNewsSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebNewsSimpleActivity_ViewBinding(WebNewsSimpleActivity target, View source) {
    this.activity = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.wtpf = Utils.findRequiredViewAsType(source, R.id.wtpf, "field 'wtpf'", WebTransitionProgressFrameLayout.class);
    target.jadwv = Utils.findRequiredViewAsType(source, R.id.jadwv, "field 'jadwv'", JsApiDWebView.class);
    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WebNewsSimpleActivity target = this.activity;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.llTitle = null;
    target.wtpf = null;
    target.jadwv = null;
    target.adsContainer = null;
    target.srl = null;
  }
}
