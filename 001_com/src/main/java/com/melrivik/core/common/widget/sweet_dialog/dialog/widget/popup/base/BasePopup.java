package com.melrivik.core.common.widget.sweet_dialog.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;

/**
 * A popup over the whole screen below the status bar: its view comes from
 * {@link #onCreatePopupView()} (or {@link #createView()}), and {@link #displayHeight} and
 * {@link #offsetHeight} let it size its parts to the space below the status bar.
 */
public class BasePopup extends BaseDialog<BasePopup> {

    public BasePopup(Context context) {
        super(context);
        setWidthScale(1f);
        setHeightScale(1f);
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

    @Override
    protected int getWindowGravity() {
        return Gravity.TOP;
    }
}
