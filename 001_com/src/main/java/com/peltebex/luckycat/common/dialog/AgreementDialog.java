/*
 * Shows a non-cancelable consent dialog that links to the service agreement and the privacy
 * policy. createView finds the views, and setupDialog then builds the clickable link text and
 * binds the buttons, so it depends on createView having run first. Tapping the confirm area shows
 * a checked icon, reports an event, calls AgreementListener.onAgree and then dismisses after a
 * short delay. Cancel only shows a toast, and the back key is swallowed, so confirming is the only
 * way the code closes the dialog. setupDialog also sets a shown flag in CatPreferences.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.shadow.utils.f;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.customspan.CustomClickableSpan;
import com.melrivik.core.common.widget.simplifyspan.listener.OnSpanClickListener;
import com.melrivik.core.common.widget.simplifyspan.unit.ClickableUnit;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class AgreementDialog extends SimpleBaseDialog<AgreementDialog> {

    private TextView confirmText;
    private TextView cancelText;
    private TextView seeText;
    private TextView privacyText;
    private FrameLayout confirmLayout;

    /**
     * Read only when confirm is tapped, so it can be set any time before then; a null listener
     * just skips the callback.
     */
    private AgreementListener listener;


    public AgreementDialog(Context context) {
        super(context);
    }

    /**
     * Builds two spanned labels with the same two links, each reporting its own event and opening
     * the agreement or the policy. seeText gets an extra leading plain phrase and privacyText gets
     * the links alone. Link colour is R.color._0acddb in both normal and pressed states, on a
     * white background in both states.
     */
    private void addAgreementLinks() {

        // If either view was not found, neither label is filled, and both keep their layout text.
        if (CommonUtil.isNull(seeText) || CommonUtil.isNull(privacyText)) return;

        SpanBuilder seeSpan = new SpanBuilder();

        seeSpan.appendText("查看完整版");
        // Each ClickableUnit is tied to the TextView it will be placed in, so each label needs its
        // own units rather than sharing them.
        seeSpan.appendClickable(new ClickableUnit(seeText, new OnSpanClickListener() {
                    @Override
                    public void onClick(TextView textView, CustomClickableSpan span) {
                        EventTracker.reportActivity("mop_10004", "", "click");
                        IntentNavigator.openUserAgreement(getContext());
                    }
                }).setNormalTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setPressedTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setNormalBackgroundColor(Color.WHITE)
                        .setPressedBackgroundColor(Color.WHITE),
                "《服务协议》");
        seeSpan.appendText("及");
        seeSpan.appendClickable(new ClickableUnit(seeText, new OnSpanClickListener() {
                    @Override
                    public void onClick(TextView textView, CustomClickableSpan span) {
                        EventTracker.reportActivity("mop_10005", "", "click");
                        IntentNavigator.openPrivacyPolicy(getContext());
                    }
                }).setNormalTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setPressedTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setNormalBackgroundColor(Color.WHITE)
                        .setPressedBackgroundColor(Color.WHITE),
                "《隐私政策》");

        seeText.setText(seeSpan.build());


        SpanBuilder privacySpan = new SpanBuilder();

        privacySpan.appendClickable(new ClickableUnit(privacyText, new OnSpanClickListener() {
                    @Override
                    public void onClick(TextView textView, CustomClickableSpan span) {
                        EventTracker.reportActivity("mop_10004", "", "click");
                        IntentNavigator.openUserAgreement(getContext());
                    }
                }).setNormalTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setPressedTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setNormalBackgroundColor(Color.WHITE)
                        .setPressedBackgroundColor(Color.WHITE),
                "《服务协议》");
        privacySpan.appendText("及");
        privacySpan.appendClickable(new ClickableUnit(privacyText, new OnSpanClickListener() {
                    @Override
                    public void onClick(TextView textView, CustomClickableSpan span) {
                        EventTracker.reportActivity("mop_10005", "", "click");
                        IntentNavigator.openPrivacyPolicy(getContext());
                    }
                }).setNormalTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setPressedTextColor(getContext().getResources().getColor(R.color._0acddb))
                        .setNormalBackgroundColor(Color.WHITE)
                        .setPressedBackgroundColor(Color.WHITE),
                "《隐私政策》");

        // The first clickable appended here is "《服务协议》", so this label starts with the link
        // itself.
        privacyText.setText(privacySpan.build());


    }

    /**
     * Wires the confirm area, the cancel text and the key listener. The early returns also skip
     * the back-key interception, so a missing view leaves the back key unhandled by this class.
     */
    private void bindClickListeners() {
        if (CommonUtil.isNull(confirmLayout)) return;
        if (CommonUtil.isNull(cancelText)) return;

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                showCheckedIcon();
                EventTracker.reportActivity("mop_10003", "", "click");
                notifyAgreed();
                // The 100 ms delay leaves the checked icon drawn by showCheckedIcon on screen
                // briefly before dismiss; the listener has already been notified by then.
                confirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Cancel does not dismiss and does not notify the listener; it only shows the
                // string resource as a toast.
                ToastUtils.show(context, CommonUtils.getString3(R.string.permission_auth_agreement_toast));
            }
        });

        // 拦截返回键，防止关闭弹窗
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true for KEYCODE_BACK consumes it; every other key code returns false
                // and goes on to default handling.
                return i == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * 点击确定时，默认勾选
     */
    private void showCheckedIcon() {
        // Without the confirm TextView there is nowhere to draw the icon, so the method does
        // nothing.
        if (CommonUtil.isNull(confirmText)) return;

        // Any exception while loading or attaching the drawable is swallowed, so a failure only
        // leaves the icon missing and the confirm flow still notifies and dismisses.
        try {
            Drawable checkedIcon = getContext().getResources()
                    .getDrawable(R.drawable.ic_img_checked);

            // 这一步必须要做,否则不会显示.
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(),
                    checkedIcon.getMinimumHeight());
            confirmText.setCompoundDrawables(checkedIcon, null, null, null);
            confirmText.setCompoundDrawablePadding(f.a(5));
        } catch (Exception ignore) {}
    }

    private void notifyAgreed() {
        if (CommonUtil.isNull(listener)) return;

        listener.onAgree();
    }

    @Override
    public View createView() {
        // Fields found here may be null if the layout lacks an id; every helper checks for that
        // before use.
        View rootView = View.inflate(getContext(), R.layout.dialog_agreement, null);

        confirmLayout = findViewIn(rootView, R.id.fl_confirm);
        confirmText = findViewIn(rootView, R.id.tv_confirm);
        cancelText = findViewIn(rootView, R.id.tv_cancel);
        seeText = findViewIn(rootView, R.id.tv_see);
        privacyText = findViewIn(rootView, R.id.tv_privacy);

        return rootView;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setAutoDismiss(false);
        setCancelable(false);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        addAgreementLinks();
        bindClickListeners();

        // Written every time setupDialog runs, whether or not the user later confirms.
        CatPreferences.setImeiAuthDialogShown(true);
    }

    public interface AgreementListener {
        void onAgree();
    }

}
