/*
 * Shows a full-screen reminder, which the back key and outside taps cannot close, with a clock
 * image and two buttons. Each button dismisses the dialog and then reports the choice to an
 * optional SignReminderListener as onOpen or onClose.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.image.ImageLoader;

public class SignReminderDialog extends Dialog {
    private SignReminderListener listener;
    private ImageView closeButton;
    private ImageView clockView;
    private TextView openButton;

    public SignReminderDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initialize(context);
    }

    /**
     * Both handlers call dismiss before notifying, so the listener runs after the dialog has asked
     * to close.
     */
    private void bindClicks() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                onOpenClicked();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                onCloseClicked();
            }
        });
    }

    /**
     * Inflation must come first because bindClicks reads the buttons from the layout.
     */
    private void initialize(Context context) {
        inflateView(context);
        bindClicks();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // The back key and outside taps are ignored, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * A null listener is allowed; the click has already dismissed the dialog.
     */
    private void onOpenClicked() {
        if (CommonUtil.isNull(listener)) return;
        listener.onOpen();
    }

    private void inflateView(Context context) {
        View view = View.inflate(context, R.layout.dialog_sign_reminder, null);
        setContentView(view);
        closeButton = view.findViewById(R.id.iv_close);
        clockView = view.findViewById(R.id.iv_clock);
        openButton = view.findViewById(R.id.tv_open);
        // The clock drawable is loaded once, when the view is inflated, through the app's image
        // loader.
        ImageLoader.loadResource(context, clockView, R.drawable.ic_sign_reminder_clock, false);
    }

    private void onCloseClicked() {
        if (CommonUtil.isNull(listener)) return;
        listener.onClose();
    }

    public interface SignReminderListener {

        void onOpen();

        void onClose();
    }

    public SignReminderDialog setListener(SignReminderListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        // Returns without showing when the context is invalid.
        if (ContextUtils.isInvalidContext(getContext())) return;
        super.show();
    }
}
