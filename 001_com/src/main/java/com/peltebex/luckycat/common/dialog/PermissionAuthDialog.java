package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.listener.OnDialogClickListener;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.util.CatPreferences;

public class PermissionAuthDialog extends SimpleBaseDialog<PermissionAuthDialog> {
    private ConfirmListener listener;
    private TextView confirmButton;

    public PermissionAuthDialog(Context context) {
        super(context);
    }

    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setTitleVisible(false);
        setCancelable(false);
        setPositiveClickListener((OnDialogClickListener) null);
        setNegativeClickListener((OnDialogClickListener) null);
        setContentOnly(true);
        // bindListeners needs confirmButton from createView. If it is still null, neither the
        // confirm click nor the back-key handler is attached.
        bindListeners();
        // Recorded as shown at setup, before the user acts. Only a confirm click sets the
        // confirmed flag.
        CatPreferences.setImeiAuthDialogShown(true);
    }

    @Override
    public View createView() {
        View root = View.inflate(getContext(), R.layout.dialog_permission_auth, null);
        confirmButton = findView(root, R.id.tv_confirm);
        return root;
    }


    private void bindListeners() {
        if (CommonUtil.isNull(confirmButton))
            return;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // The confirmed flag is saved before the callback and dismiss run.
                CatPreferences.setImeiAuthAccepted(true);
                notifyConfirmed();
                dismiss();
            }
        });

        // Swallow the back key so the dialog can only be closed by confirming
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Keys other than back keep their default handling.
                return false;
            }
        });
    }

    private void notifyConfirmed() {
        if (!CommonUtil.isNull(listener)) {
            listener.onConfirm();
        }
    }

    /**
     * A null listener is allowed; confirming then only saves the flag and dismisses.
     */
    public PermissionAuthDialog setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
