/*
 * Shows a full-screen, non-cancelable dialog praising the user for reaching the day's water count,
 * with an optional native ad. Callers set the reward state, listener and ad, then call show.
 * setRewardState only fills the text, while loadAd decides whether the fallback button appears.
 * Both buttons end with onCloseWithDouble and a dismiss, passing false from the close view and
 * true from the double button. show paints the decor black and starts the close countdown; dismiss
 * empties the ad container.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpanBuild;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.AdsUtils;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.widget.CountCloseView;

import java.util.ArrayList;

/**
 * 喝水达标对话框，支持广告展示与倍数领取
 * <p>
 * 功能：
 * - 喝水达标奖励展示
 * - 广告加载
 * - 可动态控制是否显示倍数按钮
 * - 支持广告展示事件监听
 */
public class WaterFullNumberDialog extends Dialog {
    // ==================== 监听器定义 ====================
    public interface FullNumberDialogListener {
        /**
         * Called before dismissal; the flag tells which of the two buttons was pressed.
         */
        void onCloseWithDouble(boolean isDouble);
        /**
         * Forwarded from the ad adapter once the loaded ad is shown.
         */
        void onAdShown();
    }

    // ==================== 成员变量 ====================
    private RewardState rewardState;
    /**
     * Read at click or ad time, so it may be set after construction.
     */
    private FullNumberDialogListener listener;

    // ==================== 控件引用 ====================
    private CountCloseView closeView;
    private TextView rewardCoinText;
    /**
     * When doubling is not allowed, this serves as a plain acknowledge button whose visibility
     * loadAd controls.
     */
    private TextView doubleCoinText;
    private FrameLayout adContainer;

    // ==================== 初始化 ====================
    public WaterFullNumberDialog(Context context) {
        // All views are inflated and bound here, before any setter can use them.
        super(context, R.style.Dialog_Fullscreen);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        initViews(context);
        bindClickListeners();

        // 配置窗口
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window fills the screen in both directions.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // Only the two buttons close the dialog; outside touches and the back key are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_water_full_number, null);
        setContentView(content);

        closeView = content.findViewById(R.id.close_view);
        rewardCoinText = content.findViewById(R.id.tv_reward_coin);
        doubleCoinText = content.findViewById(R.id.tv_coin_double);
        adContainer = content.findViewById(R.id.fl_ad_container);
    }

    private void bindClickListeners() {
        // Both buttons must exist, otherwise neither gets a listener.
        if (CommonUtil.isNull(closeView) || CommonUtil.isNull(doubleCoinText)) {
            return;
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                if (listener != null) {
                    // false signals a plain close with no doubling.
                    listener.onCloseWithDouble(false);
                }
                dismiss();
            }
        });

        doubleCoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);

                if (listener != null) {
                    // Reports true for this button, then closes the dialog just as the close view
                    // does.
                    listener.onCloseWithDouble(true);
                }
                dismiss();
            }
        });
    }

    // ==================== 配置方法 ====================
    public WaterFullNumberDialog setRewardState(RewardState rewardState) {
        // Must be called before loadAd, because updateDoubleButton returns early while the state
        // is still null.
        this.rewardState = rewardState;
        refreshReward();
        return this;
    }

    public WaterFullNumberDialog setListener(FullNumberDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // ==================== 数据刷新 ====================
    private void refreshReward() {
        // Without a state, the text keeps its layout default.
        if (CommonUtil.isNull(this.rewardState) || CommonUtil.isNull(rewardCoinText)) {
            return;
        }

        // 构建奖励文本
        SimplifySpanBuild builder = new SimplifySpanBuild();
        // Three size-16 segments: a grey prefix, the cup count in blue and a grey suffix. An
        // operate count of 8 puts 8 in the blue middle part.
        builder.append(new TextUnit("真棒！你今天已经喝完").textSize(16).textColor(Color.parseColor("#333333")));
        builder.append(new TextUnit(rewardState.getOperateCount() + "杯").textSize(16).textColor(Color.parseColor("#00A5E5")));
        builder.append(new TextUnit("水了").textSize(16).textColor(Color.parseColor("#333333")));
        rewardCoinText.setText(builder.build());
    }

    // ==================== 显示逻辑 ====================
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        // With an invalid context, nothing is shown and none of the setup below runs.
        if (ContextUtils.isContextInvalid(getContext())) {
            return;
        }
        // A BadTokenException from super.show is logged instead of propagating; the background and
        // countdown steps below still run.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
        }

        // 设置窗口背景色
        Window window = getWindow();
        if (!CommonUtil.isNull(window)) {
            View root = window.getDecorView();
            if (!CommonUtil.isNull(root)) {
                root.setBackgroundColor(Color.BLACK);
            }
        }

        // 启动关闭倒计时
        if (!CommonUtil.isNull(closeView)) {
            // The countdown starts 200 ms after display, with the count time loadAd set when an ad
            // was requested.
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.startCountdown();
                }
            }, 200);
        }
    }

    // ==================== 广告加载 ====================
    public WaterFullNumberDialog loadAd(Game game) {
        // With no ad to show, updateDoubleButton is asked to make the acknowledge button visible.
        if (CommonUtil.isNull(adContainer) || CommonUtil.isNull(game)) {
            updateDoubleButton(true);
            return this;
        }
        // With an ad requested, the acknowledge button is hidden.
        updateDoubleButton(false);

        if (!CommonUtil.isNull(closeView)) {
            // The close countdown is set to 3 only on the ad path.
            closeView.setCountTime(3);
        }

        // The game's theme is reset before the game is handed to the ad manager.
        AdsUtils.resetFullScreenTheme(game);
        AdsNativeContainerManagerV2.sharedInstance().loadAd(
                getContext(),
                adContainer,
                game,
                new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {
                    @Override
                    public void onAdClicked() {
                        LogHelper.e("onFetchError");
                    }

                    @Override
                    public void onAdLoaded(Game source) {
                        LogHelper.e(source);
                    }

                    @Override
                    public void onAdFailed() {
                        LogHelper.e("onError");
                    }

                    @Override
                    public void onAdShown(Game source) {
                        LogHelper.e(source);
                        // Only this callback reaches the caller; the others log and return.
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onItemClicked(Game source) {
                        LogHelper.e(source);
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
                        // Without extra data, null is returned and no ad view is built.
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
                            // The picture ratio 0.5625 equals 9/16.
                            config.setPicWHRatio(0.5625f);

                            config.setTitleColor("#ffffff");
                            config.setBottomButtonTitleColor("#ffffff");

                            // One dimension value is applied to both the left and right margins.
                            int horizontalMargin = (int)CommonUtils.getDimension2(R.dimen.dialog_water_full_number_ads_margin_lr);
                            config.setMarginLeft(horizontalMargin);
                            config.setMarginRight(horizontalMargin);

                            ViewGroup viewGroup =  AdsViewCreator.create(WaterFullNumberDialog.this.getContext(), config, extra);
                            if (CommonUtil.isNull(viewGroup)) {
                                return null;
                            }
                            // Full container width (-1, MATCH_PARENT) and content height (-2,
                            // WRAP_CONTENT).
                            viewGroup.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                            return viewGroup;
                        }
                        return null;
                    }
                }
        );

        return this;
    }

    private void updateDoubleButton(boolean withDouble) {
        // A null state stops here, so calling loadAd before setRewardState leaves the button as
        // the layout defines it.
        if (CommonUtil.isNull(doubleCoinText) || CommonUtil.isNull(rewardState)) {
            return;
        }

        // Only the non-doubling case is adjusted. The text becomes a fixed acknowledge label, and
        // the button shows when withDouble is true (no ad) and hides otherwise. When doubling is
        // allowed, the button is left untouched.
        if (isDoubleUnavailable()) {
            doubleCoinText.setText("我知道了");
            doubleCoinText.setVisibility(withDouble ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isDoubleUnavailable() {
        // Returns false for a null state, so an unset state never counts as unavailable.
        return !CommonUtil.isNull(rewardState) && !rewardState.isCanDouble();
    }

    // ==================== 生命周期 ====================
    @Override
    public void dismiss() {
        // Ad views are removed before the window closes.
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
