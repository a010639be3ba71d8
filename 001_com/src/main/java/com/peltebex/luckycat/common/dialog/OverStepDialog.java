/*
 * Shows a full-screen, non-cancelable dialog explaining that further step exchange today requires
 * watching a video. It also shows the user's coin balance with an approximate money value.
 * Everything is filled in once by the constructor from the Wallet and LuckBubble passed to it.
 * Confirm only notifies the listener and leaves dismissal to it. Cancel and the close icon dismiss
 * first and then notify. The listener is read at click time, so setListener can be called after
 * construction.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextSpanUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.Wallet;

import java.text.DecimalFormat;

public class OverStepDialog extends Dialog {

    private TextView tvConfirm;//确定
    private TextView tvCancel;//取消

    private LinearLayout coinLayout;
    private TextView tvOverStep;
    private TextView tvMineCoin;
    private ImageView ivClose;
    /**
     * Can stay null; notifyConfirm and notifyCancel then do nothing.
     */
    private OnStepActionListener listener;

    public interface OnStepActionListener{
        void onConfirm();
        void onCancel();
    }
    public OverStepDialog(Context context, Wallet wallet, LuckBubble bubble) {
        super(context, R.style.Dialog_Fullscreen);
        // Because init runs in the constructor, the texts reflect the data at construction time,
        // and no method here updates them.
        init(context,wallet, bubble);
    }


    private void init(Context context, Wallet wallet, LuckBubble bubble) {
        // initViews has to run before bindClicks, which dereferences the three buttons without
        // null checks.
        initViews(context, wallet, bubble);
        bindClicks();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT for both dimensions makes the window cover the whole screen.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindClicks() {
        tvConfirm.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            // Confirm does not dismiss; the listener must close the dialog if needed.
            notifyConfirm();
        });
        tvCancel.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            // The dialog is dismissed before onCancel, so the listener sees it already closing.
            dismiss();
            notifyCancel();
        });
        ivClose.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            dismiss();
            notifyCancel();
        });
    }

    private void updateOverStepText(LuckBubble bubble) {
        // With a null bubble the layout's own text stays in place.
        if (CommonUtil.isNull(tvOverStep) || CommonUtil.isNull(bubble)) {
            return;
        }
        // getOverStepVideo() is concatenated into the message as the step threshold; for example,
        // 5000 yields a sentence mentioning 5000 steps.
        tvOverStep.setText("当天累计兑换超过" + bubble.getOverStepVideo() + "步需要看视频才能继续兑换哦");
    }

    private void updateCoinBalance(Wallet wallet) {
        if (CommonUtil.isNull(tvMineCoin)) {
            return;
        }
        // INVISIBLE rather than GONE keeps the row's space, so a missing wallet does not shift the
        // layout.
        if (CommonUtil.isNull(wallet)) {
            coinLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            coinLayout.setVisibility(View.VISIBLE);
        }
        String finalMoney = Wallet.getBalanceWithVirtualCurrency(wallet);
        // Groups thousands and drops the fraction with DecimalFormat's half-even rounding. For
        // example, 12345 becomes "12,345" and 1234.6 becomes "1,235".
        DecimalFormat df = new DecimalFormat("#,###");//格式化为千分位
        String coin = df.format(NumberParser.parseDouble(wallet.getVirtualCurrency()));
        // Wraps the balance as an approximate amount, such as "≈1.23" followed by the yuan sign.
        String money = "≈" + finalMoney + "元";

        SpanBuilder spannable = new SpanBuilder();
        // The coin count is white and the money is yellow, both at size 11, joined into one span
        // sequence with no separator.
        spannable.append(new TextSpanUnit("" + coin).setTextSize(11).setTextColor(Color.parseColor("#ffffff")));
        spannable.append(new TextSpanUnit(money).setTextSize(11).setTextColor(Color.parseColor("#FFFE70")));
        tvMineCoin.setText(spannable.build());
    }

    private void notifyConfirm() {
        if(CommonUtil.isNull(listener)){
            return;
        }
        listener.onConfirm();
    }

    private void notifyCancel() {
        if(CommonUtil.isNull(listener)){
            return;
        }
        listener.onCancel();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        if(ContextUtils.isContextInvalid(getContext())){
            return;
        }
        // A BadTokenException, thrown when the window token is no longer valid, is logged instead
        // of crashing.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
        }
    }

    private void initViews(Context context, Wallet wallet, LuckBubble bubble) {
        View rootView = View.inflate(context, R.layout.dialog_over_step, null);
        setContentView(rootView);
        tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        coinLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_coin);
        tvOverStep = (TextView) rootView.findViewById(R.id.tv_over_step_text);
        tvMineCoin = (TextView) rootView.findViewById(R.id.tv_mine_coin);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);

        updateOverStepText(bubble);
        updateCoinBalance(wallet);
    }

    public OverStepDialog setListener(OnStepActionListener listener) {
        this.listener = listener;
        return this;
    }
}
