/*
 * Binds MainActivity's three view fields (mtmfl, mtb, flInner) to views looked up by id under a
 * source view, which defaults to the window's decor view, and clears them again on unbind.
 */
package com.peltebex.luckycat.business.main.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabMaskFrameLayout;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mtmfl = Utils.findRequiredViewAsType(source, R.id.mtmfl, "field 'mtmfl'", MainTabMaskFrameLayout.class);
        target.mtb = Utils.findRequiredViewAsType(source, R.id.mtb, "field 'mtb'", MainTabBar.class);
        target.flInner = Utils.findRequiredViewAsType(source, R.id.fl_inner, "field 'flInner'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled after the first unbind, so a second call throws; afterwards the
        // activity's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mtmfl = null;
        target.mtb = null;
        target.flInner = null;
    }
}
