/*
 * Shows a verification-code button inside a FrameLayout. When it is tapped and the callback's
 * canSend() allows it, the button disables itself, counts down 60 seconds, re-enables with retry
 * text and then calls onFinish2(). The view starts disabled, so the host must call
 * setEnabled(true) before a tap does anything. The counting flag and countDownTimer are shared by
 * startCountdown, setEnabled and cancelCountdown: enabling the view during a countdown cancels the
 * timer and restores the initial label. Text colours are held as colour resource ids and resolved
 * through getResources().getColor on every state change.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

/**
 * 短信计时按钮
 * eg:获取验证码
 */
public class SmsTimerView extends FrameLayout {
    /**
     * Countdown length, run as ticks of 1000 ms each.
     */
    private static final int COUNTDOWN_MILLIS = 60 * 1000;

    private TextView codeButton;
    private SimpleSendCallback listener;
    /**
     * True from startCountdown until the timer finishes or setEnabled(true) runs, and it blocks
     * restarting a running countdown; cancelCountdown alone does not clear it.
     */
    private boolean counting = false;
    private CountDownTimer countDownTimer;

    /**
     * Colour resource ids, not colour values; setEnabled resolves whichever one matches the
     * button's state.
     */
    private int enabledTextColor;
    private int disabledTextColor;

    public SmsTimerView(Context context) {
        super(context);
        initView();
    }

    public SmsTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmsTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SmsTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void setButtonText(String text) {
        if (CommonUtil.isNull(codeButton)) {
            return;
        }
        codeButton.setText(text);
    }

    private void notifyCountdownFinished() {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onFinish2();
    }

    /**
     * 字体大小
     *
     * @param size
     */
    public SmsTimerView setButtonTextSize(float size) {
        if (CommonUtil.isNull(codeButton)) {
            return this;
        }
        codeButton.setTextSize(size);
        return this;
    }

    /**
     * 背景
     *
     * @param resId
     */
    public SmsTimerView setButtonBackground(int resId) {
        if (CommonUtil.isNull(codeButton)) {
            return this;
        }
        codeButton.setBackgroundResource(resId);
        return this;
    }

    protected void initView() {
        // These ids must be set before setEnabled(false) below, which resolves disabledTextColor.
        enabledTextColor = R.color.white;
        disabledTextColor = R.color._999999;
        codeButton = new TextView(getContext());
        codeButton.setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
        codeButton.setBackgroundResource(R.drawable.selector_btn_bg_0acddb_f2f2f2_21);
        codeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        codeButton.setMinWidth(DensityUtils.dp2px(88));
        codeButton.setText("获取验证码");
        setEnabled(false);
        codeButton.setGravity(Gravity.CENTER);
        codeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(codeButton);

        initListener();
    }

    /**
     * 可点击的时候字体颜色
     *
     * @param color
     */
    public SmsTimerView setEnabledTextColor(int color) {
        enabledTextColor = color;
        // The colour applies at once only while the button is enabled; otherwise it takes effect
        // at the next setEnabled(true).
        if (!CommonUtil.isNull(codeButton) && codeButton.isEnabled()) {
            codeButton.setTextColor(getResources().getColor(color));
        }
        return this;
    }

    protected void initListener() {
        if (CommonUtil.isNull(codeButton)) {
            return;
        }
        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // A tap does nothing when there is no listener or when canSend() returns false.
                if (CommonUtil.isNull(listener)) {
                    return;
                }
                if (!listener.canSend()) {
                    return;
                }
                startCountdown();
            }
        });
    }

    /**
     * 不可点击的时候字体颜色
     *
     * @param color
     */
    public SmsTimerView setDisabledTextColor(int color) {
        disabledTextColor = color;
        // The colour applies at once only while the button is disabled; otherwise it is used at
        // the next setEnabled(false).
        if (!CommonUtil.isNull(codeButton) && !codeButton.isEnabled()) {
            codeButton.setTextColor(getResources().getColor(color));
        }
        return this;
    }

    public void startCountdown() {
        if (CommonUtil.isNull(codeButton)) {
            return;
        }
        if (counting) {
            return;
        }
        // Cancels any leftover timer before a new one is created; the counting check above already
        // rejects a start while one is running.
        cancelCountdown();
        setEnabled(false);
        counting = true;
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, truncated: 59,400 ms left shows "59s".
                setButtonText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // setEnabled(true) resets the label, clears counting and cancels the timer; the
                // retry label written next replaces that label, so this order matters.
                setEnabled(true);
                cancelCountdown();
                setButtonText("重新获取");
                counting = false;
                notifyCountdownFinished();
            }
        }.start();
    }

    /**
     * 是否正在倒计时中
     */
    public boolean isCounting() {
        return counting;
    }

    public void cancelCountdown() {
        if (CommonUtil.isNull(countDownTimer)) {
            return;
        }
        countDownTimer.cancel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (CommonUtil.isNull(codeButton)) {
            return;
        }
        codeButton.setEnabled(enabled);
        codeButton.setTextColor(getResources().getColor(enabled ? enabledTextColor : disabledTextColor));
        if (enabled) {
            codeButton.setText("获取验证码");
            counting = false;
            cancelCountdown();
        }
    }

    /**
     * 提供短信发送回调
     */
    public void setSendSmsListener(SimpleSendCallback callback) {
        listener = callback;
    }

    /**
     * canSend gates each tap; onFinish2 runs after a countdown completes, not when it is
     * cancelled.
     */
    interface SendCallback {
        /**
         * 是否能发送
         */
        boolean canSend();

        void onFinish2();
    }

    /**
     * Gives onFinish2 an empty body so subclasses need to implement only canSend.
     */
    public static abstract class SimpleSendCallback implements SendCallback {

        @Override
        public void onFinish2() {

        }
    }
}
