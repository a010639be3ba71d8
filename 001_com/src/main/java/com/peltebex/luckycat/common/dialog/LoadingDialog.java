/*
 * Wraps a plain Dialog to show a loading layout whose iv_loading background animation runs only
 * while the dialog is visible. The call order matters. create() builds the dialog and resets the
 * size to 80 by 80 dp. setLayout() inflates content into that dialog, so it must come after
 * create(). applyWindowParams() converts the stored gravity, offsets and size from dp to pixels
 * and writes them to the window. show() and dismiss() start and stop the frame animation.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prefaceio.tracker.TrackerAgent;
import com.peltebex.luckycat.R;

/**
 * 统一loading类
 */
public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private int layoutRes;
    private ImageView loadingImage;

    /**
     * Sizes are in dp; they become pixels only inside applyWindowParams.
     */
    private int defaultHeight = 80;
    private int defaultWidth = 80;

    private boolean cancelableOnTouchOutside = false;
    /**
     * Stays 0 (Gravity.NO_GRAVITY) unless setGravity is called. applyWindowParams then replaces
     * the CENTER set in configureWindow with this value.
     */
    private int gravity;
    private int height;
    private int width;
    private View contentView;
    private int offsetX; // x偏移
    private int offsetY; // y偏移

    public LoadingDialog(Context context) {
        this.context = context;
    }

    private LoadingDialog setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    private void configureWindow() {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.alpha_in_out);
        window.setGravity(Gravity.CENTER);
        // Each create() resets width and height to the defaults. Nothing else in this class
        // changes them afterwards.
        width = defaultWidth;
        height = defaultHeight;
    }

    private void startAnimation() {
        if (loadingImage != null) {
            // The iv_loading background must be an AnimationDrawable; any other drawable type
            // throws ClassCastException at this cast.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    private void stopAnimation() {
        if (loadingImage != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    private void inflateContent() {
        // Dereferences dialog, so create() must already have run. If the layout has no iv_loading,
        // loadingImage is null and the animation helpers do nothing.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(contentView);
        loadingImage = (ImageView) contentView.findViewById(R.id.iv_loading);

    }

    public int dpToPx(float dip) {
        if (context == null) {
            return 0;
        } else {
            Resources r = this.context.getResources();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
            // Adding 0.5 before truncating rounds positive values to the nearest pixel. For
            // example, 3 dp at density 2.625 gives 7.875, then 8.375, then 8.
            return (int) (px + 0.5F);
        }
    }

    public LoadingDialog create() {
        dialog = new Dialog(context, R.style.loading_dialog);
        configureWindow();
        return this;
    }

    public LoadingDialog setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        inflateContent();
        return this;
    }

    /**
     * Only stored here; it affects the dialog when applyWindowParams runs.
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public LoadingDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void show() {
        if (dialog != null) {
            // Tracking and the frame animation start only after the dialog is shown. Before
            // create(), show() does nothing.
            dialog.show();
            TrackerAgent.trackShow(dialog);
            startAnimation();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Stops the frame animation before dismissing. When the dialog is not showing, neither
        // step runs.
        if (dialog != null && dialog.isShowing()) {
            stopAnimation();
            dialog.dismiss();
        }
    }

    /**
     * show() does not call this, so window gravity, offsets and size stay at configureWindow's
     * values until the caller invokes it after create().
     */
    public void applyWindowParams() {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.alpha_in_out);
        window.setGravity(this.gravity);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Offsets are stored as dp; the default 0 leaves the window unshifted from its gravity
        // position.
        attrs.x = dpToPx(offsetX);
        attrs.y = dpToPx(offsetY);
        attrs.width = dpToPx(width);
        attrs.height = dpToPx(height);
        window.setAttributes(attrs);
        dialog.setCanceledOnTouchOutside(this.cancelableOnTouchOutside);
    }
}
