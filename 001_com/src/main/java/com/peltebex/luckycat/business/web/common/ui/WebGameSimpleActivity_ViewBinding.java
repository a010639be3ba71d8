/*
 * Binds the five @BindView fields of WebGameSimpleActivity to their views by id, and clears them
 * on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches a given root. findRequiredViewAsType throws an exception naming the
 * field when a view is missing or has another type, so a layout without these ids fails at binding
 * time.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.peltebex.luckycat.R;

public class WebGameSimpleActivity_ViewBinding implements Unbinder {
    private WebGameSimpleActivity target;

    @UiThread
    public WebGameSimpleActivity_ViewBinding(WebGameSimpleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebGameSimpleActivity_ViewBinding(WebGameSimpleActivity target, View source) {
        this.target = target;

        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.jadwv = Utils.findRequiredViewAsType(source, R.id.jadwv, "field 'jadwv'", JsApiDWebView.class);
        target.glv = Utils.findRequiredViewAsType(source, R.id.glv, "field 'glv'", WalkWorldGameLoadingView.class);
        target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", FrameLayout.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        WebGameSimpleActivity target = this.target;
        // A second unbind throws, because the first one sets target to null. After unbind, the
        // activity's view fields are null, and its methods check them before use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitle = null;
        target.jadwv = null;
        target.glv = null;
        target.adsContainer = null;
        target.srl = null;
    }
}
