/*
 * Shows a full-screen dialog that collects one line of text. The back icon closes it and calls
 * onCancel. The right title button, or an IME send action or Enter key, runs submit. submit trims
 * the text, checks it against the bounds stored by setContent, hides the keyboard, closes the
 * dialog and passes the text to onConfirm. setContent should run before the user submits, because
 * both bounds start at 0 and any non-empty input would otherwise be rejected as too long.
 */
package com.peltebex.luckycat.business.group.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupEditDialog extends Dialog {

    /**
     * Receives the outcome. It may be null, in which case closing or confirming only dismisses the
     * dialog.
     */
    private ResultListener listener;
    private EditText inputEdit;
    /**
     * Bounds checked by submit against the trimmed length, counted in Java chars. Only setContent
     * assigns them; setMaxLength does not.
     */
    private int minLength;
    private int maxLength;
    private TextView rightButton;
    private ImageView backButton;
    private TextView titleView;

    public GroupEditDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                // Only this button reports onCancel. The system back key also closes the dialog,
                // because it is cancelable, but it calls no listener.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                submit();
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null for IME actions, so it is checked before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after submit.
                return false;
            }
        });
    }

    private void init(Context context) {
        initViews(context);
        setListeners();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        // Touches outside the dialog are ignored, while the back key still closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void submit() {
        if (CommonUtil.isNull(inputEdit)) {
            return;
        }
        String input = inputEdit.getText().toString().trim();
        // Each failed check shows a toast and returns with the dialog still open. For example,
        // with bounds 2 to 10, the input "  a " trims to "a" of length 1 and is rejected as too
        // short.
        if (CommonUtil.isEmpty(input)) {
            ToastUtils.show(getContext(), "输入内容不能为空");
            return;
        }
        if (input.length() < minLength) {
            ToastUtils.show(getContext(), "输入内容不能小于" + minLength + "个字符");
            return;
        }
        if (input.length() > maxLength) {
            ToastUtils.show(getContext(), "输入内容不能大于" + maxLength + "个字符");
            return;
        }
        // The keyboard is hidden before dismiss, while the field still has a window token.
        hideKeyboard();
        dismiss();
        if (listener != null) {
            listener.onConfirm(input);
        }
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_group_edit, null);
        setContentView(rootView);

        backButton = rootView.findViewById(R.id.iv_title_left);

        titleView = rootView.findViewById(R.id.tv_title);

        rightButton = rootView.findViewById(R.id.tv_title_right);

        inputEdit = rootView.findViewById(R.id.edit);

        inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void hideKeyboard() {
        // Any failure here, such as a missing service, is swallowed so that confirming still goes
        // ahead.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public GroupEditDialog setMaxLength(int maxLength) {
        if (CommonUtil.isNull(inputEdit)) {
            return this;
        }
        // Replaces any filters already on the field. The first filter rejects a typed or pasted
        // chunk by returning an empty string and accepts it by returning null. The LengthFilter
        // then caps the field at maxLength chars.
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops spaces, line breaks and punctuation typed into the field
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher m = p.matcher(source.toString());
                // A pasted chunk with even one listed symbol is dropped whole, not just the
                // symbol.
                if (m.find()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public GroupEditDialog setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    public GroupEditDialog setContent(String title, String content, int minLength, int maxLength) {
        // Returns without storing anything if the views are missing, leaving the bounds at their
        // earlier values.
        if (CommonUtil.isNull(titleView) || CommonUtil.isNull(inputEdit)) {
            return this;
        }
        this.minLength = minLength;
        this.maxLength = maxLength;
        titleView.setText(title);
        inputEdit.setText(content);
        return this;
    }

    @Override
    public void show() {
        // The tracking hook runs before the context check, so it fires even when the dialog is not
        // shown.
        TrackMethodHook.onDialogShow(this);
        if (ContextUtils.isContextInvalid(getContext())) {
            return;
        }
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
            return;
        }
        Window window = getWindow();
        if (CommonUtil.isNull(window)) {
            return;
        }
        View decorView = window.getDecorView();
        if (CommonUtil.isNull(decorView)) {
            return;
        }
        // The decor view exists only after super.show, so the white background is set afterwards.
        decorView.setBackgroundColor(Color.WHITE);
    }

    public interface ResultListener {
        void onCancel();

        void onConfirm(String result);
    }

}
