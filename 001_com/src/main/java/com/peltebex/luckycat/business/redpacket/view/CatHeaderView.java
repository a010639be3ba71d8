/*
 * A pull-down refresh header that keeps a red-envelope panel (moveLayout) parked off screen and
 * moves it by translationY. Drags, taps and refresh-state changes slide it between the parked and
 * peek positions, and it scales an inner layout as it passes the peek point. A full pull, or a tap
 * on the countdown image, plays a Lottie envelope animation, checks the app config and then opens
 * the red-packet screen. Statuses arrive through updateStatus, which switches between the active
 * and ended looks and drives a once-a-second countdown from a background scheduler into a
 * main-thread handler. Shared flags such as isAnimating, isPullingDown and isReturnScheduled keep
 * taps, drags and animations from overlapping, and destroy stops the handlers and the scheduler.
 */
package com.peltebex.luckycat.business.redpacket.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshHeader;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshKernel;
import com.melrivik.core.common.widget.smartrefresh.layout.api.RefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.redpacket.presenter.CatHeaderPresenter;
import com.peltebex.luckycat.business.redpacket.ui.RedPacketActivity;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.RedEnvelopesStatus;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.fresco.FrescoImageLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(CatHeaderPresenter.class)
public class CatHeaderView extends FrameLayoutWrapper<CatHeaderPresenter> implements RefreshHeader {

    /**
     * Main-thread handler that runs autoScrollTask after the header has rested; destroy sets it to
     * null, so the null checks then skip any further posting.
     */
    private Handler autoHideHandler;
    /**
     * Declared layout-param size of scaleLayout, read in onSizeChanged; while either value is 0,
     * setScale does nothing.
     */
    private int scaleViewHeight;
    private int scaleViewWidth;
    /**
     * Size scaleLayout would have at scaleFactor, and below it the extra pixels over the base
     * size; setScale spreads these extras across scaleDistance.
     */
    private float scaledHeight;
    private float scaledWidth;
    private float heightDelta;
    private float widthDelta;
    /**
     * Main-thread handler that receives countdownMsgWhat ticks from the scheduler thread and
     * updates countdownText.
     */
    private Handler countdownHandler;
    private StringBuilder timeBuilder;
    /**
     * Single-thread pool that posts a tick each second while a countdown runs; shutdownScheduler
     * stops it and sets the field to null so updateStatus can start a fresh one.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Set by a tap on the countdown image, so showEnvelopeAnimation plays without a full pull and
     * onHeaderClick reports the other event id; cleared after the config check.
     */
    private boolean isMoveClicked;
    /**
     * elapsedRealtime of the last scheduler tick, used to detect ticks that arrive more than a
     * second apart.
     */
    private long lastTickTime;
    /**
     * Last non-null status given to updateStatus; the countdown decrements its cooling time in
     * place.
     */
    private RedEnvelopesStatus status;

    public CatHeaderView(Context context) {
        super(context);
    }

    public CatHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Translation of moveLayout when the current drag began; drag offsets are added to it.
     */
    float startTranslationY;
    /**
     * Unclamped drag target (start plus scaled offset); it can pass 0 while the layout is held at
     * 0, and showEnvelopeAnimation reads it to judge whether the pull went far enough.
     */
    float currentTranslationY;
    /**
     * Set by both taps and autoScrollTask, and cleared when either margin animation reaches its
     * end value; while set it blocks drags, taps and autoReturn.
     */
    boolean isAnimating;
    boolean isRefreshing;
    /**
     * 首次超出下拉距离安置刷新头
     */
    boolean isDragStarted;
    /**
     * Set by autoReturn so repeated release callbacks start only one return animation; the next
     * qualifying drag movement clears it.
     */
    boolean isReturnScheduled;
    /**
     * 状态为下拉悬停状态
     */
    boolean isPullingDown;
    boolean isEnvelopeAnimating;
    /**
     * The only live margin animator; createMarginAnimator cancels it before replacing it, so a new
     * animation always stops the previous one.
     */
    ValueAnimator marginAnimator;
    private SimpleDraweeView moveImage;
    private SimpleDraweeView topImage;
    private TextView countdownText;
    private RelativeLayout moveLayout;
    private LinearLayout endLayout;
    private LottieAnimationView endAnimView;
    private SimpleDraweeView coolingImage;
    private RelativeLayout topLayout;
    private RelativeLayout scaleLayout;
    /**
     * translationY that parks moveLayout above view (-170dp in px); restMargin is the -90dp peek
     * position, and scaleDistance is the distance from restMargin to 0.
     */
    private int hiddenMargin;
    private int restMargin;
    private int scaleDistance;

    /**
     * Message code for countdown ticks; the scheduler removes pending ones before sending, so at
     * most one waits in the queue.
     */
    private final int countdownMsgWhat = 10000000;
    /**
     * Scale reached by scaleLayout when moveLayout is pulled all the way to translation 0.
     */
    private float scaleFactor = 1.5F;

    /**
     * Checks login first, then a known status, then both end checks, and only if the red-packet
     * screen is not already on top does it report the click and navigate. isEnd() shows the
     * not-started toast, which matches the countdown running only while isEnd() is true.
     */
    private void onHeaderClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.openLoginDefault(getContext());
            return;
        }
        // Before any status has arrived through updateStatus, the click does nothing.
        if (CommonUtil.isNull(status))
            return;
        //未开始
        if (status.isEnd()) {
            ToastUtils.show(context, "活动未开始，请稍后重试");
            return;
        }
        //已结束
        if (status.todayIsEnd()) {
            ToastUtils.show(context, "活动已结束，请明日再来");
            return;
        }
        if (!isRedPacketActivityOnTop(this.getContext())) {
            // The event id depends on whether the countdown image started this flow.
            EventTracker.reportActivity(isMoveClicked ? "mop_10257" : "mop_10216", "", "click");
            IntentNavigator.openRedPacket(context);
        }
    }

    /**
     * Runs once per drag, on the first qualifying onMoving. It records the start position and
     * stops the pending auto-hide and any running margin animation so they don't fight the finger.
     * If the drag starts from the parked position, it also slides the top layout away.
     */
    private void prepareDrag() {

        if (!CommonUtil.isNull(moveLayout)) {
            startTranslationY = moveLayout.getTranslationY();
        }
        if (!CommonUtil.isNull(autoHideHandler) && !CommonUtil.isNull(autoScrollTask)) {
            autoHideHandler.removeCallbacks(autoScrollTask);
        }
        if (!CommonUtil.isNull(marginAnimator)) {
            marginAnimator.cancel();
        }
        // Only from the parked position (at or above hiddenMargin) is the top layout still showing
        // and in need of hiding.
        if (startTranslationY <= hiddenMargin) {
            hideTopWithAnimation();
        }
    }

    /**
     * Images load from local drawables; only the top image retries on tap.
     */
    private void loadImages() {
        if (!CommonUtil.isNull(moveImage)) {
            FrescoImageLoader.load(moveImage, 1, R.drawable.ic_red_envelopes_pull);
        }

        if (!CommonUtil.isNull(topImage)) {
            FrescoImageLoader.DisplayOptions options = new FrescoImageLoader.DisplayOptions();
            options.setTapToRetry(true);
            FrescoImageLoader.loadWithOptions(topImage, 1, R.drawable.ic_red_envelopes_top, options);
        }

        if (!CommonUtil.isNull(coolingImage)) {
            FrescoImageLoader.load(coolingImage, 1, R.drawable.ic_red_end_envelopes_colling);
        }

        // One-shot listener: it removes itself on the first skin show, then applies the skin's
        // countdown color.
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                updateCountdownColor();
            }
        });
    }

    /**
     * Uses the skin's countdown color when one is set and parses; any parse failure keeps the
     * default resource color.
     */
    private void updateCountdownColor() {
        if (CommonUtil.isNull(countdownText))
            return;
        Skin skin = SkinManager2.getInstance().getSkin();
        int defaultTextColor = getResources().getColor(R.color._ffa85a);
        if (!CommonUtil.isNull(skin) && !CommonUtil.isEmpty(skin.getRedPacketRainCountdownTextColor())) {
            try {
                defaultTextColor = Color.parseColor(skin.getRedPacketRainCountdownTextColor());
            } catch (Exception ignored) {
            }
        }
        countdownText.setTextColor(defaultTextColor);
    }

    /**
     * Posted 2000 ms after the header reaches its rest position; it slides moveLayout from
     * restMargin back to hiddenMargin without the envelope.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            isAnimating = true;
            animateMargin(false, restMargin, hiddenMargin);
        }
    };


    /**
     * Slides a view down from one own-height above into place in 200 ms; fillAfter keeps it at the
     * end position.
     */
    private TranslateAnimation createShowAnimation() {
        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        show.setDuration(200);
        show.setFillAfter(true);
        return show;
    }

    /**
     * Builds the countdown label in a reused builder. Under 60 it shows seconds; otherwise it
     * shows minutes rounded up. For example, 125 gives mod 5 and 2 whole minutes, so 3 minutes,
     * while 120 gives exactly 2.
     */
    private String formatCountdown(long time) {
        if (CommonUtil.isNull(timeBuilder))
            timeBuilder = new StringBuilder();
        timeBuilder.setLength(0);
        if (time < 60) {
            timeBuilder.append(time).append("秒");
        } else {
            long mod = time % 60;
            time /= 60;
            timeBuilder.append(mod > 0 ? time + 1 : time).append("分钟");
        }
        timeBuilder.append("后开抢红包");
        return timeBuilder.toString();
    }

    /**
     * Targets below 0 are applied as given; targets at or above 0 pin the layout at 0, so a drag
     * never moves it past its full-open spot. The scale follows the distance past restMargin: with
     * restMargin -270 px, a translation of -135 gives delta 135.
     */
    private void moveByDelta(float delta) {
        if (CommonUtil.isNull(moveLayout))
            return;
        currentTranslationY = startTranslationY + delta;
        if (currentTranslationY < 0) {
            setMargins(currentTranslationY);
        } else if (moveLayout.getTranslationY() < 0) {
            setMargins(0f);
        }
        float scaleDelta = moveLayout.getTranslationY() < restMargin ? 0f : (moveLayout.getTranslationY() - restMargin);
        setScale(scaleDelta);
    }

    /**
     * Animates moveLayout back to hiddenMargin from wherever it is. Because the first call sets
     * isReturnScheduled, whichever release callback arrives first decides whether the envelope
     * plays (is5mBtnClk).
     */
    private void autoReturn(boolean is5mBtnClk) {
        if (CommonUtil.isNull(moveLayout))
            return;
        if (isReturnScheduled || isAnimating) {
            return;
        }
        isReturnScheduled = true;
        animateMargin(is5mBtnClk, moveLayout.getTranslationY(), hiddenMargin);
    }

    /**
     * Float animation toward hiddenMargin that also rescales scaleLayout each frame. On the frame
     * that reaches hiddenMargin, it shows the top layout again, clears isAnimating and, when ani1
     * is set, starts the envelope sequence.
     */
    private void animateMargin(boolean ani1, float... values) {
        ValueAnimator animator = createMarginAnimator();
        animator.setFloatValues(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setMargins(value);
                float delt = value < restMargin ? 0f : (value - restMargin);
                setScale(delt);
                if (value <= hiddenMargin) {
                    if (!CommonUtil.isNull(topLayout)) {
                        topLayout.setVisibility(VISIBLE);
                    }
                    showTopLayout();
                    isAnimating = false;
                    if (ani1) {
                        showEnvelopeAnimation();
                    }
                }
            }
        });
        animator.start();

    }

    /**
     * Integer animation from hidden to rest, used after a top tap. Once it reaches restMargin, it
     * clears isAnimating and posts autoScrollTask 2000 ms later to tuck the header away again.
     */
    private void animateMarginToRest(int... values) {
        ValueAnimator animator = createMarginAnimator();
        animator.setIntValues(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setMargins(value);
                if (value >= restMargin) {
                    isAnimating = false;
                    if (!CommonUtil.isNull(autoHideHandler) && !CommonUtil.isNull(autoScrollTask)) {
                        autoHideHandler.postDelayed(autoScrollTask, 2000);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * True only when the foreground task's top activity is RedPacketActivity. A null service, an
     * empty task list or any other exception gives false, so the screen then opens.
     */
    private boolean isRedPacketActivityOnTop(Context context) {
        if (CommonUtil.isNull(context))
            return false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (CommonUtil.isNull(am))
                return false;
            // get(0) throws on an empty list, and the catch turns that into false.
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            return TextUtils.equals(info.topActivity.getClassName(), RedPacketActivity.class.getName());
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Cancels the previous animator before replacing it, so at most one margin animation drives
     * moveLayout; callers set the values afterwards, and the duration is 500 ms.
     */
    private ValueAnimator createMarginAnimator(int... values) {
        if (!CommonUtil.isNull(marginAnimator)) {
            marginAnimator.cancel();
        }
        marginAnimator = ValueAnimator.ofInt(values);
        marginAnimator.setDuration(500);
        return marginAnimator;
    }

    /**
     * Mirror of createShowAnimation: slides up by the view's own height over the given duration
     * and stays there.
     */
    private TranslateAnimation createHideAnimation(long duration) {
        TranslateAnimation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hide.setDuration(duration);
        hide.setFillAfter(true);
        return hide;
    }

    /**
     * The margin is applied as translationY on moveLayout, not as a layout margin.
     */
    private void setMargins(float top) {
        if (CommonUtil.isNull(moveLayout))
            return;
        moveLayout.setTranslationY(top);
    }


    /**
     * The scale rises linearly from 1 at restMargin to scaleFactor at 0, since the ratio works out
     * to 1 + (scaleFactor - 1) * delt / scaleDistance. With scaleDistance 270 px, a delt of 135
     * gives 1.25 and a delt of 270 gives 1.5.
     */
    private void setScale(float delt) {
        if (CommonUtil.isNull(scaleLayout))
            return;
        if (scaleViewHeight == 0 || scaleViewWidth == 0)
            return;
        float transH = heightDelta * delt;
        float transW = widthDelta * delt;
        float percent = transH / scaleDistance;
        float percentW = transW / scaleDistance;
        float scaledH = scaleViewHeight + percent;
        float scaledW = scaleViewWidth + percentW;
        scaleLayout.setScaleX(scaledH / scaleViewHeight);
        scaleLayout.setScaleY(scaledW / scaleViewWidth);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * A release sends the header back without the envelope and resets drag tracking.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        autoReturn(false);
        isDragStarted = false;
    }

    /**
     * Drags move the header only in PullDownToRefresh and are ignored while Refreshing; the ending
     * states return the header with the envelope enabled.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case RefreshReleased:
            case PullDownCanceled:
                isPullingDown = false;
                autoReturn(true);
                isDragStarted = false;
                break;
            case PullDownToRefresh:
                isPullingDown = true;
                break;
            case Refreshing:
                isRefreshing = true;
                break;
            case RefreshFinish:
                isRefreshing = false;
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // A zero offset with no tap animation running means the layout is back at rest, so
        // tracking resets and the header returns.
        if (percent == 0 && offset == 0 && !isAnimating) {
            isDragStarted = false;
            autoReturn(false);
        }
        // Only a finger drag in the pull-down state moves the header. The 1.3 factor makes it
        // travel further than the finger: an offset of 100 from -510 puts the target at -380.
        if (isDragging && !isRefreshing && !isAnimating && isPullingDown) {
            if (!isDragStarted) {
                prepareDrag();
                isDragStarted = true;
            }
            isReturnScheduled = false;
            moveByDelta(offset * 1.3F);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public View getView() {
        return this;
        //真实的视图就是自己，不能返回null
    }

    @Override
    public void setPrimaryColors(int... colors) {
        //颜色改变的时候回调
    }

    /**
     * A null status stops the countdown but keeps the old status. isEnd or todayIsEnd shows the
     * end layout instead of the top image. The countdown runs only when isEnd is true and
     * todayIsEnd is false, on a fresh scheduler so no earlier one keeps ticking.
     */
    public void updateStatus(RedEnvelopesStatus status) {
        if (CommonUtil.isNull(status)) {
            shutdownScheduler();
            return;
        }
        this.status = status;
        if (status != null && (status.isEnd() || status.todayIsEnd())) {
            if (!CommonUtil.isNull(endLayout)) {
                endLayout.setVisibility(VISIBLE);
            }
            if (!CommonUtil.isNull(topImage)) {
                topImage.setVisibility(GONE);
            }
            if (status.todayIsEnd()) {
                if (!CommonUtil.isNull(countdownText)) {
                    countdownText.setVisibility(GONE);
                }
            } else {
                if (!CommonUtil.isNull(countdownText)) {
                    countdownText.setVisibility(VISIBLE);
                }
                shutdownScheduler();
                lastTickTime = SystemClock.elapsedRealtime();
                scheduler = Executors.newScheduledThreadPool(1);
                // Ticks at once and then every second on a background thread, handing each tick to
                // countdownHandler on the main thread.
                scheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // A gap over 1015 ms means ticks were delayed, so the whole missed seconds
                        // are subtracted first: 5300 ms removes 5 before the handler subtracts its
                        // own 1.
                        long subTime = SystemClock.elapsedRealtime() - lastTickTime;
                        if (subTime > 1015) {
                            CatHeaderView.this.status.setCoolingTime(CatHeaderView.this.status.getCoolingTime() - subTime / 1000);
                            if (CatHeaderView.this.status.getCoolingTime() <= 0) {
                                // When this catch-up reaches zero, the presenter is asked for a
                                // new status and the countdown stops, both from this background
                                // thread.
                                getPresenter().ensureLoadHintManager();
                                shutdownScheduler();
                                return;
                            }
                        }
                        lastTickTime = SystemClock.elapsedRealtime();
                        try {
                            // Dropping an unhandled tick first keeps a backlog from counting down
                            // several seconds at once.
                            countdownHandler.removeMessages(countdownMsgWhat);
                            countdownHandler.sendEmptyMessage(countdownMsgWhat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        } else {
            if (!CommonUtil.isNull(endLayout)) {
                endLayout.setVisibility(GONE);
            }
            if (!CommonUtil.isNull(topImage)) {
                topImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Can be called repeatedly: a null or already stopped scheduler is skipped. shutdownNow
     * interrupts a running tick, and the field is set to null.
     */
    private void shutdownScheduler() {
        try {
            if (!CommonUtil.isNull(scheduler)) {
                if (!scheduler.isShutdown()) {
                    scheduler.shutdownNow();
                }
                scheduler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both handlers' queues and drops autoHideHandler and autoScrollTask so the null checks
     * skip any later posting. It stops the scheduler before the base teardown.
     */
    @Override
    public void destroy() {
        if (!CommonUtil.isNull(autoHideHandler)) {
            autoHideHandler.removeCallbacksAndMessages(null);
            autoHideHandler = null;
        }
        if (!CommonUtil.isNull(countdownHandler)) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (!CommonUtil.isNull(autoScrollTask)) {
            autoScrollTask = null;
        }
        shutdownScheduler();
        super.destroy();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void initView() {
        // Finds the views and loads the envelope Lottie file with its image folder, so endAnimView
        // is ready before it is first played.
        inflater.inflate(R.layout.view_walk_cat_header, this);
        moveImage = (SimpleDraweeView) findView(R.id.iv_move);
        topImage = (SimpleDraweeView) findView(R.id.iv_top);
        moveLayout = (RelativeLayout) findView(R.id.ll_move);
        countdownText = (TextView) findView(R.id.tv_time);
        endLayout = (LinearLayout) findView(R.id.ll_end);
        topLayout = (RelativeLayout) findView(R.id.rl_top);
        scaleLayout = (RelativeLayout) findView(R.id.rl_layout);
        endAnimView = (LottieAnimationView) findView(R.id.iv_red_end);
        coolingImage = (SimpleDraweeView) findView(R.id.iv_cooling);
        if (!CommonUtil.isNull(endAnimView)) {
            endAnimView.enableMergePathsForKitKatAndAbove(true);
            endAnimView.setImageAssetsFolder("envelopes/images");
            endAnimView.setAnimation("envelopes/hongbaobaozha.json");
        }
        loadImages();
    }

    @Override
    protected void initData() {
        // dp values become pixels here: at 3 px per dp, hiddenMargin is -510, restMargin is -270
        // and scaleDistance is 270.
        hiddenMargin = -DensityUtils.dp2px(170);
        restMargin = -DensityUtils.dp2px(90);
        scaleDistance = (0 - restMargin);
        autoHideHandler = new Handler(Looper.getMainLooper());
        // Each tick subtracts one second and redraws. The countdown stops when the view or status
        // is gone or isEnd turns false, and at zero it asks the presenter for a new status.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == countdownMsgWhat) {
                    if (CommonUtil.isNull(countdownText) || CommonUtil.isNull(status) || !status.isEnd()) {
                        shutdownScheduler();
                        return;
                    }
                    status.setCoolingTime(status.getCoolingTime() - 1);
                    if (!CommonUtil.isNull(countdownText)) {
                        if (status.getCoolingTime() > 0) {
                            countdownText.setText(formatCountdown(status.getCoolingTime()));
                        } else {
                            getPresenter().ensureLoadHintManager();
                            shutdownScheduler();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // moveLayout must already exist from initView, since it is used here without a null check;
        // the header starts parked off screen and a status is requested.
        moveLayout.setTranslationY(hiddenMargin);
        getRerStatus();
    }

    public void getRerStatus() {
        getPresenter().ensureLoadHintManager();
    }

    @Override
    protected void initListener() {
        // Tapping the top layout hides it, drops the header to the rest position and lets
        // autoScrollTask tuck it away after 2000 ms; the tap is ignored during an animation or a
        // pull.
        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (isAnimating || isPullingDown)
                    return;
                isAnimating = true;

                if (!CommonUtil.isNull(status) && !status.isEnd() && !status.todayIsEnd()) {
                    EventTracker.reportActivity("mop_10215", "", "click");
                }
                if (!CommonUtil.isNull(autoHideHandler) && !CommonUtil.isNull(autoScrollTask)) {
                    autoHideHandler.removeCallbacks(autoScrollTask);
                }
                hideTopThenRestore();
            }
        });

        // Tapping the countdown image sends the header straight back to hiddenMargin with the
        // envelope, and isMoveClicked lets the envelope play without a full pull.
        moveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (isAnimating || isPullingDown)
                    return;
                isMoveClicked = true;
                isAnimating = true;
                if (!CommonUtil.isNull(autoHideHandler) && !CommonUtil.isNull(autoScrollTask)) {
                    autoHideHandler.removeCallbacks(autoScrollTask);
                }
                animateMargin(true, moveLayout.getTranslationY(), hiddenMargin);
            }
        });

    }

    /**
     * Slides the top layout up and marks it GONE when done; animateMargin later makes it VISIBLE
     * and slides it back.
     */
    public void hideTopWithAnimation() {
        if (CommonUtil.isNull(topLayout)) {
            return;
        }
        TranslateAnimation hide = createHideAnimation(200);
        hide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (CommonUtil.isNull(topLayout)) return;
                topLayout.setVisibility(GONE);
            }
        });
        topLayout.startAnimation(hide);
    }

    /**
     * The same slide-up, but chained: the rest animation starts only after the top layout is gone,
     * so the two never overlap.
     */
    private void hideTopThenRestore() {
        if (CommonUtil.isNull(topLayout)) {
            return;
        }
        TranslateAnimation hide = createHideAnimation(200);
        hide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!CommonUtil.isNull(topLayout)) {
                    topLayout.setVisibility(GONE);
                }
                animateMarginToRest(hiddenMargin, restMargin);
            }
        });
        topLayout.startAnimation(hide);
    }

    private void showTopLayout() {
        if (CommonUtil.isNull(topLayout)) return;
        TranslateAnimation show = createShowAnimation();
        topLayout.startAnimation(show);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The base and target sizes are recomputed only when both width and height change. They come
     * from scaleLayout's layout params, so they are its declared sizes, not measured ones.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && h != oldh) {
            RelativeLayout.LayoutParams lp = CommonUtil.isNull(scaleLayout) ? null : (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
            if (!CommonUtil.isNull(lp)) {
                scaleViewHeight = lp.height;
                scaleViewWidth = lp.width;
            }
            scaledHeight = scaleViewHeight * scaleFactor;
            scaledWidth = scaleViewWidth * scaleFactor;
            heightDelta = scaledHeight - scaleViewHeight;
            widthDelta = scaledWidth - scaleViewWidth;
        }
    }

    /**
     * Plays the envelope only when a status is known and the header was either pulled to at least
     * translation 0 or opened by the image tap; without endAnimView it goes straight to the config
     * check.
     */
    private void showEnvelopeAnimation() {
        if (CommonUtil.isNull(status))
            return;
        if (currentTranslationY < 0 && isMoveClicked == false) {
            return;
        }
        if (CommonUtil.isNull(endAnimView)) {
            loadAppConfigAndCheck();
            return;
        }

        if (CommonUtil.isNull(isEnvelopeAnimating))
            return;
        endAnimView.setVisibility(VISIBLE);
        isEnvelopeAnimating = true;
        endAnimView.playAnimation();
        // Old listeners are cleared so that only the current run's end triggers the config check.
        endAnimView.removeAllAnimatorListeners();
        endAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isEnvelopeAnimating = false;
                loadAppConfigAndCheck();
            }
        });
    }

    /**
     * Waits for the app config once, then unregisters. Unless config.isHomeOpen() is false, it
     * runs onHeaderClick, hides the envelope and clears isMoveClicked; a null config goes ahead as
     * if open.
     */
    private void loadAppConfigAndCheck() {
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig config) {
                super.onConfig(config);
                unregisterSelf();
                boolean isRedClosed = !CommonUtil.isNull(config) && !config.isHomeOpen();
                if (isRedClosed)
                    return;
                onHeaderClick();

                if (!CommonUtil.isNull(endAnimView)) {
                    endAnimView.setVisibility(GONE);
                }
                isMoveClicked = false;
            }
        });

    }

}
