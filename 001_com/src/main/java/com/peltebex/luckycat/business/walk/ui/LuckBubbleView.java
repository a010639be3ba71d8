/*
 * Coin bubble that lets a logged-in user claim the coins it shows. bindData fills the bubble and
 * installs a click handler. A click reports an event, asks for phone-state permission when needed,
 * and then handleReward chooses a route: a direct claim, a rewarded video, or, for key "d", a
 * wallet lookup followed by OverStepDialog. Every successful route ends in requestReward, which
 * claims by key, updates the coin balance, shows the reward popup and hides the bubble. The float
 * animation follows visibility.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.shadow.utils.ReadPhoneStateUtils;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.RewardAdHelper;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.step.RewardPopupHelper;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.dialog.OverStepDialog;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.Random;

import okhttp3.Response;

public class LuckBubbleView extends LinearLayout {

    private ImageView iconView;
    private TextView goldView;
    private TextView promptView;
    private ObjectAnimator bounceAnimator; // 动效动画
    /**
     * Set from the coin count on each accepted bind. A later null or zero-coin bind hides the view
     * but keeps the previous text, so hasCoinText still reports true.
     */
    private String coinText; // 金币文本

    public LuckBubbleView(Context context) {
        super(context);
        initView(context);
    }

    public LuckBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LuckBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_luck_bubble, this);
        iconView = findViewById(R.id.iv_luck);
        goldView = findViewById(R.id.tv_gold);
        promptView = findViewById(R.id.tv_prompt);

        // 默认不展示
        this.setVisibility(GONE);
    }

    /**
     * A ±5dp float with a random 2000 to 2499ms period, repeating endlessly in reverse; the
     * animator is built once and cancelled before each restart.
     */
    private void startBounce() {
        if (bounceAnimator == null) {
            //具体的属性动画构建
            float distance = DensityUtils.dp2pxFloat(5.0F);
            bounceAnimator = ObjectAnimator.ofFloat(this, "translationY", -distance, distance, -distance);
        } else {
            bounceAnimator.cancel();
        }
        bounceAnimator.setDuration(new Random().nextInt(500) + 2000);
        bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        bounceAnimator.start();
    }

    private void stopBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startBounce();
        } else {
            stopBounce();
        }
    }

    private void showOverStepDialog(Wallet wallet,LuckBubble bubble) {
        if (ContextUtils.isInvalid(getContext())) {
            return;
        }
        EventTracker.reportActivity("mop_10092", "", "show");
        final OverStepDialog dialog = new OverStepDialog(getContext(),wallet,bubble);
        dialog.setListener(new OverStepDialog.OnStepActionListener() {
            @Override
            public void onConfirm() {
                EventTracker.reportActivity("mop_10092", "", "click");
                // Passing the dialog lets loadRewardAd close it only after the video grants the
                // reward; otherwise the dialog stays open.
                loadRewardAd(bubble, "home_over_2000_reward", dialog);
            }

            @Override
            public void onCancel() {
                EventTracker.reportActivity("mop_10092", "", "close");
            }
        }).show();
    }

    public void bindData(LuckBubble bubble, boolean hidden) {
        // A bubble with zero coins is treated like no bubble and hidden.
        if (bubble == null || bubble.getCoin() == 0) {
            this.setVisibility(GONE);
        } else {
            // The prompt is hidden by default and only type 4 shows it, so rebinding from type 4
            // to another type clears it.
            promptView.setVisibility(GONE);
            coinText = String.valueOf(bubble.getCoin());
            goldView.setText(coinText);

            // 底部显示按钮提示文案
            switch (bubble.getType()) {
                case 3:
                    // Type 3 shows "?" in place of the amount, while coinText still holds the real
                    // number.
                    goldView.setText("?");
                    break;
                case 4:
                    promptView.setText(getContext().getString(R.string.walk_steps_for));
                    promptView.setVisibility(VISIBLE);
                    break;
            }

            // The listener is replaced on each bind, so a click always works on the latest bubble.
            setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    //上报点击事件
                    reportClick(bubble);
                    //处理点击
                    if (UserManager.getInstance().isLoggedIn()) {
                        Activity activity = ContextUtils.getActivity(getContext());
                        // Both permission results lead to the claim; the request only gives the
                        // user a chance to grant the permission first.
                        boolean showPermissionTipsDialog = ReadPhoneStateUtils.shouldRequestPhoneState(activity);
                        if (showPermissionTipsDialog) {
                            PermissionManager.requestPhonePermission(activity, getContext().getString(R.string.permission_phone_tips), new PermissionManager.PermissionCallbackAdapter() {
                                @Override
                                public void onGranted() {
                                    handleReward(bubble);
                                }

                                @Override
                                public void onDenied() {
                                    handleReward(bubble);
                                }
                            });
                        } else {
                            handleReward(bubble);
                        }
                    } else {
                        // 未登录时先登录
                        LoginManager.getInstance().loginSilently(ContextUtils.getActivity(getContext()), (LoginManager.LoginCallback) null);
                    }
                }
            });

            // With hidden true the current visibility is kept, so a caller can prepare the data
            // without showing it.
            if (!hidden) {
                this.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * True once any bubble with coins has been bound.
     */
    public boolean hasCoinText() {
        return !ObjectUtils.isEmpty(coinText);
    }

    private void reportClick(LuckBubble bubble) {
        if (ObjectUtils.isNull(bubble) || ObjectUtils.isEmpty(bubble.getKey())) {
            return;
        }
        String eventId;
        // Keys "a", "b" and "c" share one event id and "d" has its own; other keys report nothing.
        switch (bubble.getKey()) {
            case "a":
            case "b":
            case "c":
                eventId = "mop_10075";
                break;
            // 超步领取
            case "d":
                eventId = "mop_10076";
                break;
            default:
                return;
        }
        EventTracker.reportActivity(eventId, "", "click");
    }

    private void handleReward(LuckBubble bubble) {
        if (ObjectUtils.isNull(bubble)) {
            return;
        }
        //不是超量看视频领取
        if (!StringUtils.isEqual("d", bubble.getKey())) {
            if (bubble.isDirectVideo()) {
                loadRewardAd(bubble, "home_double_reward", null);
            } else {
                requestReward(bubble, false);
            }
        } else { // 超量步数
            // 看视频需要消耗多少步数
            int overStepVideoCoin = bubble.getOverStepVideoCoin() <= 0 ? 150 : bubble.getOverStepVideoCoin();
            // 金币数不够直接领取
            if(bubble.getCoin()<overStepVideoCoin){
                requestReward(bubble, false);
                return;
            }
            // The dialog opens on both outcomes; a failed fetch passes a null wallet.
            VirtualMoneyManager.getInstance().fetchWallet(new VirtualMoneyManager.VirtualMoneyListener() {
                @Override
                public void onError(int code) {
                    showOverStepDialog(null,bubble);
                }

                @Override
                public void onSuccess(Wallet wallet, String tips, String rule) {
                    showOverStepDialog(wallet,bubble);
                }
            });
        }
    }

    /**
     * 加载广告
     */
    private void loadRewardAd(LuckBubble bubble, String adPlacement, OverStepDialog dialog) {
        Activity activity = ContextUtils.getActivity(getContext());
        // Without a valid activity, or with an empty placement, the method stops here silently.
        if (ContextUtils.isInvalid(activity) || ObjectUtils.isEmpty(adPlacement)) {
            return;
        }
        RewardAdHelper.showVideoAd(activity, adPlacement, ((game, rewarded) -> {
            // Only a granted reward continues. A video without a reward leaves any dialog open and
            // claims nothing.
            if (rewarded) {
                dismissDialog(activity, dialog);
                // Passing true marks the claim as coming from a video, which changes the ads type
                // for keys "a" to "c".
                requestReward(bubble, true);
            }
        }));
    }

    private void dismissDialog(Activity activity, OverStepDialog dialog) {
        // 检测到未销毁弹窗则销毁
        if (!ContextUtils.isInvalid(activity) && !ObjectUtils.isNull(dialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 领取奖励
     */
    private void requestReward(LuckBubble bubble, boolean requestFromDouble) {
        if (ObjectUtils.isNull(bubble)) {
            return;
        }
        WalkApi.getInstance().claimRewardByKey(hashCode(), bubble.getKey(), new ResponseCallback<ServerStateAndMsg, RewardState>() {
            @Override
            public void onSuccess(RewardState rewardState, ServerStateAndMsg serverStateAndMsg, Response response) {
                //更新金币数量
                if (!ObjectUtils.isNull(rewardState)) {
                    rewardState.setKey(bubble.getKey());
                    rewardState.setAdsType(getAdsType(bubble, requestFromDouble));
                    rewardState.setFromDouble(requestFromDouble);
                    VirtualMoneyManager.getInstance().updateCoin(rewardState.getCoin(), null);
                }
                //弹窗
                RewardPopupHelper.showRewardPopup(ContextUtils.getActivity(getContext()), rewardState);
                //隐藏气泡
                LuckBubbleView.this.setVisibility(GONE);
            }

            @Override
            public void onError(String code, String msg, Response response, Exception exceptionMsg) {
                // Shows the server message when there is one, otherwise a fixed fallback text.
                ToastUtils.show(getContext(), ObjectUtils.isEmpty(msg) ? "领取奖励失败，请稍后重试" : msg);
            }
        });
    }

    private String getAdsType(LuckBubble bubble, boolean requestFromDouble) {
        if (ObjectUtils.isNull(bubble) || ObjectUtils.isEmpty(bubble.getKey())) {
            return null;
        }
        // Example: key "b" after a video gives "home_double_finish_reward" and without one gives
        // "home_luck_reward"; "d" always gives "home_step_reward"; unknown keys give null.
        switch (bubble.getKey()) {
            case "a":
            case "b":
            case "c":
                return requestFromDouble ? "home_double_finish_reward" : "home_luck_reward";
            // 超步领取
            case "d":
                return "home_step_reward";
            default:
                break;
        }
        return null;
    }

    /**
     * Same as bindData with hidden false, so any bubble with coins becomes visible.
     */
    public void setDataCheckToShow(LuckBubble luckBubble) {
        bindData(luckBubble, false);
    }

    /**
     * The resource id replaces whatever icon the layout provides.
     */
    public void setImageBg(int imgBgId) {
        if (!ObjectUtils.isNull(iconView)) {
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), imgBgId));
        }
    }
}
