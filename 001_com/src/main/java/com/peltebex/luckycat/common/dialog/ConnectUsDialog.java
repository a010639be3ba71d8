/*
 * Contact dialog that shows a text supplied through the constructor and lets the user copy it.
 * setupDialog binds the copy and close buttons and fills the text view only when content is
 * non-empty. Copying puts the content, or a fixed fallback string when it is empty, on the
 * clipboard, shows a toast and leaves the dialog open. Closing reports an event and dismisses.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.util.ClipboardUtils;

public class ConnectUsDialog extends SimpleBaseDialog<ConnectUsDialog> {

    private TextView copyButton;
    private TextView closeButton;
    private TextView wechatText;

    /**
     * Null with the single-argument constructor, in which case the view keeps its layout text and
     * the copy button uses the fallback.
     */
    private String content;

    public ConnectUsDialog(Context context) {
        super(context);
    }

    public ConnectUsDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    private void showContent() {
        if (CommonUtil.isNull(wechatText)) return;
        if (CommonUtil.isEmptyString(content)) return;

        wechatText.setText(content);
    }

    private void bindClickListeners() {
        if (CommonUtil.isNull(copyButton)) return;
        if (CommonUtil.isNull(closeButton)) return;

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                EventTracker.reportActivity("mop_10026", "", "click");
                ClipboardUtils.copyToClipboard(getContext(),
                        CommonUtil.isEmptyString(ConnectUsDialog.this.content) ? "星河健步" : ConnectUsDialog.this.content);
                ToastUtils.show(getContext(), "已复制");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Uses the same event id as the copy button, told apart only by the third
                // argument, "click" or "close".
                EventTracker.reportActivity("mop_10026", "", "close");
                dismiss();
            }
        });
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_connect_us, null);

        copyButton = findViewIn(rootView, R.id.tv_copy1);
        closeButton = findViewIn(rootView, R.id.tv_cancel);
        wechatText = findViewIn(rootView, R.id.tv_wechat_no);

        return rootView;
    }

    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        bindClickListeners();
        showContent();
    }
}
