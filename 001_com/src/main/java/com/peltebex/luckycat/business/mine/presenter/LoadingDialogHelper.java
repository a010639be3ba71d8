/*
 * Static helpers that show a centered loading dialog and dismiss it. Failures are swallowed, so
 * callers get either a showing dialog or null.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.dialog.LoadingDialog;

public class LoadingDialogHelper {
    public static LoadingDialog showLoading(Context context, LoadingDialog dialog) {
        if (CommonUtil.isNull(context)) return null;

        // A dialog passed in is dismissed first, so callers can pass their previous dialog to have
        // it replaced.
        if (!CommonUtil.isNull(dialog)) dismissLoading(dialog);

        try {
            // 弹出加载弹窗
            Activity activity = ContextUtils.toActivity(context);
            // A dialog is created only for a context that resolves to a still-valid activity;
            // otherwise, or on any exception, null is returned.
            if (!CommonUtil.isNull(activity) && !ContextUtils.isInvalid(activity)) {
                LoadingDialog loadingDialog = new LoadingDialog(context).create();
                loadingDialog.setLayout(R.layout.dialog_loading)
                        .setGravity(Gravity.CENTER)
                        .applyWindowParams();
                loadingDialog.show();
                return loadingDialog;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void dismissLoading(LoadingDialog loadingDialog) {
        try {
            // Null or already hidden dialogs are ignored, so the result of showLoading can be
            // passed here unchecked.
            if (CommonUtil.isNull(loadingDialog) || !loadingDialog.isShowing()) return;
            loadingDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
