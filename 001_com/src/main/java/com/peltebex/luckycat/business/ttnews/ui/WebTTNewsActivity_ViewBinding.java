/*
 * Binds five views of a WebTTNewsActivity, each found by resource id under a root view, onto its
 * fields, and nulls them in unbind. Every lookup is required, so a missing id or a view of the
 * wrong type fails construction. The one-argument constructor looks them up under the window's
 * decor view. unbind can run once; a second call throws.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;

public class WebTTNewsActivity_ViewBinding implements Unbinder {
  private WebTTNewsActivity target;

  public WebTTNewsActivity_ViewBinding(WebTTNewsActivity target) {
    // The decor view contains the layout only after setContentView, so this must run after that.
    this(target, target.getWindow().getDecorView());
  }

  public WebTTNewsActivity_ViewBinding(WebTTNewsActivity target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.wtpf = Utils.findRequiredViewAsType(source, R.id.wtpf, "field 'wtpf'", WebTransitionProgressFrameLayout.class);
    target.jadwv = Utils.findRequiredViewAsType(source, R.id.jadwv, "field 'jadwv'", JsApiDWebView.class);
    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", FrameLayout.class);
    // srl is bound here, and initView and initListener use it without a null check, so they must
    // run after this binding.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WebTTNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, the activity's null checks on jadwv, srl, wtpf and llTitle
    // make its late callbacks return early.
    target.llTitle = null;
    target.wtpf = null;
    target.jadwv = null;
    target.adsContainer = null;
    target.srl = null;
  }
}
