package com.melrivik.core.common.widget.sweet_dialog.listener;

import android.app.Dialog;

/**
 * Told when a dialog's positive or negative button is clicked.
 */
public interface OnDialogClickListener {
    void onClick(Dialog dialog);
}
