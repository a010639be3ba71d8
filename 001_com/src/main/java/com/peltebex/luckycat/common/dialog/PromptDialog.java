/*
 * Shows the dialog_prompt layout as a dimmed dialog without animations. Neither outside touches
 * nor the back key close it, and no close handler is bound here.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimation;
import com.peltebex.luckycat.R;

/**
 * <pre>
 *  @ comment: 提示弹窗
 * </pre>
 */

public class PromptDialog extends SimpleBaseDialog<PromptDialog> {

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.dialog_prompt, null);
    }

    @Override
    public void setupDialog() {
        //点空白不可取消
        setCanceledOnTouchOutside(false);
        setShowAnimation((DialogAnimation) null);
        setDismissAnimation((DialogAnimation) null);
        // The key listener below returns true for KEYCODE_BACK, consuming both its down and up
        // events so back never cancels. Other keys fall through.
        setDimEnabled(true);
        // 拦截返回键
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }



}
