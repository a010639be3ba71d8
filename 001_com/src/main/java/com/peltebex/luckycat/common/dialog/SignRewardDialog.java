/*
 * Shows a full-screen, non-cancelable sign-in reward dialog. It holds the reward line, the user's
 * current coin balance, an optional native ad and a double-reward button. Callers build it with
 * the constructor, then chain setRewardState, setListener and loadAd before calling show.
 * setRewardState fills the texts, toggles the double button and its tag, subscribes to wallet
 * updates for the balance line and starts the spinning background. show paints the decor view
 * black and starts the close countdown. dismiss releases the ad container and stops the animation
 * before closing.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpanBuild;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.widget.CountCloseView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 签到奖励对话框，支持广告展示、动态奖励配置、倍数领取
 * <p>
 * 功能：
 * - 动态设置奖励金额
 * - 集成广告加载与展示
 * - 倍数领取按钮动画控制
 * - 图标旋转动画效果
 */
public class SignRewardDialog extends Dialog {
    // ==================== 监听器定义 ====================
    public interface SignRewardListener {
        /**
         * Fired from the close view's click, before the dialog dismisses itself, so the dialog is
         * still showing when this runs.
         */
        void onCloseClick();
        /**
         * Fired from the double button's click; the dialog stays open afterwards because no
         * dismiss follows.
         */
        void onDoubleClick();
        /**
         * Fired when the native ad requested by loadAd reports that it was shown.
         */
        void onAdShown();
    }

    // ==================== 成员变量 ====================
    private RewardState rewardState;
    /**
     * Read when each click or ad event happens rather than captured when listeners are bound, so
     * setting it after construction still takes effect; while null, events are simply not
     * forwarded.
     */
    private SignRewardListener listener;

    // ==================== 控件引用 ====================
    private ImageView backgroundImage;
    private CountCloseView closeView;
    private TextView rewardCoinText;
    private TextView mineCoinText;
    private LinearLayout mineCoinLayout;
    private FrameLayout adContainer;
    /**
     * Visible only when the reward state allows doubling; refreshReward also starts its breathing
     * effect in that case.
     */
    private BreatheTextView doubleCoinText;
    private TextView doubleTagText;

    // ==================== 初始化 ====================
    public SignRewardDialog(Context context) {
        // Uses the full-screen dialog style and builds the whole view tree here, so every view
        // exists before any setter or show is called.
        super(context, R.style.Dialog_Fullscreen);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        // Views must be looked up before click listeners are bound, because binding dereferences
        // them.
        initViews(context);
        bindClickListeners();

        // 配置窗口
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT in both directions makes the window cover the whole screen, which the
            // black decor background set in show relies on.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Neither outside touches nor the back key close the dialog; only the close view's click
        // or a direct dismiss call does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then set as the entire content view.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_sign_reward, null);
        setContentView(content);

        backgroundImage = content.findViewById(R.id.iv_bg);
        closeView = content.findViewById(R.id.close_view);
        rewardCoinText = content.findViewById(R.id.tv_reward_coin);
        mineCoinLayout = content.findViewById(R.id.ll_mine_coin);
        mineCoinText = content.findViewById(R.id.tv_mine_coin);
        doubleCoinText = content.findViewById(R.id.tv_coin_double);
        doubleTagText = content.findViewById(R.id.tv_double_tag);
        adContainer = content.findViewById(R.id.fl_ad_container);
    }

    private void bindClickListeners() {
        // A missing close view also leaves the double button without a listener, because this
        // early return skips both bindings.
        if (CommonUtil.isNull(closeView)) {
            return;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                if (listener != null) {
                    listener.onCloseClick();
                }
                // The listener is notified first, so its code runs while the dialog is still on
                // screen.
                dismiss();
            }
        });

        doubleCoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                if (listener != null) {
                    // Only notifies; unlike the close view, the dialog is not dismissed here.
                    listener.onDoubleClick();
                }
            }
        });
    }

    // ==================== 奖励配置 ====================
    public SignRewardDialog setRewardState(RewardState rewardState) {
        // The state is applied immediately, so calling this again re-renders texts and visibility;
        // returning this allows chaining with setListener and loadAd.
        this.rewardState = rewardState;
        refreshReward();
        return this;
    }

    public SignRewardDialog setListener(SignRewardListener listener) {
        this.listener = listener;
        return this;
    }

    private void refreshReward() {
        // Does nothing until a state is set; without one, the texts and buttons keep their layout
        // defaults.
        if (CommonUtil.isNull(this.rewardState) || CommonUtil.isNull(rewardCoinText)) {
            return;
        }
        // The double button and its tag follow the same isCanDouble flag, so they are always shown
        // or hidden together.
        if (rewardState.isCanDouble()) {
            doubleCoinText.setVisibility(View.VISIBLE);
        } else {
            doubleCoinText.setVisibility(View.GONE);
        }

        if (rewardState.isCanDouble()) {
            doubleTagText.setVisibility(View.VISIBLE);
        } else {
            doubleTagText.setVisibility(View.GONE);
        }

        if(rewardState.isCanDouble()){
            // Breathing is started only for a visible double button.
            doubleCoinText.startBreathing(800);
        }

        //设置领取内容
        SimplifySpanBuild builder = new SimplifySpanBuild();
        // Two size-17 segments: grey text carrying the sign-in day count, then orange text
        // carrying the coin amount. For signDay 3 and coin 50, the 3 lands in the grey part and 50
        // in the orange part.
        builder.append(new TextUnit("已签到" + rewardState.getSignDay() + "天  获得").textSize(17).textColor(Color.parseColor("#222222")));
        builder.append(new TextUnit(rewardState.getCoin() + "金币").textSize(17).textColor(Color.parseColor("#FF7C07")));
        rewardCoinText.setText(builder.build());

        //我的金币显示
        VirtualMoneyManager.getInstance().addListener(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onSuccess(Wallet wallet, String completed, String failed) {
                showMineCoin(wallet);
            }

            @Override
            public void onError(int errorCode) {
                showMineCoin(null);
            }
        });

        //开始旋转
        backgroundImage.post(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        });
    }

    private void showMineCoin(Wallet wallet) {
        // Returns quietly if the layout is absent.
        if (CommonUtil.isNull(mineCoinLayout)) {
            return;
        }
        if (CommonUtil.isNull(wallet)) {
            // INVISIBLE rather than GONE keeps the line's space, so the surrounding layout does
            // not shift when no wallet is available.
            mineCoinLayout.setVisibility(View.INVISIBLE);
            return;
        }
        mineCoinLayout.setVisibility(View.VISIBLE);
        // Coins are parsed from the wallet's currency string and grouped by thousands: for
        // 1234567, the pattern #,### yields 1,234,567.
        long coin = NumberParser.parseLong(wallet.getVirtualCurrency());
        String balanceText = Wallet.getBalanceWithVirtualCurrency(wallet);//金币兑换金额数
        DecimalFormat df = new DecimalFormat("#,###");
        String coinString = df.format(coin);//金币
        // The money equivalent comes from the Wallet helper and is wrapped as an approximate
        // amount, e.g. a balance text of 1.23 becomes ≈1.23元.
        String coinDes = "≈" + balanceText + "元";//金币金额数

        SimplifySpanBuild builder = new SimplifySpanBuild();
        // A grey coin count followed by the orange money estimate, both at size 11.
        builder.append(new TextUnit("" + coinString).textSize(11).textColor(Color.parseColor("#8B9198")));
        builder.append(new TextUnit(coinDes).textSize(11).textColor(Color.parseColor("#FF7C07")));
        mineCoinText.setText(builder.build());
    }

    // ==================== 显示逻辑 ====================
    @Override
    public void show() {
        // The tracking hook runs before the context check, so it is reached even when the dialog
        // ends up not showing.
        TrackMethodHook.onDialogShow(this);
        // With an invalid context, the dialog is not shown and none of the setup below runs.
        if (ContextUtils.isContextInvalid(getContext())) {
            return;
        }
        super.show();

        // 设置窗口背景色
        Window window = getWindow();
        if (!CommonUtil.isNull(window)) {
            View root = window.getDecorView();
            if (!CommonUtil.isNull(root)) {
                // The decor view behind the content is painted black.
                root.setBackgroundColor(Color.BLACK);
            }
        }

        // 启动关闭倒计时
        if (!CommonUtil.isNull(closeView)) {
            // The countdown starts 200 ms after the dialog appears, using whatever count time
            // loadAd set.
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.startCountdown();
                }
            }, 200);
        }
    }

    // ==================== 广告加载 ====================
    public SignRewardDialog loadAd(Game game) {
        // With no container or no game, the dialog shows without an ad and the close countdown
        // keeps its default length.
        if (CommonUtil.isNull(adContainer) || CommonUtil.isNull(game)) {
            return this;
        }

        if (!CommonUtil.isNull(closeView)) {
            // The close countdown is set to 3 only when an ad is requested; show starts that
            // countdown later.
            closeView.setCountTime(3);
        }

        // Loading is asynchronous. The adapter below builds the ad view on request and forwards
        // only the shown event to the listener.
        AdsNativeContainerManagerV2.sharedInstance().loadAd(
                getContext(),
                adContainer,
                game,
                new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {

                    @Override
                    public void onAdLoaded(Game source) {
                        LogHelper.e(source);
                    }

                    @Override
                    public void onAdClicked() {
                        LogHelper.e("onFetchError");
                    }

                    @Override
                    public void onAdShown(Game source) {
                        LogHelper.e(source);
                        // Only the shown event reaches the caller; the other callbacks just log.
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onItemClicked(Game source) {
                        LogHelper.e(source);
                    }
                    @Override
                    public void onAdFailed() {
                        LogHelper.e("onError");
                    }

                    @Override
                    public ViewGroup createAdView(
                            Game game,
                            AdsExtra extra,
                            String title,
                            String subtitle,
                            String imageUrl,
                            ArrayList<String> imageUrls,
                            String buttonText,
                            String templateStyle) {
                        LogHelper.e(extra);
                        // Without extra data, no view is built and null is returned to the
                        // manager.
                        if(!CommonUtil.isNull(extra)){
                            // 广告参数配置
                            AdsViewConfig config = AdsViewConfig.createWithDefaults("MARQUEE_BORDER", extra);
                            config.setInfoDismiss(false);
                            config.setInfoColor("#fffff100");
                            config.setInfoBorderColor("#fffff100");
                            config.setInfoBorderWidth(1);
                            config.setInfoRadius(DensityUtils.dip2px(20));
                            config.setInfoWidth(DensityUtils.dip2px(70));
                            config.setInfoHeight(DensityUtils.dip2px(29));
                            config.setTitlePicSpace(DensityUtils.dip2px(5));
                            config.setPicRadius(DensityUtils.dp2px(5));
                            // A picture ratio of 0.5625, which is 9/16.
                            config.setPicWHRatio(0.5625f);

                            config.setTitleColor("#ffffff");
                            config.setBottomButtonTitleColor("#ffffff");

                            // The same dimension resource feeds both sides, so the left and right
                            // margins are equal.
                            int horizontalMargin = (int)CommonUtils.getDimension2(R.dimen.dialog_sign_reward_ads_margin_lr);
                            config.setMarginLeft(horizontalMargin);
                            config.setMarginRight(horizontalMargin);

                            ViewGroup viewGroup = AdsViewCreator.create(SignRewardDialog.this.getContext(), config, extra);
                            if (CommonUtil.isNull(viewGroup)) {
                                return null;
                            }
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad takes the full
                            // container width, and its height follows its content.
                            viewGroup.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            return viewGroup;
                        }
                        return null;
                    }
                }
        );

        return this;
    }

    // ==================== 动画控制 ====================
    /**
     * 启动无限循环旋转动画
     */
    private void startRotation() {
        // A full turn around the view's centre, since both pivots are set at half of the view's
        // own size.
        RotateAnimation animation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // 7000 ms per turn with a linear interpolator gives a constant speed of about 51.4 degrees
        // per second, repeated without end.
        animation.setDuration(7000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        backgroundImage.startAnimation(animation);
    }

    // ==================== 生命周期 ====================
    @Override
    public void dismiss() {
        // 清理广告资源
        if (!CommonUtil.isNull(adContainer)) {
            // Ad resources are released through the manager first. Then the animation is cleared
            // and the container emptied, all before the window itself closes.
            AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(adContainer);
        }

        // 停止动画
        if (null != backgroundImage && null != backgroundImage.getAnimation()) {
            // Stops the endless rotation started by startRotation.
            backgroundImage.clearAnimation();
        }

        // 清理视图
        if (null != adContainer) {
            adContainer.removeAllViews();
        }

        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
