/*
 * Full-screen dialog that shows a coin reward, a pulsing confirm button and the user's wallet
 * balance, and cannot be cancelled by back or outside touches. The constructor inflates the
 * layout, binds the three click targets and sizes the window; callers then set a listener, call
 * showReward with a state and amount, and show the dialog. rewardState, set by showReward, decides
 * which controls are visible and whether the confirm button reports onRewardConfirm or
 * onRewardClose. Wallet figures arrive through a listener on VirtualMoneyManager and update the
 * wallet row.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.click.DebouncedClickListener;

import java.text.DecimalFormat;

/**
 * 计时奖励弹窗，显示获得的金币与钱包信息
 */
public class TimerRewardDialog extends Dialog {


    /**
     * The first state offers doubling through the confirm button, the second shows the doubled
     * result; showReward lays out the views for each.
     */
    public static final int STATE_REWARD = 1001;
    public static final int STATE_DOUBLE_REWARD = 1002;

    private TextView titleView;
    private LinearLayout numberLayout;
    private View addView;
    private TextView numberView;
    private View confirmLayout;
    private View confirmPlayIcon;
    private TextView confirmContentView;
    private View topCloseView;
    private View bottomCloseView;

    private View walletInfoLayout;
    private TextView walletBalanceView;
    private TextView walletExchangeView;

    /**
     * Receives button results; while it is null, clicks do nothing.
     */
    private OnRewardActionListener listener;

    //当前状态
    private int rewardState = STATE_REWARD;


    /**
     * Built by the first startPulseAnimation and reused afterwards; stopPulseAnimation cancels and
     * resets it.
     */
    private AnimationSet pulseAnimation;


    public TimerRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initDialog(context);
    }


    /**
     * Adds a listener to the VirtualMoneyManager instance: a wallet result refreshes the balance
     * row and any error hides it. Called from showReward on every call.
     */
    private void registerWalletListener() {
        VirtualMoneyManager.getInstance().addListener(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onSuccess(Wallet wallet, String reason, String bizData) {
                refreshWalletInfo(wallet);
            }

            @Override
            public void onError(int errorCode) {
                refreshWalletInfo(null);
            }
        });
    }

    private void initDialog(Context context) {
        initViews(context);
        bindClickListeners();

        // Stretches the window to match_parent in both directions so the dialog covers the screen.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // Outside touches and the back key do not close it; closing is left to the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Hides the row when there is no wallet or the parsed coin count is zero or less. Otherwise it
     * shows the count with thousands separators and the balance, e.g. 12345 with a balance of 1.23
     * gives "12,345" and "≈1.23元".
     */
    private void refreshWalletInfo(Wallet wallet) {
        if (CommonUtil.isNull(walletInfoLayout)) {
            return;
        }

        if (CommonUtil.isNull(wallet)) {
            walletInfoLayout.setVisibility(View.GONE);
            return;
        }

        long cent = NumberParser.parseLong(wallet.getVirtualCurrency());
        if (cent <= 0) {
            walletInfoLayout.setVisibility(View.GONE);
            return;
        }

        walletInfoLayout.setVisibility(View.VISIBLE);
        String balance = Wallet.getBalanceWithVirtualCurrency(wallet);
        String formattedCent = new DecimalFormat("#,###").format(cent);
        String exchangeText = "≈" + balance + "元";

        walletBalanceView.setText(String.valueOf(formattedCent));
        walletExchangeView.setText(exchangeText);
    }

    private void bindClickListeners() {
        // If any of the three views is missing, no click listener is bound at all.
        if (CommonUtil.isNull(confirmLayout) || CommonUtil.isNull(topCloseView) || CommonUtil.isNull(bottomCloseView)) {
            return;
        }
        confirmLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    // In STATE_REWARD the confirm button asks to double; in any other state it
                    // acts as a close.
                    if (rewardState == STATE_REWARD) {
                        listener.onRewardConfirm();
                    } else {
                        listener.onRewardClose();
                    }
                }
            }
        });
        topCloseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onRewardClose();
                }
            }
        });
        bottomCloseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onRewardClose();
                }
            }
        });
    }


    private void initViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_timer_reward, null);
        setContentView(dialogView);

        titleView = dialogView.findViewById(R.id.tv_reward_title);
        numberLayout = dialogView.findViewById(R.id.ll_reward_number);
        addView = dialogView.findViewById(R.id.tv_reward_add);
        numberView = dialogView.findViewById(R.id.tv_reward_number);
        confirmLayout = dialogView.findViewById(R.id.ll_reward_confirm);
        confirmPlayIcon = dialogView.findViewById(R.id.iv_reward_confirm_play);
        confirmContentView = dialogView.findViewById(R.id.tv_reward_confirm_content);
        topCloseView = dialogView.findViewById(R.id.iv_reward_top_close);
        bottomCloseView = dialogView.findViewById(R.id.iv_reward_bottom_close);
        walletInfoLayout = dialogView.findViewById(R.id.ll_wallet_info);
        walletBalanceView = dialogView.findViewById(R.id.tv_wallet_balance);
        walletExchangeView = dialogView.findViewById(R.id.tv_wallet_exchange);
    }

    /**
     * 启动确认按钮的心跳缩放动画
     */
    private void startPulseAnimation() {
        if (CommonUtil.isNull(confirmLayout)) return;

        // 1. 定义动画参数
        float startScale = 1.0f;
        float endScale = 1.1f; // 放大到 1.1 倍
        int duration = 500;    // 0.5秒一次心跳

        // 2. 以自身中心缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                startScale, endScale, // X 轴缩放
                startScale, endScale, // Y 轴缩放
                Animation.RELATIVE_TO_SELF, 0.5f, // X 轴中心点
                Animation.RELATIVE_TO_SELF, 0.5f  // Y 轴中心点
        );

        // 3. 配置动画属性
        scaleAnimation.setDuration(duration);
        // Together with REVERSE, one grow from 1.0 to 1.1 and shrink back lasts 2 × 500 ms = 1000
        // ms.
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        scaleAnimation.setRepeatMode(Animation.REVERSE);   // 自动反向播放，实现呼吸效果
        // Only the first call builds the set; later calls reuse it, so the ScaleAnimation made on
        // those calls is not added.
        if (pulseAnimation == null) {
            pulseAnimation = new AnimationSet(true);
            pulseAnimation.addAnimation(scaleAnimation);
            pulseAnimation.setFillAfter(true); // 动画结束后保持最后一帧的状态
        }

        // 4. 执行动画
        confirmLayout.startAnimation(pulseAnimation);
    }

    /**
     * 停止动画
     */
    private void stopPulseAnimation() {
        // reset after cancel returns the set to its start, so a later startPulseAnimation replays
        // it from scale 1.0.
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
            pulseAnimation.reset(); // 重置动画状态
        }
    }

    /**
     * Records the state first, returns if numberView is missing, then writes the amount and lays
     * out the views; a state other than the two constants only updates the number.
     */
    public void showReward(int rewardState, int rewardValue) {
        this.rewardState = rewardState;
        if (CommonUtil.isNull(this.numberView)) {
            return;
        }
        this.numberView.setText(String.valueOf(rewardValue));

        registerWalletListener();
        if (this.rewardState == STATE_REWARD) {
            titleView.setText("恭喜获得一个金币红包");
            addView.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            confirmPlayIcon.setVisibility(View.VISIBLE);
            confirmContentView.setText("金币翻倍200%");
            topCloseView.setVisibility(View.VISIBLE);
            bottomCloseView.setVisibility(View.GONE);
            // Only this state starts the pulse; the double-reward branch does not start it.
            startPulseAnimation();
        } else if (this.rewardState == STATE_DOUBLE_REWARD) {
            this.titleView.setText("恭喜翻倍成功");
            this.addView.setVisibility(View.VISIBLE);
            this.confirmLayout.setVisibility(View.VISIBLE);
            this.confirmPlayIcon.setVisibility(View.GONE);
            this.topCloseView.setVisibility(View.GONE);
            this.bottomCloseView.setVisibility(View.VISIBLE);
            confirmContentView.setText("开心收下");
        }
    }

    public void setRewardListener(OnRewardActionListener listener) {
        this.listener = listener;
    }

    public interface OnRewardActionListener {

        void onRewardConfirm();

        void onRewardClose();
    }

    @Override
    public void dismiss() {
        // The pulse repeats forever, so it is stopped here before the window is removed.
        stopPulseAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        // The tracking hook runs even when the show is then skipped for an invalid context.
        TrackMethodHook.onDialogShow(this);
        if (ContextUtils.isInvalid(getContext())) {
            return;
        }
        // A window whose token is no longer valid throws BadTokenException; it is logged and the
        // dialog stays hidden.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
        }
    }

    public boolean allowDismiss = false;
}
