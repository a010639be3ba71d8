/*
 * Confirm/cancel dialog with an optional title and optional button labels, configured through
 * chained setters before it is shown. The setters only store strings; setupDialog copies any
 * non-empty ones into the views found by createView, and empty ones keep the layout's default
 * text. Each button reports an event, dismisses, and then calls ConfirmListener.onConfirm or
 * onCancel. show is overridden so that every display reports a show event.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;

public class CommonConfirmDialog extends SimpleBaseDialog<CommonConfirmDialog> {


    private TextView confirmText;
    private TextView cancelText;
    private TextView titleText;

    private String confirmLabel;
    private String cancelLabel;
    private String titleLabel;

    private ConfirmListener listener;


    public CommonConfirmDialog(Context context) {
        super(context);
    }

    /**
     * All three views must exist or no label is applied. A null or empty label is skipped, so the
     * layout text stays; for example, setTitleText("") leaves the default title.
     */
    private void applyTexts() {
        if (CommonUtil.isNull(titleText)) return;
        if (CommonUtil.isNull(confirmText)) return;
        if (CommonUtil.isNull(cancelText)) return;

        if (!CommonUtil.isEmptyString(titleLabel)) titleText.setText(titleLabel);
        if (!CommonUtil.isEmptyString(cancelLabel)) cancelText.setText(cancelLabel);
        if (!CommonUtil.isEmptyString(confirmLabel)) confirmText.setText(confirmLabel);
    }

    private void bindClickListeners() {
        if (CommonUtil.isNull(confirmText)) return;
        if (CommonUtil.isNull(cancelText)) return;

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event report and dismiss happen before the callback, so the listener sees a
                // closed dialog.
                TrackMethodHook.onClick(v);
                EventTracker.reportActivity("mop_104931", "", "click");
                dismiss();
                notifyConfirm();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                EventTracker.reportActivity("mop_104932", "", "click");
                dismiss();
                notifyCancel();
            }
        });
    }

    private void notifyConfirm() {
        if (CommonUtil.isNull(listener)) return;

        listener.onConfirm();
    }

    private void notifyCancel() {
        if (CommonUtil.isNull(listener)) return;

        listener.onCancel();
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_common_confirm, null);

        confirmText = findViewIn(rootView, R.id.tv_confirm);
        cancelText = findViewIn(rootView, R.id.tv_cancel);
        titleText = findViewIn(rootView, R.id.tv_title);

        return rootView;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * CommonConfirmDialog(ctx).setTitleText(t).setListener(l).show().
     */
    public CommonConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonConfirmDialog setTitleText(String text) {
        this.titleLabel = text;
        return this;
    }

    public CommonConfirmDialog setCancelText(String text) {
        this.cancelLabel = text;
        return this;
    }

    /**
     * Labels set after this point are not applied, because applyTexts runs only here.
     */
    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        bindClickListeners();
        applyTexts();
    }

    public CommonConfirmDialog setConfirmText(String text) {
        this.confirmLabel = text;
        return this;
    }

    @Override
    public void show() {
        // The tracker hook runs before super.show, and the show event is reported only after
        // super.show returns.
        TrackMethodHook.onDialogShow(this);
        super.show();
        EventTracker.reportActivity("mop_104930", "", "show");
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
