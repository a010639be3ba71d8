/*
 * Hosts the squat-exercise screen driven by a SquatPresenter, with a barrage strip, a Lottie squat
 * animation with counter icons, and start and back buttons. A start tap runs restartSquat: it
 * shows the exercise views, plays a countdown, then starts the looping squat animation, whose
 * completion asks the presenter to load its hint manager. showCompleteView lays a
 * HealthSquatCompleteView over the screen, loads a native ad into it and hides the exercise; the
 * overlay's continue action removes it and restarts the cycle. adShown is shared between the ad
 * visibility setter and that overlay cycle. onDestroy releases ads, animation, timer and barrage.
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
import com.peltebex.luckycat.business.health.presenter.SquatPresenter;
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
 * @Function 深蹲测试帧布局
 */
@RequiresPresenter(SquatPresenter.class)
public class HealthSquatFrameLayout extends FrameLayoutWrapper<SquatPresenter> {
    private BarrageView barrageView;
    private FrameLayout squatContent;
    private LottieAnimationView squatAnim;
    private TextView startButton;
    private TextView initTips;
    private ImageView timeDownIcon;
    private ImageView numTipsIcon;
    private ImageView segmentIcon;
    private ImageView tenIcon;
    private TextView sportTips;
    private ImageView backIcon;
    /** 广告是否已经显示 */
    private boolean adShown = false;
    /**
     * Main-looper WeakHandler passed to SquatAnimator for the squat loop. It is created on the
     * first startAnimation, and onDestroy clears its queued messages and drops it.
     */
    private WeakHandler timer;
    /**
     * Receives the back-button finish request. It is set through setInter and dropped in
     * onDestroy.
     */
    private FinishCallback inter;

    public HealthSquatFrameLayout(Context context) {
        super(context);
    }

    public HealthSquatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthSquatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthSquatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Plays the squat loop once the countdown ends. The counter icon is reset to the zero image
     * and the timer is created before the squatAnim null check, so both are ready even without an
     * animation view. The loop's completion hands off to onAnimationFinished, and per-count
     * callbacks are ignored.
     */
    private void startAnimation() {
        if (!CommonUtil.isNull(numTipsIcon)) {
            numTipsIcon.setImageResource(SquatAnimator.getInstance()
                    .getSquatNumberRes(0));
        }
        if (CommonUtil.isNull(timer)) {
            timer = new WeakHandler(Looper.getMainLooper());
        }
        if (CommonUtil.isNull(squatAnim)) {
            return;
        }
        SquatAnimator.getInstance()
                .showViews(tenIcon, numTipsIcon, segmentIcon);
        final String animFirst = getContext().getString(R.string.health_squat_anim_path_first);
        String animSecond = getContext().getString(R.string.health_squat_anim_path_second);
        if (!CommonUtil.isNull(squatAnim)) {
            squatAnim.setAnimation(animFirst);
        }
        SquatAnimator.getInstance()
                .playLottieLoop(animFirst, animSecond, 1, squatAnim, numTipsIcon, "", timer, new SquatAnimator
                        .CountListener() {
                    @Override
                    public void onCount(int seconds) {

                    }

                    @Override
                    public void onComplete() {
                        onAnimationFinished();
                    }
                });
    }

    /**
     * Reached only from the squat loop's completion; the presenter decides what hint follows.
     */
    private void onAnimationFinished() {
        getPresenter().ensureLoadHintManager();
    }

    /**
     * 释放广告
     */
    private void releaseAds() {
        try {
            if (getChildCount() > 0) {
                // Walks the children from last to first and clears the ad container of every
                // completion overlay still attached. Any exception is printed and swallowed so
                // onDestroy can go on.
                for (int index = getChildCount() - 1; index >= 0; index--) {
                    View view = getChildAt(index);
                    if (CommonUtil.isNull(view)) {
                        continue;
                    }
                    if (view instanceof HealthSquatCompleteView) {
                        AdsNativeContainerManagerV2 adsNativeContainerManagerV2 = AdsNativeContainerManagerV2.sharedInstance();
                        adsNativeContainerManagerV2.clearAdContainer(((HealthSquatCompleteView) view).getFlSquatAdContent());
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 加载广告
     *
     * @param contentGroup 广告内容容器
     */
    private void loadAds(final FrameLayout contentGroup) {
        // Needs both a container and a hosting Activity; without either, no ad request is made.
        if (CommonUtil.isNull(contentGroup)) {
            return;
        }
        final Activity activity = ContextUtils.getActivity(getContext());
        if (CommonUtil.isNull(activity)) {
            return;
        }
        // Requests a native ad for the health_squat slot. The adapter sizes the slot, builds the
        // ad view and reports the load result.
        AdsNativeContainerManagerV2.sharedInstance()
                .loadNativeAds(activity, "health_squat", contentGroup,
                        new AdsViewFactoryAdapter<Game, AdsExtra>() {
                            private AdsSlot createSlot() {
                                return new AdsSlotAdapter() {
                                    @Override
                                    public AdsSize getAdsInfo() {
                                        // Slot width is the screen width minus the margin on each
                                        // side, truncated to whole pixels. For example, a 1080 px
                                        // screen with a 30 px margin gives 1080 - 60 = 1020. A
                                        // height of 0 is passed with it.
                                        float dimension = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext())
                                                - CommonUtils.getDimension2(
                                                R.dimen.health_squat_complete_ads_margin) * 2);
                                        return new AdsSize(dimension, 0.0F);
                                    }
                                };
                            }

                            @Override
                            public AdsSlot getSlot() {
                                return createSlot();
                            }

                            @Override
                            public ViewGroup createAdView(Game ads, AdsExtra adsExtra, String mainTsTag, String
                                    secondTsTag, String textTag, ArrayList<String> referrerArr, String
                                                                  multiTagId, String style) {
                                LogHelper.e(adsExtra);
                                if (CommonUtil.isNull(adsExtra)) {
                                    return null;
                                }
                                // The ad view gets the same left and right margin used for the
                                // slot width, so it lines up with the requested width.
                                AdsViewConfig adsViewConfig = AdsViewConfig.createGradientIn("GRADIENT_IN", adsExtra);
                                if (!CommonUtil.isNull(adsViewConfig)) {
                                    adsViewConfig.setMarginLeft((int) CommonUtils.getDimension2(R.dimen
                                            .health_squat_complete_ads_margin));
                                    adsViewConfig.setMarginRight((int) CommonUtils.getDimension2(R.dimen
                                            .health_squat_complete_ads_margin));
                                }
                                ViewGroup adsNative = AdsViewCreator.create(activity, adsViewConfig, adsExtra);
                                // Returns null, giving the ad manager no view, when extras are
                                // missing, creation fails or the activity is already destroyed.
                                if (CommonUtil.isNull(adsNative) || ContextUtils.isActivityDestroyed(activity)) {
                                    return null;
                                }
                                adsNative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                        .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                return adsNative;
                            }

                            @Override
                            public void onAdLoaded(Game game) {
                                LogHelper.e(game);
                                // Shows the container's parent for a legal ad and makes it
                                // invisible otherwise, subject to the adShown gate in
                                // setViewVisible.
                                setViewVisible((ViewGroup) contentGroup.getParent(), !Ads.isIllegal(game));
                            }
                        });
    }

    /**
     * 深蹲重新开始：倒计时动画结束后开始深蹲动画
     */
    private void restartSquat(int second) {
        // Without the countdown icon nothing starts. Otherwise the exercise views are shown first,
        // then a countdown of the given length plays, and its done callback starts the squat loop.
        if (CommonUtil.isNull(timeDownIcon)) {
            return;
        }
        resetAfterStop();
        SquatAnimator.getInstance()
                .playTimeAnimation(second, timeDownIcon, new SquatAnimator.DoneCallback() {
                    @Override
                    public void onDone() {
                        startAnimation();
                    }
                });
    }

    /**
     * 深蹲重置
     */
    private void resetViews() {
        // Returns the screen to its pre-start state. The counter is at zero, the barrage is shown
        // and running, the start button and hint are shown, the first animation is loaded, and the
        // tips and counter icons are hidden.
        if (!CommonUtil.isNull(numTipsIcon)) {
            numTipsIcon.setImageResource(SquatAnimator.getInstance()
                    .getSquatNumberRes(0));
        }
        if (!CommonUtil.isNull(barrageView)) {
            SquatAnimator.getInstance()
                    .showViews(barrageView);
            barrageView.resume();
        }
        SquatAnimator.getInstance()
                .showViews(squatContent);
        SquatAnimator.getInstance()
                .showViews(startButton, initTips);
        if (!CommonUtil.isNull(squatAnim)) {
            squatAnim.setAnimation(getContext().getString(R.string.health_squat_anim_path_first));
        }
        SquatAnimator.getInstance()
                .hideViews(sportTips, tenIcon);
        SquatAnimator.getInstance()
                .goneViews(numTipsIcon, segmentIcon);
    }

    /**
     * 开始计时前调整视图
     */
    private void resetAfterStop() {
        // The barrage is resumed only when it is not visible, as after hideViews paused it; a
        // barrage already showing is left as is.
        if (!CommonUtil.isNull(barrageView) && barrageView.getVisibility() != VISIBLE) {
            SquatAnimator.getInstance()
                    .showViews(barrageView);
            barrageView.resume();
        }
        // Exercise content and tips come up while the start button and initial hint go away, and
        // the counter returns to zero for the new round.
        SquatAnimator.getInstance()
                .showViews(squatContent, sportTips);
        SquatAnimator.getInstance()
                .showViews(tenIcon);
        SquatAnimator.getInstance()
                .hideViews(startButton, initTips);
        if (!CommonUtil.isNull(numTipsIcon)) {
            numTipsIcon.setImageResource(SquatAnimator.getInstance()
                    .getSquatNumberRes(0));
        }
    }

    private void hideViews() {
        // The barrage is paused before it is hidden; resetViews and resetAfterStop resume it when
        // the exercise returns.
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.pause();
            SquatAnimator.getInstance()
                    .hideViews(barrageView);
        }
        if (!CommonUtil.isNull(squatContent)) {
            SquatAnimator.getInstance()
                    .hideViews(squatContent);
        }
    }

    public void setViewVisible(View view, boolean visible) {
        // Once a visible result sets adShown, later calls are ignored until the overlay's continue
        // action clears the flag, so a later failed load cannot hide a shown ad. A false result
        // uses INVISIBLE, which keeps the container's space in the layout.
        if (CommonUtil.hasNullElement(view) || adShown) {
            return;
        }
        if (visible) {
            adShown = true;
        }
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showCompleteView(Wallet wallet, final HealthSport healthSport) {
        // wallet and healthSport are dereferenced without checks, so both must be non-null.
        final HealthSquatCompleteView completeView = new HealthSquatCompleteView(getContext());
        completeView.setListener(new SquatAnimator.ChainListener() {
            @Override
            public void onStep() {
                TopActivityTracker activityTracker = TopActivityTracker.getInstance();
                activityTracker.openTestTab();
            }

            @Override
            public void onComplete() {
                //PV 点击
                EventTracker.reportActivity("mop_10295", "", "click");
                // The ad is cleared and the overlay removed before the views reset. adShown is
                // cleared so the next overlay's ad can be shown again.
                if (!CommonUtil.isNull(completeView)) {
                    AdsNativeContainerManagerV2 adsNativeContainerManagerV2 = AdsNativeContainerManagerV2.sharedInstance();
                    adsNativeContainerManagerV2.clearAdContainer(completeView.getFlSquatAdContent());
                    removeView(completeView);
                    adShown = false;
                }
                resetViews();
                // Restarts with a countdown of 3, the same as a start tap.
                restartSquat(3);
            }
        });
        // Counts fall back when the strings are not numbers: a non-numeric todayNum becomes 0 and
        // a non-numeric maxNum becomes 4.
        int nowCount = NumberParser.isNumber(healthSport.getTodayNum()) ? Integer.valueOf(healthSport.getTodayNum()) : 0;
        int totalCount = NumberParser.isNumber(healthSport.getMaxNum()) ? Integer.valueOf(healthSport.getMaxNum()) : 4;
        completeView.bindData("display_type_squat", healthSport.getTaskId(), wallet.getVirtualCurrency(),
                healthSport.getCoin(), wallet.getRatio(), nowCount, totalCount);
        // The overlay is added before its ad is requested, and the exercise views are hidden last.
        addView(completeView);
        loadAds(completeView.getFlSquatAdContent());
        hideViews();
    }

    @Override
    public void onDestroy() {
        // Ads are released first, while the overlays are still children. Queued timer messages are
        // removed so no squat callback runs after destruction, and super.onDestroy runs last.
        releaseAds();
        SquatAnimator.getInstance()
                .resetLottie(squatAnim);
        if (!CommonUtil.isNull(timer)) {
            timer.removeCallbacksAndMessages(null);
            timer = null;
        }
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onDestroy();
        }
        if (!CommonUtil.isNull(inter)) {
            inter = null;
        }
        if (!CommonUtil.isNull(squatAnim)) {
            squatAnim = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onResume();
        }
    }

    @Override
    protected void initView() {
        // Inflates into this layout and looks up every child view; resetViews needs these lookups
        // before it can set the start state.
        inflater.inflate(R.layout.layout_health_squat, this);
        barrageView = (BarrageView) findView(R.id.bv_squat);
        squatContent = (FrameLayout) findView(R.id.fl_health_squat_content);
        squatAnim = (LottieAnimationView) findView(R.id.iv_squat_anim);
        startButton = (TextView) findView(R.id.tv_squat_start);
        initTips = (TextView) findView(R.id.tvSquatInitTips);
        timeDownIcon = (ImageView) findView(R.id.ivSquatTimeDown);
        numTipsIcon = (ImageView) findView(R.id.ivSquatNumTips);
        segmentIcon = (ImageView) findView(R.id.ivSquatSegment);
        tenIcon = (ImageView) findView(R.id.iv_squat_ten);
        sportTips = (TextView) findView(R.id.tv_health_sport_tips);
        backIcon = (ImageView) findView(R.id.ivSquatBack);
        resetViews();
        squatAnim.setAnimation(getContext().getString(R.string.health_squat_anim_path_first));
    }

    @Override
    protected void initData() {
        initBarrage();
    }

    @Override
    protected void initListener() {
        // Each button is optional in the layout; a missing one simply gets no listener.
        if (!CommonUtil.isNull(startButton)) {
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onStartClick();
                }
            });
        }
        if (!CommonUtil.isNull(backIcon)) {
            backIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onBackClick();
                }
            });
        }
    }

    public void setInter(FinishCallback inter) {
        this.inter = inter;
    }

    /**
     * 设置深蹲弹幕类型
     */
    public void initBarrage() {
        // Relies on barrageView having been found by initView.
        barrageView.setBarrageType("type_squat");
    }


    /**
     * 开始点击
     */
    public void onStartClick() {
        //点击上报
        EventTracker.reportActivity("mop_10294", "", "click");
        // Runs the same restart path as the completion overlay's continue action.
        restartSquat(3);

    }

    public void refresh() {
        // Only returns the views to their start state; the timer and any running countdown or loop
        // are left as they are.
        resetViews();
    }

    public void onBackClick() {
        // Without a callback set through setInter, the back tap does nothing.
        if (inter != null) {
            inter.finish();
        }
    }
}
