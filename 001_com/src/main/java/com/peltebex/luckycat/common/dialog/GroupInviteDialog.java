/*
 * Bottom-sheet dialog with two invite options. Each option dismisses the dialog and then calls the
 * matching InviteListener method. A null listener only dismisses. Tapping outside or pressing back
 * also closes the dialog, without calling the listener.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BottomBaseDialog;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

public class GroupInviteDialog extends BottomBaseDialog<GroupInviteDialog> {

    private LinearLayout inviteLayout;
    private LinearLayout wechatLayout;

    private InviteListener listener;


    public GroupInviteDialog(Context context) {
        super(context);
    }

    private void bindClickListeners() {
        // Both layouts must exist; if either is missing, neither option gets a click handler.
        if (CommonUtil.isNull(inviteLayout)) return;
        if (CommonUtil.isNull(wechatLayout)) return;

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                // The listener is checked after dismiss, so the dialog closes even when no
                // listener was set.
                if (CommonUtil.isNull(listener)) return;

                listener.onInvite();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                if (CommonUtil.isNull(listener)) return;

                listener.onWechatInvite();
            }
        });
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_group_invite, null);

        inviteLayout = rootView.findViewById(R.id.ll_invite);
        wechatLayout = rootView.findViewById(R.id.ll_wx);

        return rootView;
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupDialog() {
        // Outside touch and the back key are allowed to close the sheet, and neither path calls
        // the listener.
        setCanceledOnTouchOutside(true);
        setAutoDismiss(false);
        setCancelable(true);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        bindClickListeners();
    }

    public interface InviteListener {
        void onInvite();
        void onWechatInvite();
    }
}
