/*
 * Shows a full-screen reward popup that the back key and outside taps cannot close. It holds a
 * highlighted coin amount, an optional step-exchange line, the wallet balance, a pulsing
 * double-coins button and an optional native ad. Callers chain the setup: the constructor inflates
 * views and wires clicks, and setRewardState binds the reward and fetches the wallet
 * asynchronously. loadAd then picks between an ad layout and a confirm-button layout, and show
 * starts the close countdown. loadAd reads the reward state and the step line's visibility, so it
 * must follow setRewardState. User actions reach the caller through RewardDialogListener, and
 * dismiss tears down the ad and the animations.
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
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextSpanUnit;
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
import com.peltebex.luckycat.common.util.SpannableTextUtils;
import com.peltebex.luckycat.common.widget.CountCloseView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RewardDialog extends Dialog {
    /**
     * Label text for the double button; bindReward draws it with the double-coin icon as an image
     * span.
     */
    private static final String COIN_DOUBLE_LABEL = "  金币翻倍";
    private boolean dismissed;
    /**
     * Set by setRewardState and null until then; while it is null, bindReward, showConfirmButton
     * and updateSpacing do nothing, and isDoubleUnavailable returns false.
     */
    private RewardState rewardState;
    /**
     * May be null; every callback site checks it before calling.
     */
    private RewardDialogListener listener;
    private ImageView backgroundView;
    private ImageView starView;
    private CountCloseView closeView;
    private TextView rewardCoinView;
    private TextView exchangeStepView;
    private View spacingView;
    private LinearLayout mineCoinLayout;
    private TextView mineCoinView;
    private BreatheTextView doubleCoinView;
    private TextView doubleTagView;
    private FrameLayout adContainer;


    /**
     * All views are inflated and wired once the constructor returns, so the chained setters can be
     * called right after it.
     */
    public RewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initialize(context);
    }

    /**
     * Fills the views from rewardState; setRewardState calls it, and it returns early until both
     * the state and the inflated views exist.
     */
    private void bindReward() {
        if (CommonUtil.isNull(rewardState) || CommonUtil.isNull(rewardCoinView)) return;
        // The double button and its tag appear only when the reward can be doubled; otherwise
        // showConfirmButton may later turn the button into a confirm button.
        doubleCoinView.setVisibility(rewardState.isCanDouble() ? View.VISIBLE : View.GONE);
        doubleTagView.setVisibility(rewardState.isCanDouble() ? View.VISIBLE : View.GONE);
        if (rewardState.isCanDouble()) {
            SpannableTextUtils.setImageSpanText(doubleCoinView, COIN_DOUBLE_LABEL, R.drawable.ic_coin_double_video);
            doubleCoinView.startBreathing(800);
        }

        // Builds one line from two spans of the same size: a fixed white prefix, then the coin
        // count plus unit in yellow; for example, a coin value of 50 gives the prefix followed by
        // "50金币".
        SpanBuilder builder = new SpanBuilder();
        TextSpanUnit startSpan = new TextSpanUnit("恭喜获得");
        startSpan.setTextSize(18f).setTextColor(Color.parseColor("#ffffff"));
        builder.append(startSpan);
        TextSpanUnit endSpan = new TextSpanUnit(rewardState.getCoin() + "金币");
        endSpan.setTextSize(18f).setTextColor(Color.parseColor("#FFFA5F"));
        builder.append(endSpan);
        rewardCoinView.setText(builder.build());

        // The step line shows only when the exchange step parses to a positive number; when it is
        // hidden, updateSpacing may show the spacer in its place.
        if (NumberParser.parseInt(rewardState.getExchangeStep()) > 0) {
            exchangeStepView.setVisibility(View.VISIBLE);
            exchangeStepView.setText(String.format(getContext().getString(R.string.walk_exchange_step), rewardState.getExchangeStep()));
        } else {
            exchangeStepView.setVisibility(View.GONE);
        }

        // The balance arrives asynchronously: on error, updateBalance(null) hides the balance row,
        // and on success it fills the row from the wallet.
        VirtualMoneyManager.getInstance().requestWallet(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onError(int errorCode) {
                updateBalance(null);
            }

            @Override
            public void onSuccess(Wallet wallet, String action, String toastWord) {
                updateBalance(wallet);
            }
        });
        // Posting defers the animations to the view's message queue instead of starting them while
        // the views are being bound.
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        });
    }


    /**
     * Inflation must come first because bindClicks reads the inflated views.
     */
    private void initialize(Context context) {
        inflateViews(context);
        bindClicks();
        // Stretches the dialog window to the full screen in both directions.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // The back key and outside taps are both ignored, so the close and double buttons are the
        // user's only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * A null wallet makes the row INVISIBLE rather than GONE, so it keeps its space and the layout
     * does not shift.
     */
    private void updateBalance(Wallet wallet) {
        if (CommonUtil.isNull(mineCoinLayout)) return;
        if (CommonUtil.isNull(wallet)) {
            mineCoinLayout.setVisibility(View.INVISIBLE);
        } else {
            mineCoinLayout.setVisibility(View.VISIBLE);
            long coin = NumberParser.parseLong(wallet.getVirtualCurrency());
            String money = Wallet.getBalanceWithVirtualCurrency(wallet);
            // Groups the coin count in thousands, e.g. 1234567 becomes "1,234,567"; a money string
            // of "1.23" becomes "≈1.23元".
            DecimalFormat numberFormat = new DecimalFormat("#,###");
            String balance = numberFormat.format(coin);
            money = "≈" + money + "元";

            // Uses the same two-span pattern as the reward line at size 12: the white coin
            // balance, then the yellow money estimate.
            SpanBuilder builder = new SpanBuilder();
            TextSpanUnit startSpan = new TextSpanUnit(balance + "");
            startSpan.setTextSize(12f).setTextColor(Color.parseColor("#ffffff"));
            builder.append(startSpan);
            TextSpanUnit endSpan = new TextSpanUnit(money);
            endSpan.setTextSize(12f).setTextColor(Color.parseColor("#FFFA5F"));
            builder.append(endSpan);
            mineCoinView.setText(builder.build());
        }
    }

    /**
     * When the reward cannot be doubled, this reuses the double button as a plain confirm button:
     * it changes the text, stops the pulse and hides the tag. landing true shows the button and
     * false hides it. It does nothing when doubling is possible or no state is set.
     */
    private void showConfirmButton(boolean landing) {
        if (!CommonUtil.isNull(doubleCoinView) && !CommonUtil.isNull(rewardState)) {
            if (isDoubleUnavailable()) {
                doubleCoinView.setText("我知道了");
                doubleCoinView.setVisibility(landing ? View.VISIBLE : View.GONE);
                doubleCoinView.stopBreathing();
                doubleTagView.setVisibility(View.GONE);
            }
        }
    }

    private void inflateViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null);
        setContentView(view);
        backgroundView = view.findViewById(R.id.iv_bg);
        starView = view.findViewById(R.id.iv_star_view);
        closeView = view.findViewById(R.id.close_view);
        rewardCoinView = view.findViewById(R.id.tv_reward_coin);
        exchangeStepView = view.findViewById(R.id.tv_exchange_step);
        spacingView = view.findViewById(R.id.v_spacing);
        mineCoinLayout = view.findViewById(R.id.ll_mine_coin);
        mineCoinView = view.findViewById(R.id.tv_mine_coin);
        doubleCoinView = view.findViewById(R.id.tv_coin_double);
        doubleTagView = view.findViewById(R.id.tv_double_tag);
        adContainer = view.findViewById(R.id.fl_ad_container);
    }

    /**
     * The spacer shows only when all three hold: the step line is hidden, landing is true and
     * doubling is unavailable. Example: step 0, a game passed to loadAd (landing true) and no
     * doubling give a visible spacer; any step above 0 hides it.
     */
    private void updateSpacing(boolean landing) {
        if (CommonUtil.isNull(spacingView) || CommonUtil.isNull(exchangeStepView) ||
                CommonUtil.isNull(rewardState)) return;
        boolean visible = exchangeStepView.getVisibility() != View.VISIBLE
                && landing
                && !rewardState.isCanDouble();
        spacingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false when no state is set, so a double-button click with a null state goes to
     * onDoubleRequested.
     */
    private boolean isDoubleUnavailable() {
        return !CommonUtil.isNull(rewardState) && !rewardState.isCanDouble();
    }

    /**
     * Returns before wiring either button when the close view is missing, so the double button
     * then gets no click handler.
     */
    private void bindClicks() {
        if (CommonUtil.isNull(closeView)) return;
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // The listener hears onClosed(false) before dismiss tears down the ad and the
                // animations.
                if (listener != null) {
                    listener.onClosed(false);
                }
                dismiss();
            }
        });
        doubleCoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Without doubling, the button confirms: it reports onClosed(true) and dismisses.
                // With doubling, it only calls onDoubleRequested and leaves the dialog open.
                if (isDoubleUnavailable()) {
                    if (listener != null) {
                        listener.onClosed(true);
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onDoubleRequested();
                    }
                }
            }
        });
    }

    /**
     * The background turns one full circle about its center every 7 seconds, at a steady speed and
     * without end, until dismiss clears it. The star grows from nothing to full size about its
     * center in 600 ms after a 300 ms delay, overshooting before it settles.
     */
    private void startAnimations() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(7000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        backgroundView.startAnimation(animation);

        ScaleAnimation starAlphaAnimation = new ScaleAnimation(0, 1f, 0, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starAlphaAnimation.setDuration(600);
        starAlphaAnimation.setStartOffset(300);
        starAlphaAnimation.setInterpolator(new OvershootInterpolator(2.0f));
        starView.startAnimation(starAlphaAnimation);
    }

    /**
     * With no ad container or no game, the layout keeps the confirm button and no spacer.
     * Otherwise the confirm button is hidden, the spacer is allowed and the close countdown is set
     * to 3 before the ad is requested into adContainer.
     */
    public RewardDialog loadAd(Game game) {
        if (CommonUtil.isNull(adContainer) || CommonUtil.isNull(game)) {
            showConfirmButton(true);
            updateSpacing(false);
            return this;
        }
        showConfirmButton(false);
        updateSpacing(true);
        if (!CommonUtil.isNull(closeView)) {
            closeView.setCountTime(3);
        }
        AdsNativeContainerManagerV2.sharedInstance().loadAd(getContext(), adContainer, game, new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {
            // Returns null when there is no ad data or the creator builds no view; otherwise
            // returns a styled view that fills the width and takes its content height.
            @Override
            public ViewGroup createAdView(Game game, AdsExtra adsExtra, String sourceManufacturer, String sourcePlacementId, String sourceStyle, ArrayList<String> sourceMonitors, String version, String msg) {
                LogHelper.e(adsExtra);
                if (CommonUtil.isNull(adsExtra)) return null;
                // Styles the ad with fixed badge colors and size, a rounded picture, white titles
                // and equal left and right margins from one dimension resource.
                AdsViewConfig adsViewConfig = AdsViewConfig.createWithDefaults(
                        "MARQUEE_BORDER", adsExtra);
                adsViewConfig.setInfoDismiss(false);
                adsViewConfig.setInfoColor("#fffff100");
                adsViewConfig.setInfoBorderColor("#fffff100");
                adsViewConfig.setInfoBorderWidth(1);
                adsViewConfig.setInfoRadius(DensityUtils.dpToPx(20f));
                adsViewConfig.setInfoWidth(DensityUtils.dpToPx(70f));
                adsViewConfig.setInfoHeight(DensityUtils.dpToPx(29f));
                adsViewConfig.setTitlePicSpace(DensityUtils.dpToPx(5f));
                adsViewConfig.setPicRadius(DensityUtils.convertDpToPx(5f));
                adsViewConfig.setPicWHRatio(0.5625f);
                adsViewConfig.setTitleColor("#ffffff");
                adsViewConfig.setBottomButtonTitleColor("#ffffff");
                adsViewConfig.setMarginLeft((int) CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr));
                adsViewConfig.setMarginRight((int) CommonUtils.getDimension2(R.dimen.dialog_reward_ads_margin_lr));
                ViewGroup view = AdsViewCreator.create(getContext(), adsViewConfig, adsExtra);
                if (CommonUtil.isNull(view)) return null;
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            public void onAdClicked() {
                LogHelper.e("onFetchError");
            }

            @Override
            public void onAdLoaded(Game game) {
                LogHelper.e(game);
            }

            @Override
            public void onAdFailed() {
                LogHelper.e("onError");
            }

            @Override
            public void onAdShown(Game game) {
                LogHelper.e(game);
            }

            @Override
            public void onItemClicked(Game game) {
                LogHelper.e(game);
                if (listener != null) {
                    listener.onAdError();
                }
            }
        });
        return this;
    }

    /**
     * Stores the state and binds it at once; calling it again rebinds, requests the wallet again
     * and restarts the animations.
     */
    public RewardDialog setRewardState(RewardState rewardState) {
        this.rewardState = rewardState;
        bindReward();
        return this;
    }

    public RewardDialog setListener(RewardDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Releases the ad through the manager first, then stops both animations and empties the
     * container before the window closes.
     */
    @Override
    public void dismiss() {
        dismissed = true;
        if (!CommonUtil.isNull(adContainer)) {
            AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(adContainer);
        }
        if (backgroundView != null && backgroundView.getAnimation() != null) {
            backgroundView.clearAnimation();
        }
        if (starView != null && starView.getAnimation() != null) {
            starView.clearAnimation();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * An invalid context skips showing and the countdown entirely; a BadTokenException from the
     * window is logged instead of thrown.
     */
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        if (ContextUtils.isInvalidContext(getContext())) return;
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
        }
        // Paints the window's decor view black behind the dialog content.
        Window window = getWindow();
        if (!CommonUtil.isNull(window)) {
            View decorView = window.getDecorView();
            if (!CommonUtil.isNull(decorView)) {
                decorView.setBackgroundColor(Color.BLACK);
            }
        }
        // The close countdown starts 200 ms after show runs.
        if (!CommonUtil.isNull(closeView)) {
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.startCountdown();
                }
            }, 200);
        }
    }

    /**
     * onClosed(true) comes from the confirm button and onClosed(false) from the close view;
     * onDoubleRequested leaves the dialog open for the caller to act on.
     */
    public interface RewardDialogListener {

        void onClosed(boolean success);

        void onAdError();

        void onDoubleRequested();
    }
}
