/*
 * Shows a dimmed, non-cancelable notice with no animations, closed only through the tv_close text
 * view. Showing is skipped when the context is no longer valid.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimation;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

public class GroupSearchNoticeDialog extends SimpleBaseDialog<GroupSearchNoticeDialog> {

    private TextView tvClose;

    public GroupSearchNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_group_search_notice, null);
        tvClose = (TextView) findViewIn(view,R.id.tv_close);
        return view;
    }

    @Override
    public void setupDialog() {
        // Outside touch and back key can't cancel, so the tvClose click is the only way to
        // dismiss.
        setCanceledOnTouchOutside(false);
        setAnimationEnabled(false);
        setCancelable(false);
        setShowAnimation((DialogAnimation) null);
        setDismissAnimation((DialogAnimation) null);
        setDimEnabled(true);

        setCloseListener();
    }

    private void setCloseListener(){
        // Without tv_close in the layout no listener is bound, and the user can't close the
        // dialog.
        if(CommonUtil.isNull(tvClose)){
            return;
        }
        tvClose.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            dismiss();
        });
    }

    @Override
    public void show(){
        // The tracking hook is called before the context check, so it fires even when nothing is
        // shown.
        TrackMethodHook.onDialogShow(this);
        if(ContextUtils.isContextInvalid(getContext())){
            return;
        }
        super.show();
    }

}
