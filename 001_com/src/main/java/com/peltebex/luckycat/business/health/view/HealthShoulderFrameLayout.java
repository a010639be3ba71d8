/*
 * Drives the shoulder-and-neck exercise screen through three stages. It starts idle, with a start
 * button and a scrolling barrage. Running shows a countdown image, then a two-part Lottie motion
 * that updates the action title and tips. The result stage stacks a HealthSquatCompleteView with a
 * native ad on top. A start click leads to startSport(3), whose countdown callback enters
 * loadAnimation, and the animation's end hands control to the presenter through
 * ensureLoadHintManager. showSquatComplete builds the result view, whose "again" callback removes
 * it, restores the idle layout and restarts the countdown.
 */
package com.peltebex.luckycat.business.health.view;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.WeakHandler;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlot;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlotAdapter;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsViewFactoryAdapter;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.danmaku.view.BarrageView;
import com.peltebex.luckycat.business.health.callback.FinishCallback;
import com.peltebex.luckycat.business.health.helper.SquatAnimator;
import com.peltebex.luckycat.business.health.presenter.HealthShoulderPresenter;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;

/**
 * 肩颈 主页
 */
@RequiresPresenter(HealthShoulderPresenter.class)
public class HealthShoulderFrameLayout extends FrameLayoutWrapper<HealthShoulderPresenter> {

    /**
     * Content area holding the animation; hidden while the result view sits on top and shown again
     * by both state methods.
     */
    private FrameLayout contentContainer;

    private LottieAnimationView animationView;
    private ImageView timeDownView;
    private TextView startButton;
    private LinearLayout bottomTipsLayout;
    private BarrageView barrageView;
    private TextView initTipsView, actionTitleView, actionTipsView;
    private ImageView backButton;
    /**
     * Main-looper handler created lazily by loadAnimation and passed to SquatAnimator; onDestroy
     * clears its queue and nulls it, so a later loadAnimation builds a new one.
     */
    private WeakHandler mainHandler;

    /**
     * Latch for the result view's ad area: once setViewVisibility has made a view visible, further
     * visibility calls are ignored until the "again" callback clears it after removing the result
     * view.
     */
    private boolean squatCompleteShown = false;
    /**
     * Receives finish() on back click; set through setInter and dropped in onDestroy.
     */
    private FinishCallback navigator;

    public HealthShoulderFrameLayout(Context context) {
        super(context);
    }

    public HealthShoulderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthShoulderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthShoulderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs the exercise motion after the countdown. The handler is ensured before the
     * animationView check, so it exists even when the view is gone.
     */
    private void loadAnimation() {
        if (CommonUtil.isNull(mainHandler)) {
            this.mainHandler = new WeakHandler(Looper.getMainLooper());
        }
        if (CommonUtil.isNull(animationView)) return;
        String motionSecondPath = getContext().getString(R.string.health_shoulder_anim_path_second);
        String motionFirstPath = getContext().getString(R.string.health_shoulder_anim_path_first);
        if (!CommonUtil.isNull(animationView)) {
            // Loads the first motion so the view starts on it before SquatAnimator plays the first
            // and second paths.
            animationView.setAnimation(motionFirstPath);
        }
        SquatAnimator.getInstance().playLottieOnce(motionFirstPath, motionSecondPath, 1, animationView, mainHandler, new SquatAnimator.CountListener() {
            @Override
            public void onComplete() {
                HealthShoulderFrameLayout.this.onAnimationFinished();
            }

            @Override
            public void onCount(int count) {
                String tvAction = getContext().getString(R.string.health_shoulder_motion_second_action);
                String tvTips = getContext().getString(R.string.health_shoulder_motion_second_action_tips);
                // Count 1 shows the first motion's title and tips; any other count keeps the
                // second motion's text set as defaults above, e.g. count 2 shows the second
                // action.
                if (count == 1) {
                    tvAction = getContext().getString(R.string.health_shoulder_motion_first_action);
                    tvTips = getContext().getString(R.string.health_shoulder_motion_first_action_tips);
                }
                actionTitleView.setText(tvAction);
                actionTipsView.setText(tvTips);
            }
        });
    }

    /**
     * End of the motion; what follows is left to the presenter.
     */
    private void onAnimationFinished() {
        getPresenter().ensureLoadHintManager();
    }

    /**
     * Walks children from last to first and clears the ad container of each attached result view
     * so native ads are released on teardown; any exception is printed and swallowed so onDestroy
     * carries on.
     */
    private void releaseCompleteAds() {
        try {
            if (getChildCount() > 0) {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (!CommonUtil.isNull(child) && child instanceof HealthSquatCompleteView) {
                        AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(((HealthSquatCompleteView) child).getFlSquatAdContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a native ad for the "health_shoulder" slot into the given container; returns
     * quietly when the container or its hosting Activity is null.
     */
    private void loadAds(final FrameLayout adContainer) {
        if (CommonUtil.isNull(adContainer)) return;
        final Activity activity = ContextUtils.getActivity(getContext());
        if (CommonUtil.isNull(activity)) return;
        AdsNativeContainerManagerV2.sharedInstance().loadNativeAds(activity, "health_shoulder", adContainer,
                new AdsViewFactoryAdapter<Game, AdsExtra>() {
                    @Override
                    public ViewGroup createAdView(Game data, AdsExtra extra, String style, String source, String coverUrl, ArrayList<String> imgList, String title, String desc) {
                        LogHelper.e(extra);
                        // No extra data means no ad view; returning null here and below leaves the
                        // container empty.
                        if (CommonUtil.isNull(extra)) return null;
                        AdsViewConfig config = AdsViewConfig.createGradientIn("GRADIENT_IN", extra);
                        if (!CommonUtil.isNull(config)) {
                            config.setMarginLeft((int) CommonUtils.getDimension2(R.dimen.health_squat_complete_ads_margin));
                            config.setMarginRight((int) CommonUtils.getDimension2(R.dimen.health_squat_complete_ads_margin));
                        }
                        ViewGroup viewGroup = AdsViewCreator.create(activity, config, extra);
                        if (CommonUtil.isNull(viewGroup)) return null;
                        // A view built while the Activity is finishing is dropped instead of
                        // attached.
                        if (!ContextUtils.isActivityFinishing(activity)) {
                            viewGroup.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            return viewGroup;
                        }
                        return null;
                    }

                    @Override
                    public void onAdLoaded(Game data) {
                        LogHelper.e(data);
                        // The container's parent becomes visible only for a legal ad and invisible
                        // otherwise, but through the squatCompleteShown latch an illegal ad can
                        // only hide it before a legal one has shown it.
                        boolean legalAds = !Ads.isIllegal(data);
                        setViewVisibility((ViewGroup) adContainer.getParent(), legalAds);
                    }

                    @Override
                    public AdsSlot getSlot() {
                        return new AdsSlotAdapter() {
                            @Override
                            public AdsSize getAdsInfo() {
                                // Requested width is screen width minus the margin on both sides,
                                // truncated to whole pixels: a 1080 px screen with a 24.3 px
                                // margin gives 1080 − 48.6 = 1031.4, stored as 1031. Height is
                                // passed as 0.
                                float w = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - CommonUtils.getDimension2(R.dimen.health_squat_complete_ads_margin) * 2.0F);
                                float h = 0.0F;
                                return new AdsSize(w, h);
                            }
                        };
                    }
                });
    }

    /**
     * Running state hides the start button and initial tips with INVISIBLE, keeping their space;
     * idle state shows them again.
     */
    private void updateStartTipsVisibility(boolean isSportRunning) {
        if (!CommonUtil.isNull(startButton)) {
            startButton.setVisibility(isSportRunning ? View.INVISIBLE : View.VISIBLE);
        }
        if (!CommonUtil.isNull(initTipsView)) {
            initTipsView.setVisibility(isSportRunning ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Opposite of updateStartTipsVisibility: the bottom tips are shown only while the exercise
     * runs.
     */
    private void setBottomTipsVisibility(boolean isSportRunning) {
        if (!CommonUtil.isNull(bottomTipsLayout)) {
            bottomTipsLayout.setVisibility(isSportRunning ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Switches to the running layout at once, then counts down the given seconds on timeDownView;
     * the motion animation starts only when the countdown reports done. Without timeDownView
     * nothing happens, not even the layout change.
     */
    private void startSport(int second) {
        if (CommonUtil.isNull(timeDownView)) return;
        showSportState();
        SquatAnimator.getInstance().playTimeAnimation(second, timeDownView, new SquatAnimator.DoneCallback() {
            @Override
            public void onDone() {
                HealthShoulderFrameLayout.this.loadAnimation();
            }
        });
    }

    /**
     * Idle layout: barrage and content shown, barrage resumed unconditionally, start controls
     * shown, bottom tips hidden, animation reset to the first motion.
     */
    private void resetToInitState() {
        if (!CommonUtil.isNull(barrageView)) {
            SquatAnimator.getInstance().showViews(barrageView);
            barrageView.resume();
        }
        SquatAnimator.getInstance().showViews(contentContainer);
        SquatAnimator.getInstance().showViews(startButton, initTipsView);
        SquatAnimator.getInstance().hideViews(new View[]{bottomTipsLayout});
        if (!CommonUtil.isNull(animationView)) {
            animationView.setAnimation(getContext().getString(R.string.health_shoulder_anim_path_first));
        }
    }

    private void showSportState() {
        // The barrage is shown and resumed only if it is currently not visible, as after the
        // result view hid it.
        if (!CommonUtil.isNull(barrageView) && barrageView.getVisibility() != View.VISIBLE) {
            SquatAnimator.getInstance().showViews(barrageView);
            barrageView.resume();
        }
        SquatAnimator.getInstance().showViews(contentContainer);
        SquatAnimator.getInstance().showViews(bottomTipsLayout);
        SquatAnimator.getInstance().hideViews(startButton, initTipsView);
        // A run always begins on the first motion's texts; loadAnimation's onCount changes them
        // later.
        if (!CommonUtil.isNull(actionTitleView)) {
            String tvAction = getContext().getString(R.string.health_shoulder_motion_first_action);
            actionTitleView.setText(tvAction);
        }
        if (!CommonUtil.isNull(actionTipsView)) {
            String tvTips = getContext().getString(R.string.health_shoulder_motion_first_action_tips);
            actionTipsView.setText(tvTips);
        }
    }

    /**
     * Clears the area under the result view by pausing and hiding the barrage and hiding the
     * content area.
     */
    private void showSportViews() {
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.pause();
            SquatAnimator.getInstance().hideViews(new View[]{barrageView});
        }
        if (!CommonUtil.isNull(contentContainer)) {
            SquatAnimator.getInstance().hideViews(new View[]{contentContainer});
        }
    }


    /**
     * Target of the ad-loaded callback. Example: a legal ad makes the view visible and sets the
     * latch, and a later call is then ignored; with the latch clear, false makes the view
     * INVISIBLE and leaves the latch clear.
     */
    public void setViewVisibility(View view, boolean isVisibility) {
        if (!CommonUtil.hasNullElement(new Object[]{view}) && !squatCompleteShown) {
            if (isVisibility) {
                squatCompleteShown = true;
            }
            view.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Builds the result view for a finished session, adds it above the existing children, starts
     * its ad load and hides the exercise views beneath it.
     */
    public void showSquatComplete(Wallet wallet, final HealthSport sport) {
        final HealthSquatCompleteView squatView = new HealthSquatCompleteView(getContext());
        squatView.setListener(new SquatAnimator.ChainListener() {
            @Override
            public void onComplete() {
                // "Again" path: release the ad, remove the view and reopen the latch before
                // resetting, then start a new three-second countdown.
                EventTracker.reportActivity("mop_10292", "", "click");
                if (!CommonUtil.isNull(squatView)) {
                    AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(squatView.getFlSquatAdContent());
                    removeView(squatView);
                    squatCompleteShown = false;
                }
                resetToInitState();
                startSport(3);
            }

            @Override
            public void onStep() {
                // Other path of the result view; navigation is handed to TopActivityTracker.
                TopActivityTracker.getInstance().openTestTab();
            }
        });
        // Non-numeric values fall back to 0 done today and a maximum of 4.
        int todayNum = NumberParser.isNumeric(sport.getTodayNum()) ? Integer.valueOf(sport.getTodayNum()) : 0;
        int maxNum = NumberParser.isNumeric(sport.getMaxNum()) ? Integer.valueOf(sport.getMaxNum()) : 4;
        // The wallet's virtual currency becomes the result view's base coin, the sport's coin its
        // reward, and the wallet ratio its coin unit.
        squatView.bindData(HealthSquatCompleteView.SHOULDER_TYPE, sport.getTaskId(),
                wallet.getVirtualCurrency(), sport.getCoin(), wallet.getRatio(),
                todayNum, maxNum);
        addView(squatView);
        loadAds(squatView.getFlSquatAdContent());
        showSportViews();
    }

    /**
     * Ads are cleared while result views are still children, and pending handler work is dropped,
     * before references are nulled and the wrapper's own teardown runs.
     */
    @Override
    public void onDestroy() {
        releaseCompleteAds();
        SquatAnimator.getInstance().resetLottie(animationView);
        if (!CommonUtil.isNull(mainHandler)) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onDestroy();
        }
        if (!CommonUtil.isNull(navigator)) {
            navigator = null;
        }
        if (!CommonUtil.isNull(animationView)) {
            animationView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onPause();
        }
    }

    /**
     * Inflates the layout into this view, caches each child used later, and starts in the idle
     * layout.
     */
    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.layout_health_shoulder, this);
        barrageView = (BarrageView) findView(R.id.bv_shoulder);
        contentContainer = (FrameLayout) findView(R.id.fl_health_shoulder_content);
        animationView = (LottieAnimationView) findView(R.id.iv_shoulder_anim);
        startButton = (TextView) findView(R.id.tv_shoulder_start);
        initTipsView = (TextView) findView(R.id.tv_shoulder_init_tips);
        timeDownView = (ImageView) findView(R.id.iv_shoulder_time_down);
        bottomTipsLayout = (LinearLayout) findView(R.id.ll_shoulder_bottom_tips);
        actionTitleView = (TextView) findView(R.id.tv_shoulder_action);
        actionTipsView = (TextView) findView(R.id.tv_shoulder_action_tips);
        backButton = (ImageView) findView(R.id.iv_shoulder_back);

        resetToInitState();
        animationView.setAnimation(getContext().getString(R.string.health_shoulder_anim_path_first));
    }

    @Override
    protected void initData() {
        setupBarrage();
    }

    /**
     * Each button is bound only if its view was found in the layout.
     */
    @Override
    protected void bindListeners() {
        if (!CommonUtil.isNull(startButton)) {
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HealthShoulderFrameLayout.this.onStartClick();
                }
            });
        }
        if (!CommonUtil.isNull(backButton)) {
            backButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HealthShoulderFrameLayout.this.onBackClick();
                }
            });
        }
    }

    public void setInter(FinishCallback navigator) {
        this.navigator = navigator;
    }

    /**
     * Selects the barrage's content type; runs from initData, so barrageView must already be set
     * by initViews.
     */
    public void setupBarrage() {
        barrageView.setBarrageType("type_shoulder_neck");
    }

    /**
     * Reports the start click, then begins a three-second countdown.
     */
    public void onStartClick() {
        EventTracker.reportActivity("mop_10291", "", "click");
        startSport(3);
    }

    public void resetState() {
        resetToInitState();
    }

    /**
     * Back does nothing unless a FinishCallback was set through setInter.
     */
    public void onBackClick() {
        if (navigator != null) {
            navigator.finish();
        }
    }
}
