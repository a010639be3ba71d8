/*
 * A modal login confirmation dialog with confirm and cancel buttons and two links to terms pages.
 * createContentView inflates the layout and caches its five text views, and initView then
 * configures the dialog and attaches click handlers to those cached views. Confirm and cancel both
 * dismiss the dialog and then forward to an optional Callback. The terms and protocol links each
 * open a full-size PermissionH5Dialog on top of this one, which stays open underneath.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * 登录确认框
 */

public class LoginConfirmDialog extends SimpleBaseDialog<LoginConfirmDialog> {

    private TextView titleView;

    private TextView confirmButton;
    private TextView cancelButton;

    private TextView termsView;
    private TextView protocolView;

    /**
     * Optional; when null, confirm and cancel only dismiss the dialog.
     */
    private Callback callback;

    public LoginConfirmDialog(Context context) {
        super(context);
    }

    private void initListeners() {

    }

    /**
     * Relies on the fields assigned in createContentView; if it ran before them, each
     * setOnClickListener call would hit a null view.
     */
    private void bindClickListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                // Dismissal happens first and the callback fires afterwards, so a callback always
                // runs with this dialog already asked to close.
                dismiss();
                onConfirmClicked();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                onCancelClicked();
            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                // Opens a new web dialog over this one without dismissing it, so the user returns
                // to the confirmation after closing the page.
                new PermissionH5Dialog(getContext(), LuckyCatConstants.SERVICE_PAGE_URL).show();
            }
        });

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                new PermissionH5Dialog(getContext(), LuckyCatConstants.POLICY_PAGE_URL).show();
            }
        });
    }

    private void onConfirmClicked() {
        if (!CommonUtil.isNull(callback)) {
            callback.onConfirm();
        }
    }

    private void onCancelClicked() {
        if (!CommonUtil.isNull(callback)) {
            callback.onCancel();
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_login_common_confirm, null);
        confirmButton = (TextView) findView(view, R.id.tv_confirm);
        cancelButton = (TextView) findView(view, R.id.tv_cancel);
        titleView = (TextView) findView(view, R.id.tv_title);
        termsView = (TextView) findView(view, R.id.tv_terms);
        protocolView = (TextView) findView(view, R.id.tv_protocol);
        return view;

    }

    /**
     * Replaces any earlier callback and returns this dialog so calls can be chained before show().
     */
    public LoginConfirmDialog setCallback(final Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void initView() {
        // Outside taps are ignored, so the dialog leaves the screen only through the buttons or a
        // dismiss called elsewhere.
        setCanceledOnTouchOutside(false);
        setShowAnimation((DialogAnimator) null);
        setDismissAnimation((DialogAnimator) null);
        setDimEnabled(true);
        bindClickListeners();
        initListeners();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

}
