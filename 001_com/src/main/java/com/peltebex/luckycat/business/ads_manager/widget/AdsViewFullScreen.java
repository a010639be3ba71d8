/*
 * A full-screen ad card. bindGame fills the title, description, platform tag, logo and cover image
 * from a Game's ad data, and sizes the cover to the screen width. bindReward shows the reward text
 * and registers a wallet listener that refreshes the coin and balance line. The close control
 * counts down before use: bindGame sets its count to 3, startCloseCountdown starts it, and
 * setOnCloseListener attaches its click handler. All child views are looked up in initView, so the
 * bind methods depend on that having run.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.shadow.bean.NewsEntity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.roundedimageview.RoundedImageView;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextSpanUnit;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.AdsUtils;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.Pic;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.widget.CountCloseView;

import java.text.DecimalFormat;

public class AdsViewFullScreen extends FrameLayoutWrapper {
    private TextView titleText;
    private ImageView adImage;
    private CountCloseView closeView;
    private RoundedImageView logoImage;

    private TextView descText;
    private TextView detailText;
    private TextView rewardText;
    private LinearLayout moneyLayout;
    private TextView moneyText;
    private ImageView adTagImage;

    public AdsViewFullScreen(Context context) {
        super(context);
    }

    public AdsViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewFullScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 更新我的金币
     */
    private void setMineCoinText(Wallet virtualCurrency) {
        // Both the money row and its text view must exist. A null wallet, which the listener's
        // error path passes, hides the row with INVISIBLE and keeps its space.
        if (CommonUtil.isNull(moneyLayout)) {
            return;
        }
        if (CommonUtil.isNull(moneyText)) {
            return;
        }
        if (CommonUtil.isNull(virtualCurrency)) {
            moneyLayout.setVisibility(INVISIBLE);
            return;
        } else {
            moneyLayout.setVisibility(VISIBLE);
        }
        // The coin count is grouped in thousands, so 1234567 becomes "1,234,567". It is followed
        // by "≈", the converted balance string and "元".
        long virtualCurrency1 = NumberParser.parseLong(virtualCurrency.getVirtualCurrency());
        String balance = Wallet.getBalanceWithVirtualCurrency(virtualCurrency); // 金币换成的人民币
        String virtualCurrencyTxt = new DecimalFormat("#,###").format(virtualCurrency1); // 格式化金币,可能很大
        String balance2 = "≈" + balance + "元";
        SpanBuilder spanBuilder = new SpanBuilder();
        // Two spans of size 12: the coin count in white and the approximate balance in yellow.
        spanBuilder.append(new TextSpanUnit("" + virtualCurrencyTxt).setTextSize(12).setTextColor(Color.parseColor("#ffffff")));
        spanBuilder.append(new TextSpanUnit("" + balance2).setTextSize(12).setTextColor(Color.parseColor("#FFFA5F")));
        moneyText.setText(spanBuilder.build());
    }

    public void bindGame(Game game) {
        // A null game returns before the countdown is set. Null ads or extra return after it, and
        // leave the texts and images from any earlier bind.
        if (CommonUtil.isNull(game)) {
            return;
        }
        // 倒计时后再显示关闭按钮
        if (!CommonUtil.isNull(closeView)) {
            closeView.setCountTime(3);
        }

        Ads adsWrapper = game.getAds();
        if (CommonUtil.isNull(adsWrapper)) {
            return;
        }

        AdsExtra adsExtra = adsWrapper.getAdsExtra();
        if (CommonUtil.isNull(adsExtra)) {
            return;
        }
        Object adsEntityWrapper = adsWrapper.getAdsEntityWrapper();
        // The logo is loaded only when the wrapped entity is a NewsEntity; otherwise the logo view
        // keeps its earlier image.
        if (adsEntityWrapper instanceof NewsEntity) {
            String avatarUrl = ((NewsEntity) adsEntityWrapper).getIconurl();
            ImageLoader.loadImage(getContext(), logoImage, avatarUrl);
        }
        String coverUrl = "";
        // The ratio stays 0 unless the picture reports both a positive width and height. For
        // example, width 1000 and height 500 give 0.5.
        float mRatio = 0f;
        Pic image = AdsExtra.getImage(adsExtra);
        if (image != null) {
            coverUrl = image.getPicUrl();
            int w = image.getWidth();
            int h = image.getHeight();
            if (w > 0 && h > 0) {
                mRatio = h / (float) w;
            }

        }

        titleText.setText(adsExtra.getTitle());
        descText.setText(adsExtra.getDesc());
        // The platform is mapped to a label drawable; when CommonUtil.isErrorCode flags that id,
        // the tag is hidden with GONE.
        int ic_ads_label_id = AdsUtils.getLabelResId(adsExtra.getAdsPlatform());
        boolean visible = !CommonUtil.isErrorCode(ic_ads_label_id);
        adTagImage.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // For the DSP platform the tag loads the ad's own logo URL. Other platforms pass an
            // empty URL and rely on the label resource given as the placeholder.
            ImageLoader.loadImageWithPlaceholder(getContext(), adTagImage, StringUtils2.isEqual("DSP", adsExtra.getAdsPlatform()) ? adsExtra.getAdsLogo() : "", ic_ads_label_id);
        }
        // Falls back to 0.5625, a 16:9 frame, when no ratio is known. The height is the screen
        // width times the ratio, so a 1080-pixel-wide screen gives 607 pixels.
        float mRatio2 = mRatio > 0f ? mRatio : 0.5625f;
        if (mRatio2 > 0) {
            int adImageHeight = (int) (DensityUtils.getScreenWidth(getContext()) * mRatio2);
            ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
            // Only the height in the existing params changes; the width still comes from the
            // layout.
            if (layoutParams != null) {
                layoutParams.height = adImageHeight;
            }
        }
        // With no picture, coverUrl stays empty and the rounded placeholder drawable is passed for
        // the cover.
        ImageLoader.loadImageWithPlaceholder(getContext(), adImage, coverUrl, R.drawable.ic_placeholder_conner_4);
    }

    /**
     * 绑定奖励的文案
     *
     * @param reward 需要奖励的金币
     */
    public void bindReward(RewardState reward) {
        // A null reward or a missing text view returns early, so no wallet listener is registered.
        if (CommonUtil.isNull(reward)) {
            return;
        }
        if (CommonUtil.isNull(rewardText)) {
            return;
        }

        String tip = getContext().getString(R.string.reward_text);

        // The reward_text resource is a format pattern whose single argument is the reward's coin
        // value.
        String txt = String.format(tip, reward.getCoin());
        rewardText.setText(txt);
        // 更新钱包的余额
        VirtualMoneyManager.getInstance().addListener(new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onError(int code) {
                setMineCoinText(null);
            }

            @Override
            public void onSuccess(Wallet mineCoin, String todayCoin, String todayAllCoin) {
                setMineCoinText(mineCoin);
            }
        });
    }

    /**
     * Lets callers drive the close control directly, for example to read or change its countdown.
     */
    public CountCloseView getCountCloseView() {
        return closeView;
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_ad_full_screen, this);
        logoImage = findViewById(R.id.iv_logo);
        titleText = findViewById(R.id.tv_title);
        adImage = findViewById(R.id.iv_ads);
        closeView = findViewById(R.id.count_close_view);
        descText = findViewById(R.id.tv_ad_desc);
        detailText = findViewById(R.id.tv_detail);
        rewardText = findViewById(R.id.tv_reward_text);
        moneyLayout = findViewById(R.id.ll_money);
        moneyText = findViewById(R.id.tv_money);
        adTagImage = findViewById(R.id.iv_ad_tag);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    public void setOnCloseListener(OnClickListener onClickListener) {
        // Does nothing if the close view is missing or the listener is null, so passing null
        // cannot clear an existing listener.
        if (!CommonUtil.isNull(closeView) && !CommonUtil.isNull(onClickListener)) {
            closeView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 开始倒计时,倒计时后可以点击关闭
     * 延迟200毫秒后启动
     */
    public void startCloseCountdown() {
        if (!CommonUtil.isNull(closeView)) {
            // Posting on the close view queues the start on that view's message queue after the
            // delay; nothing is queued if the view is missing.
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.startCountdown();
                }
            }, 200);
        }
    }

}
