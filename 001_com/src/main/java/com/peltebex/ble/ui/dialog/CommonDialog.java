/*
 * Shows a title, a message, and cancel and confirm buttons whose texts can be set before or after
 * the dialog is created. Each text has a resource-id field and a CharSequence field, and each
 * setter clears the other so the latest choice counts. Setters update the view when it already
 * exists, and onCreate applies stored values to the views it inflates. Button clicks go to an
 * optional listener whose return value decides whether the dialog stays open.
 */
package com.peltebex.ble.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.util.BleSupportUtils;

/**
 * 公共对话框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    // 标题Res,字符串
    private int titleResId;
    /**
     * The setters leave at most one of titleResId (non-zero) and titleText (non-null) set; the
     * same pairing holds for content, cancel and ok.
     */
    private CharSequence titleText;
    // 内容Res,字符串
    private int contentResId;
    private CharSequence contentText;
    // 取消按钮Res,字符串
    private int cancelResId;
    private CharSequence cancelText;
    // 确定按钮Res,字符串
    private int okResId;
    private CharSequence okText;
    // 控件
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;

    // 按钮点击回调
    private OnButtonClickListener listener;


    public CommonDialog(Context context) {
        this(context, R.style.BleDialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Before onCreate the views are null, so the value is only stored and is applied when the
     * dialog is created.
     */
    public CommonDialog setTitleRes(int titleResId) {
        this.titleResId = titleResId;
        titleText = null;
        if (titleView != null) {
            titleView.setText(titleResId);
        }
        return this;
    }

    public CommonDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        titleResId = 0;
        if (titleView != null) {
            titleView.setText(titleText);
        }
        return this;
    }


    public CommonDialog setContentRes(int contentResId) {
        this.contentResId = contentResId;
        contentText = null;
        if (contentView != null) {
            contentView.setText(contentResId);
        }
        return this;
    }

    public CommonDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        contentResId = 0;
        if (contentView != null) {
            contentView.setText(contentText);
        }
        return this;
    }

    public CommonDialog setCancelRes(int cancelResId) {
        this.cancelResId = cancelResId;
        cancelText = null;
        if (cancelView != null) {
            cancelView.setText(cancelResId);
        }
        return this;
    }

    public CommonDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        cancelResId = 0;
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
        return this;
    }

    public CommonDialog setOkRes(int okResId) {
        this.okResId = okResId;
        okText = null;
        if (okView != null) {
            okView.setText(okResId);
        }
        return this;
    }

    public CommonDialog setOkText(CharSequence okText) {
        this.okText = okText;
        okResId = 0;
        if (okView != null) {
            okView.setText(okText);
        }
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracker hook before any handling.
        TrackMethodHook.onClick(v);
        boolean handle = false;
        // A listener returning true keeps the dialog open; false, or no listener, dismisses it.
        if (v.getId() == R.id.cancel) {
            if (listener != null) {
                handle = listener.onCancel();
            }
            if (!handle) {
                dismiss();
            }
        } else if (v.getId() == R.id.ok) {
            if (listener != null) {
                handle = listener.onConfirm();
            }
            if (!handle) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_dialog_common);
        titleView = findViewById(R.id.tv_title);
        // A non-zero resource id wins over text; if neither is set, the layout's own text stays.
        if (titleResId != 0) {
            titleView.setText(titleResId);
        } else if (titleText != null) {
            titleView.setText(titleText);
        }
        contentView = findViewById(R.id.tv_content);
        if (contentResId != 0) {
            contentView.setText(contentResId);
        } else if (contentText != null) {
            contentView.setText(contentText);
        }
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        if (cancelResId != 0) {
            cancelView.setText(cancelResId);
        } else if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        okView = findViewById(R.id.ok);
        okView.setOnClickListener(this);

        if (okResId != 0) {
            okView.setText(okResId);
        } else if (okText != null) {
            okView.setText(okText);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width less dp2px(30); e.g. if those return 1080 and 90, the dialog
        // is 990 px wide.
        params.width = BleSupportUtils.getScreenWidth(getContext()) - BleSupportUtils.dp2px(getContext(), 30f);
        getWindow().setAttributes(params);
    }

    /**
     * Each method returns true when it has handled the click itself and the dialog should not
     * dismiss.
     */
    public interface OnButtonClickListener {
        boolean onCancel();

        boolean onConfirm();
    }
}
