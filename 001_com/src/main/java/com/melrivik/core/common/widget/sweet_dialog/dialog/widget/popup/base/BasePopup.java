/*
 * show works out offsetHeight and displayHeight from the anchor. After BaseDialog's sizing,
 * onStart overwrites the window's y and height with them, so the popup spans the screen from
 * offsetHeight down to displayHeight.
 */
package com.melrivik.core.common.widget.sweet_dialog.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;

/**
 * A popup over the screen: its view comes from {@link #onCreatePopupView()} (or
 * {@link #createView()}). Anchored to a view, it covers the screen from that view's bottom edge
 * (gravity {@link Gravity#BOTTOM}) or down to its top edge ({@link Gravity#TOP}); otherwise the
 * screen below the status bar. {@link #displayHeight} and {@link #offsetHeight} (the screen height
 * and where the popup starts) let it size its parts.
 */
public class BasePopup extends BaseDialog<BasePopup> {

    private View anchor;
    /**
     * Any value other than Gravity.TOP is handled as BOTTOM by show.
     */
    private int gravity = Gravity.BOTTOM;

    public BasePopup(Context context) {
        super(context);
        setWidthScale(1f);
    }

    /**
     * The popup's view; null lets {@link #createView()} make it.
     */
    public View onCreatePopupView() {
        return null;
    }

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    /**
     * The view the popup opens from.
     */
    public BasePopup setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * The side of the anchor the popup covers: {@link Gravity#BOTTOM} (below it) or
     * {@link Gravity#TOP} (above it).
     */
    public BasePopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    protected int getWindowGravity() {
        // Top gravity makes params.y an offset from the top edge.
        return Gravity.TOP;
    }

    @Override
    public void show() {
        // Computed before super.show so onStart sees the new values. With BOTTOM, an anchor at y
        // 200 and 100 tall gives offsetHeight 300; with TOP, the popup runs from 0 to the anchor's
        // top.
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            offsetHeight = gravity == Gravity.TOP ? 0 : location[1] + anchor.getHeight();
            if (gravity == Gravity.TOP) {
                displayHeight = location[1];
            }
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Lets y count from the screen top rather than from below the status bar. The height is
        // clamped at 0: a 1920 px screen with an offset of 300 gives 1620.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.y = (int) offsetHeight;
        params.height = (int) Math.max(0, displayHeight - offsetHeight);
        window.setAttributes(params);
    }
}
