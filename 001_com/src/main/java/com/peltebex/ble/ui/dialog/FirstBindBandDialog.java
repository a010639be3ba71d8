/*
 * Asks the user to confirm binding a band for the first time, with a cancel action and an
 * underlined continue action. Clicks on either view go to an optional listener. When the listener
 * is absent or returns false, the dialog dismisses.
 */
package com.peltebex.ble.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.util.BleSupportUtils;

/**
 * 首次绑定手环的确认对话框。
 */
public class FirstBindBandDialog extends Dialog implements View.OnClickListener {
    private OnBindListener listener;

    public FirstBindBandDialog(Context context) {
        this(context, R.style.BleDialog);
    }

    public FirstBindBandDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FirstBindBandDialog setOnBindListener(OnBindListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        boolean handle = false;
        // Same contract for both actions: a true return from the listener keeps the dialog open.
        if (v.getId() == R.id.tv_cancel_bind) {
            if (listener != null) {
                handle = listener.onCancel();
            }
            if (!handle) {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_first_bind_band) {
            if (listener != null) {
                handle = listener.onBind();
            }
            if (!handle) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_dialog_first_bind_band);
        findViewById(R.id.tv_cancel_bind).setOnClickListener(this);
        findViewById(R.id.tv_first_bind_band).setOnClickListener(this);

        TextView tvBind = findViewById(R.id.tv_first_bind_band);
        // Replaces the layout text of the confirm view with this fixed label, underlined over all
        // four characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking
        // the underline.
        SpannableString string = new SpannableString("继续绑定");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        string.setSpan(underlineSpan, 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBind.setText(string);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width less the ble_dp_80 dimension in pixels; e.g. a 1080 px screen
        // and a 240 px dimension give 840 px.
        params.width = BleSupportUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.ble_dp_80);
        getWindow().setAttributes(params);
    }

    /**
     * Returning true from either method means the listener handled the click and the dialog stays
     * open.
     */
    public interface OnBindListener {
        boolean onCancel();

        boolean onBind();
    }
}
