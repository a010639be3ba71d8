/*
 * Mirrors SimpleBaseDialog for BasePopup. It provides lookup helpers and empty onCreatePopupView
 * and setupDialog defaults. Its show returns without displaying when the context is null, belongs
 * to a finishing or destroyed activity, or is reported invalid by the library check.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.popup.base.BasePopup;
import com.prefaceio.tracker.TrackMethodHook;

public class SimpleBasePopup<T extends BasePopup> extends BasePopup {

    public SimpleBasePopup(Context context) {
        super(context);
    }

    /**
     * Searches only inside the given parent; a null parent throws NullPointerException.
     */
    protected final <E extends View> E findViewIn(View parent, int id) {
        return parent.findViewById(id);
    }

    protected final <E extends View> E findSubView(int id) {
        return findViewById(id);
    }

    protected final <E extends View> E findSubViewIn(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public void setupDialog() {

    }


    /**
     * The same lookup as findSubView, against the popup's own views.
     */
    protected final <E extends View> E findChildView(int id) {
        return findViewById(id);
    }


    @Override
    public View onCreatePopupView() {
        return null;
    }

    public void show() {
        // Tracking runs before every guard, so it fires even when nothing is shown.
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
            // Activity.isDestroyed is available from API 17 only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                boolean isDestroy = activity.isDestroyed();
                if (isDestroy) {
                    return;
                }
            }
        }
        if (ContextUtils.isContextInvalid(context)) {
            return;
        }
        super.show();
    }
}
