/*
 * Dialog that ignores the back key and reports show and dismiss to an optional
 * DialogLifecycleListener.
 */
package android.support.shadow.rewardvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.rewardvideo.callback.DialogLifecycleListener;
import android.view.KeyEvent;

public class DownBaseDialog extends Dialog {

    private DialogLifecycleListener listener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the user cannot close the dialog that way; it closes only
        // through dismiss().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public DownBaseDialog(Context context) {
        super(context);
    }

    public DownBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(DialogLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The listener is told after the window is shown.
        super.show();

        if(listener != null){
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // The listener runs before the window is removed, and on every dismiss() call, whether or
        // not the dialog is showing.
        if(listener != null){
            listener.onDismiss();
        }

        super.dismiss();
    }
}
