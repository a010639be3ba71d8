/*
 * A small reminder dialog built on SimpleBaseDialog that asks the user to turn a switch on.
 * showWithListener stores the callback and shows the dialog. onCreateView inflates the layout and
 * keeps its two views, and setupDialog makes the dialog closable by an outside touch, dims the
 * background and binds the clicks. The confirm text notifies the listener and closes; the close
 * icon records a tracking event and closes without notifying.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimator;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;

public class WaterOpenRemindDialog extends SimpleBaseDialog<WaterOpenRemindDialog> {
    public interface RemindDialogListener {
        void onConfirmClick();
    }

    private TextView openSwitchText;
    private ImageView closeIcon;
    private RemindDialogListener listener;

    public WaterOpenRemindDialog(Context context) {
        super(context);
    }

    public void showWithListener(RemindDialogListener listener) {
        // Stored before show, so clicks during this showing reach the new listener.
        this.listener = listener;
        show();
    }

    @Override
    public void setupDialog() {
        // Unlike the full-screen dialogs, an outside touch closes this one.
        setCanceledOnTouchOutside(true);
        showAnim((DialogAnimator) null);
        dismissAnim((DialogAnimator) null);
        dimEnabled(true);
        // Relies on onCreateView having already assigned both views; otherwise these calls throw
        // NullPointerException.
        bindClickListeners();
    }

    private void bindClickListeners() {
        openSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                // Logs the close action under a fixed event id; the listener is not told.
                EventTracker.onEvent("mop_10284", "", "close");
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_water_open_remind, null);
        // Both views are looked up in the freshly inflated root and kept in fields for
        // bindClickListeners.
        openSwitchText = findViewIn(rootView, R.id.tv_open_switch);
        closeIcon = findViewIn(rootView, R.id.iv_close_dialog);
        return rootView;
    }
}
