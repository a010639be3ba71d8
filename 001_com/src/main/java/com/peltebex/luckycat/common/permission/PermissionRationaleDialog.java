/*
 * Shows a modal explanation before a permission request and reports the user's choice to a
 * RationaleClickListener. Confirm and cancel are the only ways to close it, and each click goes to
 * the tracker hook before the listener.
 */
package com.peltebex.luckycat.common.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prefaceio.tracker.TrackMethodHook;

/**
 * 权限说明dialog
 */

public class PermissionRationaleDialog {
    /**
     * 友好提示 Dialog
     */
    public static void showPermissionRationale(
            Context context, String rationale, RationaleClickListener listener
    ) {

        // A null or empty rationale is replaced by a generic default message.
        if (TextUtils.isEmpty(rationale)) {
            rationale = "当前操作需要请求权限";
        }

        // With setCancelable(false), the back key and taps outside cannot dismiss the dialog, so
        // one of the two buttons decides the outcome.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("授权提示")
                .setMessage(rationale)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackMethodHook.onClick(this, dialog, which);
                        // A null listener is allowed: the button still closes the dialog, but
                        // nothing is reported.
                        if (null != listener) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackMethodHook.onClick(this, dialog, which);
                        if (null != listener) {
                            listener.onCancel();
                        }
                    }
                }).show();
    }

    public interface RationaleClickListener {
        void onConfirm();

        void onCancel();
    }

}
