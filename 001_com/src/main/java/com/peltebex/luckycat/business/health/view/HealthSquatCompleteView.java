/*
 * Shows the result of a finished exercise session: reward coins, today's count, a native ad slot,
 * and one button that claims doubled coins, repeats the exercise or returns. bindData stores
 * counts and coins and lays out the first state with isDoubled cleared; onDoubled sets the flag
 * and refreshState redraws. isFinished, derived from finishedCount, maxCount and isDoubled,
 * decides both labels and what each click does. Outcomes go to the ChainListener set by the host
 * as onComplete or onStep, and statistics ids are chosen by displayType.
 */
package com.peltebex.luckycat.business.health.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.helper.SquatAnimator;
import com.peltebex.luckycat.business.health.presenter.SquatCompletePresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.SpannableTextUtils;

/**
 * 运动完成后的结果页
 */
@RequiresPresenter(SquatCompletePresenter.class)
public class HealthSquatCompleteView extends FrameLayoutWrapper<SquatCompletePresenter> {

    private static final String doubleCoinLabel = "  金币翻倍";

    /**
     * Display types; they select statistics ids in trackClick and the getters below, with
     * SQUAT_TYPE as the default.
     */
    public static final String SQUAT_TYPE = "display_type_squat";
    public static final String SHOULDER_TYPE = "display_type_shoulder";

    private FrameLayout adContainer;
    private TextView notPlayTipsView;
    private TextView coinText;
    private TextView coinAndMoneyText;
    private View coinLayout;
    private BreatheTextView onceAgainButton;
    private TextView doubleTag;
    private TextView completeTipsView;

    private View moneyLayout;

    /**
     * Sessions done today and the daily limit, as passed to bindData.
     */
    private int finishedCount, maxCount;
    private String rewardCoin;
    private String baseCoin;
    private String coinUnit;
    private String taskId;
    /**
     * Set by onDoubled once the reward is doubled; bindData clears it.
     */
    private boolean isDoubled = false;
    private SquatAnimator.ChainListener listener;
    private String displayType = SQUAT_TYPE;

    public HealthSquatCompleteView(Context context) {
        super(context);
    }

    public HealthSquatCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthSquatCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthSquatCompleteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int getThemeColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    /**
     * Picks the squat or shoulder id by displayType; any other type reports with an empty id.
     */
    private void trackClick(String action) {
        String staticsId = SQUAT_TYPE.equals(displayType) ? "mop_10302" : "";
        staticsId = SHOULDER_TYPE.equals(displayType) ? "mop_10300" : staticsId;
        EventTracker.reportActivity(staticsId, "", action);
    }

    /**
     * Finished when today's count is past the limit, or has reached it and the reward was doubled.
     * Example: max 4 and count 4 is not finished until doubled; count 5 is finished either way.
     */
    private boolean isFinished() {
        return finishedCount > maxCount || (finishedCount == maxCount && isDoubled);
    }

    /**
     * Each call first stops the breathing effect and hides the double tag, so they are on only in
     * the double-offer state.
     */
    private void refreshState() {
        if (ObjectUtils.isNull(onceAgainButton) || ObjectUtils.isNull(notPlayTipsView)) {
            return;
        }
        onceAgainButton.stopBreathing();
        doubleTag.setVisibility(View.GONE);
        String tips = getContext().getString(R.string.health_sport_complete_back_health);
        // Three button states: finished gives a return label and empty tips; not yet doubled gives
        // the double-coin label with icon, a "show" report, breathing and the tag; doubled gives a
        // do-again label.
        if (isFinished()) {
            onceAgainButton.setText("返回健康页面");
            tips = "";
        } else {
            if (!isDoubled) {
                SpannableTextUtils.setImageSpanText(onceAgainButton, doubleCoinLabel, R.drawable.ic_coin_double_video);
                trackClick("show");
                tips = getContext().getString(R.string.health_sport_complete_do_again);
                onceAgainButton.startBreathing(800);
                doubleTag.setVisibility(View.VISIBLE);
            } else {
                onceAgainButton.setText("再做一次");
            }
        }
        if (!ObjectUtils.isNull(completeTipsView)) {
            completeTipsView.setText(tips);
        }
        // After doubling, the tips line replaces the coin row. At or past the limit it shows
        // today's count and hides money; otherwise it shows base plus reward and refreshes the
        // wallet, e.g. base "120" and reward "30" show 150.
        if (isDoubled) {
            SquatAnimator.getInstance().showViews(notPlayTipsView);
            SquatAnimator.getInstance().hideViews(new View[]{coinLayout});
            if (finishedCount >= maxCount) {
                showCompleteCount();
                SquatAnimator.getInstance().hideViews(new View[]{moneyLayout});
            } else {
                SquatAnimator.getInstance().showViews(moneyLayout);
                notPlayTipsView.setText("连续完成动作,效果会更好哦");
                int totalCoin = NumberParser.toInt(baseCoin) + NumberParser.toInt(rewardCoin);
                SquatAnimator.getInstance().bindRewardText(coinText, coinAndMoneyText, rewardCoin, String.valueOf(totalCoin), coinUnit);
                getPresenter().refreshWallet(rewardCoin);
            }
        }
    }

    private void showCompleteCount() {
        if (ObjectUtils.isNull(notPlayTipsView)) {
            return;
        }
        // Builds one line from three 18-size spans: white text, the count in the highlight color,
        // white text.
        SpanBuilder builder = new SpanBuilder();
        builder.append(new TextUnit("你今天已经完成").setTextSize(18.0F).setTextColor(getThemeColor(notPlayTipsView.getContext(), R.color.white)));
        builder.append(new TextUnit(finishedCount + "次").setTextSize(18.0F).setTextColor(getThemeColor(notPlayTipsView.getContext(), R.color._fbec00)));
        builder.append(new TextUnit("了").setTextSize(18.0F).setTextColor(getThemeColor(notPlayTipsView.getContext(), R.color.white)));
        notPlayTipsView.setText(builder.build());
    }

    public void updateCoins(String rewardCoin, String currentAllCoins, String coinUnitText) {
        if (!ObjectUtils.isNull(coinText) && !ObjectUtils.isNull(coinAndMoneyText)) {
            SquatAnimator.getInstance().bindRewardText(coinText, coinAndMoneyText, rewardCoin, currentAllCoins, coinUnitText);
        }
    }


    /**
     * isDoubled is cleared before refreshState, so its doubled branch is skipped and visibility
     * comes only from the block below. Past the limit the coin and money rows give way to the
     * count line; at or under it they show. The reward text is bound with baseCoin as the current
     * total.
     */
    protected void bindData(String displayType, String taskId, String baseCoin, String rewardCoin, String coinUnit, int finishedCount, int maxCount) {
        isDoubled = false;
        this.displayType = displayType;
        this.taskId = taskId;
        this.finishedCount = finishedCount;
        this.maxCount = maxCount;
        this.rewardCoin = rewardCoin;
        this.baseCoin = baseCoin;
        this.coinUnit = coinUnit;
        refreshState();
        if (finishedCount > maxCount) {
            SquatAnimator.getInstance().hideViews(coinLayout, moneyLayout);
            SquatAnimator.getInstance().showViews(notPlayTipsView);
            showCompleteCount();
        } else {
            SquatAnimator.getInstance().showViews(coinLayout, moneyLayout);
            SquatAnimator.getInstance().hideViews(new View[]{notPlayTipsView});
        }
        SquatAnimator.getInstance().bindRewardText(coinText, coinAndMoneyText, rewardCoin, baseCoin, coinUnit);
    }

    /**
     * Same selection rule as trackClick, for the no-ads double dialog.
     */
    public String getDoubleDialogNoAdsStaticsId() {
        String staticsId = SQUAT_TYPE.equals(displayType) ? "mop_10358" : "";
        staticsId = SHOULDER_TYPE.equals(displayType) ? "mop_10359" : staticsId;
        return staticsId;
    }

    /**
     * Same selection rule as trackClick, for the double dialog.
     */
    public String getDoubleDialogStaticsId() {
        String staticsId = SQUAT_TYPE.equals(displayType) ? "mop_10303" : "";
        staticsId = SHOULDER_TYPE.equals(displayType) ? "mop_10301" : staticsId;
        return staticsId;
    }

    /**
     * 广告容器
     */
    public FrameLayout getFlSquatAdContent() {
        return adContainer;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.layout_health_squat_complete, this);
        adContainer = (FrameLayout) findView(R.id.fl_ad_container);
        notPlayTipsView = (TextView) findView(R.id.tvHealthSquatNotPlay);
        coinText = (TextView) findView(R.id.tv_health_squat_coin);
        coinAndMoneyText = (TextView) findView(R.id.tv_health_squat_coin_and_money);
        coinLayout = findView(R.id.ll_health_squat_coin);
        onceAgainButton = (BreatheTextView) findView(R.id.tv_health_squat_once_again);
        doubleTag = (TextView) findView(R.id.tv_double_tag);
        completeTipsView = (TextView) findView(R.id.tv_health_complete_tips);
        moneyLayout = findView(R.id.ll_health_squat_complete_money);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // Finished calls listener.onStep; not doubled asks the presenter to claim the reward after
        // an ad and reports the click; doubled calls listener.onComplete. A null listener is
        // skipped.
        onceAgainButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (isFinished()) {
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onStep();
                    }
                    return;
                }
                if (!isDoubled) {
                    getPresenter().claimAfterAd(rewardCoin);
                    trackClick("click");
                } else {
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onComplete();
                    }
                }
            }
        });
        // The tips line acts as the button's alternative: no-op once finished, when its text is
        // empty; onComplete before doubling; onStep after.
        completeTipsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (isFinished()) {
                    return;
                }
                if (!isDoubled && !ObjectUtils.isNull(listener)) {
                    listener.onComplete();
                    return;
                }
                if (!ObjectUtils.isNull(listener) && !ObjectUtils.isNull(listener)) {
                    listener.onStep();
                }
            }
        });
    }

    public void setListener(SquatAnimator.ChainListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the reward doubled and redraws, which swaps the roles of the button and the tips line.
     */
    public void onDoubled() {
        isDoubled = true;
        refreshState();
    }
}
