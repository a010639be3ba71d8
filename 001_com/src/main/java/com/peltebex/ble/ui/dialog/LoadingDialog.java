/*
 * Modal spinner dialog: its icon rotates continuously around its own centre while the dialog is
 * shown.
 */
package com.peltebex.ble.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.ui.R;

public class LoadingDialog extends Dialog {
    private RotateAnimation rotateAnimation;
    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        this(context, R.style.BleDialog);
    }


    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pivot sits at half the width and half the height of the icon. The rotation runs at
        // linear speed, one full turn per 1000 ms, repeating without end.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        setContentView(R.layout.ble_dialog_loading);
        loadingIcon = findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        // Must follow super.show. The first show runs onCreate, which assigns loadingIcon, so
        // starting earlier would use a null field.
        loadingIcon.startAnimation(rotateAnimation);
    }
}
