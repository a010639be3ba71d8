/*
 * Adds view-lookup helpers and a guarded show on top of BaseDialog. Subclasses supply their root
 * view in onCreateView and wire it in setupDialog, both of which default to doing nothing here.
 * show returns without displaying when the held context is null, is a finishing or destroyed
 * activity, or is reported invalid.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;
import com.prefaceio.tracker.TrackMethodHook;

public class SimpleBaseDialog<T extends BaseDialog<T>> extends BaseDialog<T> {

    public SimpleBaseDialog(Context context) {
        // Defaults to not cancelable.
        this(context, false);
    }

    public SimpleBaseDialog(Context context, boolean isCancelable) {
        super(context, isCancelable);
    }


    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * The generic return is cast at the call site, so asking for the wrong view type fails there
     * with a ClassCastException.
     */
    protected final <E extends View> E findView(int id) {
        return findViewById(id);
    }

    protected final <E extends View> E findViewIn(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Looks up the id in the dialog, the same way as findView.
     */
    protected final <E extends View> E findSubView(int id) {
        return findViewById(id);
    }

    protected final <E extends View> E findSubViewIn(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public void setupDialog() {

    }

    public void show() {
        TrackMethodHook.onDialogShow(this);
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                boolean isDestroy = activity.isDestroyed();
                if (isDestroy) {
                    return;
                }
            }
        }
        // Final check that also covers contexts which are not activities.
        if (ContextUtils.isContextInvalid(context)) {
            return;
        }
        super.show();
    }

}
