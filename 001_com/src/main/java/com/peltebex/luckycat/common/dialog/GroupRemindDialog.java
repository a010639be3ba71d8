/*
 * Bottom-sheet dialog with two reminder options. Each option dismisses the dialog and then calls
 * RemindListener.onRemind or onWechatRemind. A null listener only dismisses. The sheet can also be
 * closed by an outside touch or the back key, and in those cases no callback runs.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BottomBaseDialog;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

public class GroupRemindDialog extends BottomBaseDialog<GroupRemindDialog> {

    private LinearLayout remindLayout;
    private LinearLayout wechatLayout;

    private RemindListener listener;


    public GroupRemindDialog(Context context) {
        super(context);
    }

    private void bindClickListeners() {
        // If either layout was not found in dialog_group_remind, neither option is wired.
        if (CommonUtil.isNull(remindLayout)) return;
        if (CommonUtil.isNull(wechatLayout)) return;

        remindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                // The dialog closes even when no listener is set, because dismiss runs before this
                // check.
                if (CommonUtil.isNull(listener)) return;

                listener.onRemind();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                if (CommonUtil.isNull(listener)) return;

                listener.onWechatRemind();
            }
        });
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_group_remind, null);

        remindLayout = rootView.findViewById(R.id.ll_remind);
        wechatLayout = rootView.findViewById(R.id.ll_wx);

        return rootView;
    }

    /**
     * Returns this for chaining. The listener is read only when an option is tapped, so it can be
     * set after show.
     */
    public GroupRemindDialog setListener(RemindListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setupDialog() {
        // Cancel-on-outside and cancelable are both on, so the sheet closes without a callback
        // when dismissed that way.
        setCanceledOnTouchOutside(true);
        setAutoDismiss(false);
        setCancelable(true);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        bindClickListeners();
    }

    public interface RemindListener {
        void onRemind();
        void onWechatRemind();
    }
}
