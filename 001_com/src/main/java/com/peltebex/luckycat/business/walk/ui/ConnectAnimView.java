/*
 * Shows a step card that switches between a compact layout and a connecting layout, driven by band
 * connection events. onConnectEvent and the onResume and onPause hooks decide when
 * startConnectAnim and stopConnectAnim run. Those methods move the band icon, step number and
 * reward text onto stub views, using offsets measured once in onLayout, and they defer themselves
 * by polling until that measurement exists. Band animation callbacks swap between the connecting
 * row, whose dots a main-thread timer cycles, and the connection-state label. A generation counter
 * and a minimum display time stop a late collapse from undoing a newer connect animation.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.widget.simplifyspan.SimplifySpanBuild;
import com.melrivik.core.common.widget.simplifyspan.unit.SpecialTextUnit;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.presenter.ConnectAnimPresenter;
import com.peltebex.luckycat.common.util.IntentNavigator;

import com.gx.easttv.core_framework.utils.text.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@RequiresPresenter(ConnectAnimPresenter.class)
public class ConnectAnimView extends FrameLayoutWrapper<ConnectAnimPresenter> {
    private TextView connectingDot;
    private ImageView bandIcon, bandIconStub;
    private TextView stepNumText, stepStubText, rewardText, rewardStubText, connectingText, bindStateText;

    /**
     * Vectors from each moving view's pivot point to its stub's pivot point, in parent
     * coordinates. They stay 0 until the first layout with a non-zero size fills them.
     */
    private float bandOffsetX = 0, bandOffsetY = 0, stepOffsetX = 0, stepOffsetY = 0;
    private float rewardOffsetX = 0, rewardOffsetY = 0;
    /**
     * Set once, on the first layout with a non-zero size. Start and stop calls made before that
     * are deferred until it turns true.
     */
    private AtomicBoolean laidOut = new AtomicBoolean(false);
    private RelativeLayout connectingLayout;
    private int expandDuration = 500, collapseDuration = 500;
    /**
     * animating is true from startConnectAnim until the delayed collapse runs or an event clears
     * it. forceDisconnected makes every state refresh show unconnected.
     */
    private boolean connected = false, animating = false, forceDisconnected = false;
    /**
     * The last event was 20007 (a connection is being made)
     */
    private boolean connecting = false;
    private Handler handler;
    /**
     * Minimum time in ms that the expanded connecting animation stays up before a stop may
     * collapse it.
     */
    private static final long minDisplayDuration = 2000L;
    /**
     * elapsedRealtime of the last startConnectAnim. 0 means no start has happened yet, so a stop
     * then collapses without delay.
     */
    private long lastConnectTime = 0;
    /**
     * Incremented by every startConnectAnim. A pending collapse compares it with the value it
     * captured and does nothing if the value has changed.
     */
    private int connectAnimGeneration = 0;


    public ConnectAnimView(Context context) {
        this(context, null);
    }

    public ConnectAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The main-looper handler runs the dot timer on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public ConnectAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = new Handler(Looper.getMainLooper());
    }

    // Waits until the offsets have been measured in onLayout before running the animation
    private void runWhenLaidOut(boolean startAnim) {
        // Polls every 100 ms. Each run either reposts itself or, once laidOut is true, performs
        // the start or stop a single time and stops polling. Each deferred call gets its own
        // poller.
        try {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (laidOut.get()) {
                        if (startAnim) {
                            startConnectAnim();
                        } else {
                            stopConnectAnim();
                        }
                        removeCallbacks(this);
                        return;
                    }

                    postDelayed(this, 100);
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    /**
     * With shrink true, the reward text scales to 0.6, slides by the reward offset onto its stub
     * and fades out; with false, the same values run backwards. A new AnimatorSet is built on each
     * call and not kept, so it cannot be cancelled later.
     */
    private void animateReward(boolean shrink) {
        if (ObjectUtils.isNull(rewardText)) {
            return;
        }

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator anim1 = shrink ? ObjectAnimator.ofFloat(rewardText, "scaleX", 1f, 0.6f) : ObjectAnimator.ofFloat(rewardText, "scaleX", 0.6f, 1);
        ObjectAnimator anim2 = shrink ? ObjectAnimator.ofFloat(rewardText, "scaleY", 1f, 0.6f) : ObjectAnimator.ofFloat(rewardText, "scaleY", 0.6f, 1);
        ObjectAnimator anim3 = shrink ? ObjectAnimator.ofFloat(rewardText, "translationX", 0f, rewardOffsetX) : ObjectAnimator.ofFloat(rewardText, "translationX", rewardOffsetX, 0f);
        ObjectAnimator anim4 = shrink ? ObjectAnimator.ofFloat(rewardText, "translationY", 0f, rewardOffsetY) : ObjectAnimator.ofFloat(rewardText, "translationY", rewardOffsetY, 0f);
        ObjectAnimator anim5 = shrink ? ObjectAnimator.ofFloat(rewardText, "alpha", 1f, 0) : ObjectAnimator.ofFloat(rewardText, "alpha", 0, 1);

        set.setDuration(shrink ? expandDuration : collapseDuration);
        set.playTogether(anim1, anim2, anim3, anim4, anim5);
        set.start();

    }

    /**
     * Same motion as the reward text but without the fade: the step number scales to 0.6 and moves
     * onto its stub, or moves back.
     */
    private void animateStepNum(boolean shrink) {
        if (ObjectUtils.isNull(stepNumText)) {
            return;
        }

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator anim1 = shrink ? ObjectAnimator.ofFloat(stepNumText, "scaleX", 1f, 0.6f) : ObjectAnimator.ofFloat(stepNumText, "scaleX", 0.6f, 1);
        ObjectAnimator anim2 = shrink ? ObjectAnimator.ofFloat(stepNumText, "scaleY", 1f, 0.6f) : ObjectAnimator.ofFloat(stepNumText, "scaleY", 0.6f, 1);
        ObjectAnimator anim3 = shrink ? ObjectAnimator.ofFloat(stepNumText, "translationX", 0f, stepOffsetX) : ObjectAnimator.ofFloat(stepNumText, "translationX", stepOffsetX, 0f);
        ObjectAnimator anim4 = shrink ? ObjectAnimator.ofFloat(stepNumText, "translationY", 0f, stepOffsetY) : ObjectAnimator.ofFloat(stepNumText, "translationY", stepOffsetY, 0f);

        set.setDuration(shrink ? expandDuration : collapseDuration);
        set.playTogether(anim1, anim2, anim3, anim4);
        set.start();

    }

    /**
     * With shrink true, the band icon grows to 4x while moving onto its stub; with false, it
     * returns to scale 1 and translation 0. The bound image is set first, and setStateTextAndBg
     * picks the final image when the collapse ends. Only this set has listeners, so the band
     * animation alone drives the visibility changes.
     */
    private void animateBand(boolean shrink) {
        if (ObjectUtils.isNull(bandIcon)) {
            return;
        }
        bandIcon.setImageResource(R.drawable.ic_bind_big);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = shrink ? ObjectAnimator.ofFloat(bandIcon, "scaleX", 1f, 4.0f) : ObjectAnimator.ofFloat(bandIcon, "scaleX", 4.0f, 1f);
        ObjectAnimator anim2 = shrink ? ObjectAnimator.ofFloat(bandIcon, "scaleY", 1f, 4.0f) : ObjectAnimator.ofFloat(bandIcon, "scaleY", 4.0f, 1f);
        ObjectAnimator anim3 = shrink ? ObjectAnimator.ofFloat(bandIcon, "translationX", 0f, bandOffsetX) : ObjectAnimator.ofFloat(bandIcon, "translationX", bandOffsetX, 0);
        ObjectAnimator anim4 = shrink ? ObjectAnimator.ofFloat(bandIcon, "translationY", 0f, bandOffsetY) : ObjectAnimator.ofFloat(bandIcon, "translationY", bandOffsetY, 0);

        set.setDuration(shrink ? expandDuration : collapseDuration);
        set.playTogether(anim1, anim2, anim3, anim4);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                onBandAnimationStart(shrink);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onBandAnimationEnd(shrink);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();

    }

    private int dotCount = 0;

    /**
     * Removing before posting keeps at most one dot chain queued. That works because
     * getTimerRunnable always returns the same instance. Stopping resets dotCount, so the next
     * start shows one dot first.
     */
    private void setTimerRunning(boolean shouldRun) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(getTimerRunnable());
        if (shouldRun) {
            handler.post(getTimerRunnable());
        } else {
            dotCount = 0;
        }
    }

    /**
     * After the expand (shrink true), the connecting row shows and the label hides. After the
     * collapse, the reverse happens and the label is refreshed from connected, which an event may
     * have changed in the meantime.
     */
    private void onBandAnimationEnd(boolean shrink) {
        setStateVisible(!shrink);
        setConnectingVisible(shrink);
        if (!shrink) {
            setStateTextAndBg(connected);
        }
    }

    /**
     * Both rows are hidden while the band moves.
     */
    private void onBandAnimationStart(boolean shrink) {
        setConnectingVisible(false);
        setStateVisible(false);
    }

    private Runnable timerRunnable;

    /**
     * Builds one shared runnable on first use. Each tick moves dotCount through 1..4 and shows
     * one, two or three dots or a blank; from 4, 4 % 4 = 0 and the increment gives 1 again. It
     * reschedules itself every 400 ms until it is removed or the dot view is missing.
     */
    private Runnable getTimerRunnable() {
        if (ObjectUtils.isNull(timerRunnable)) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (connectingDot == null) {
                        handler.removeCallbacks(this);
                        return;
                    }

                    dotCount %= 4;
                    dotCount++;

                    if (dotCount == 1) {
                        connectingDot.setText(".");
                    } else if (dotCount == 2) {
                        connectingDot.setText("..");
                    } else if (dotCount == 3) {
                        connectingDot.setText("...");
                    } else {
                        connectingDot.setText(" ");
                    }

                    handler.postDelayed(this, 400);
                }
            };
        }
        return timerRunnable;
    }

    /**
     * Showing the row starts the dot timer, but hiding it does not stop the timer. Stopping is
     * left to setTimerRunning(false) in the collapse, reset and detach.
     */
    private void setConnectingVisible(boolean visible) {
        if (ObjectUtils.isNull(connectingLayout)) {
            return;
        }

        if (visible) {
            setTimerRunning(true);
        }
        connectingLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * forceDisconnected overrides the argument, so while it is set, the label text, colours,
     * background and band image all show the unconnected look.
     */
    private void setStateTextAndBg(boolean connected) {
        if (ObjectUtils.isNull(bindStateText) || ObjectUtils.isNull(bandIcon)) {
            return;
        }
        if (forceDisconnected) {
            connected = false;
        }
        bindStateText.setBackgroundResource(connected ? R.drawable.shape_rectangle_connect : R.drawable.shape_rectangle_unconnect);
        bindStateText.setText(connected ? "已连接" : "未连接");
        bindStateText.setTextColor(Color.parseColor(connected ? "#08d9d7" : "#bbbdce"));
        bandIcon.setImageResource(connected ? R.drawable.ic_bind_big : R.drawable.ic_band_unbind);
    }

    private void setStateVisible(boolean visible) {
        if (ObjectUtils.isNull(bindStateText)) {
            return;
        }
        bindStateText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Login is checked first: with no logged-in user, the view is forced to unconnected and the
     * event is ignored, including its connecting flag. Event 20006 marks connected and either
     * collapses a running animation or updates the label directly. 20007 starts the animation if
     * it is not running. Any other code collapses and shows unconnected.
     */
    public void onConnectEvent(Integer event, String message) {
        forceDisconnected = !UserManager.getInstance().isLoggedIn();
        if (forceDisconnected) {
            setForceDisconnect(true);
            return;
        }


        connecting = event == 20007;
        if (event == 20006) {
            connected = true;
            if (animating) {
                stopConnectAnim();
            } else {
                setStateTextAndBg(true);
            }
        } else if (event == 20007) {
            if (!animating) {
                startConnectAnim();
            }
        } else {
            if (animating) {
                stopConnectAnim();
            }
            // animating is cleared at once even though the collapse is delayed. A 20007 that
            // follows then starts a new animation, and that start's generation increment voids the
            // pending collapse.
            animating = false;
            connected = false;
            setStateTextAndBg(false);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the dot chain so no runnable keeps posting to the main handler after detach.
        setTimerRunning(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Offsets are measured only once; later layouts keep the first values.
        if (laidOut.get()) {
            return;
        }

        if (getHeight() == 0 || getWidth() == 0) {
            return;
        }

        laidOut.set(true);

        // The offset is the stub's pivot in parent coordinates minus the moving view's pivot.
        // Example: the band at x 100 with pivot 20 and the stub at x 300 with pivot 10 give 310 -
        // 120 = 190 px of translation.
        bandOffsetX = bandIconStub.getPivotX() + bandIconStub.getX() - (bandIcon.getX() + bandIcon.getPivotX());
        bandOffsetY = bandIconStub.getPivotY() + bandIconStub.getY() - (bandIcon.getY() + bandIcon.getPivotY());

        stepOffsetX = stepStubText.getPivotX() + stepStubText.getX() - (stepNumText.getX() + stepNumText.getPivotX());
        stepOffsetY = stepStubText.getPivotY() + stepStubText.getY() - (stepNumText.getY() + stepNumText.getPivotY());

        rewardOffsetX = rewardStubText.getPivotX() + rewardStubText.getX() - (rewardText.getX() + rewardText.getPivotX());
        rewardOffsetY = rewardStubText.getPivotY() + rewardStubText.getY() - (rewardText.getY() + rewardText.getPivotY());
    }

    @Override
    protected void initViews() {
        layoutInflater.inflate(R.layout.view_connect_anim, this);
        bandIcon = findViewById(R.id.iv_band);
        bandIconStub = findViewById(R.id.iv_band_stub);

        stepNumText = findViewById(R.id.tv_step_num);
        stepStubText = findViewById(R.id.tv_step_stub);

        rewardText = findViewById(R.id.tv_step_reward);
        rewardStubText = findViewById(R.id.tv_step_reward_stub);

        connectingText = findViewById(R.id.tv_connecting);

        connectingLayout = findViewById(R.id.rl_connecting);
        connectingDot = findViewById(R.id.tv_connecting_dot);
        bindStateText = findViewById(R.id.tv_bind_state);

        // Users who are not logged in are sent to login. Otherwise the click is reported and the
        // BLE manager is called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if (!UserManager.getInstance().isLoggedIn()) {
                    IntentNavigator.openLoginDefault(getContext());
                    return;
                }

                EventTracker.reportActivity("mop_10204", "", "click");
                BleStepManager.getInstance().isBleEnabled();
            }
        });

        setStateTextAndBg(connected);
    }


    @Override
    public void onResume() {
        play();
    }

    @Override
    public void onPause() {
        reset();
    }

    /**
     * The page is paused: a running connecting animation ends and the dots stop.
     */
    public void reset() {
        // The collapse still respects the minimum display time, while the dots stop at once.
        if (animating) {
            stopConnectAnim();
        }
        setTimerRunning(false);
    }

    /**
     * The page is back: a connection still being made animates again, otherwise the state label
     * shows the last known state.
     */
    public void play() {
        // A running animation is left alone. Otherwise, a connection still in progress restarts
        // the expand unless the view is forced disconnected, and any other state just refreshes
        // the label.
        if (animating) {
            return;
        }
        if (connecting && !forceDisconnected) {
            startConnectAnim();
        } else {
            setStateTextAndBg(connected);
        }
    }

    /**
     * Only stores the flag. The UI shows it at the next play, the next collapse end or
     * setStateTextAndBg call.
     */
    public void setConnectState(boolean connected) {
        this.connected = connected;
    }

    /**
     * onConnectEvent calls this with true when no user is logged in. It stops any animation and
     * shows unconnected. If a user is logged in and the reward text equals that exact fixed
     * string, the text is replaced with another fixed string.
     */
    public void setForceDisconnect(boolean forceDisconnected) {
        this.forceDisconnected = forceDisconnected;

        if (animating) {
            stopConnectAnim();
        }
        animating = false;
        connected = false;
        setStateTextAndBg(false);

        if (ObjectUtils.isNull(rewardText)) {
            return;
        }

        if (UserManager.getInstance().isLoggedIn() && StringUtils.equals("请先登录哦~", rewardText.getText().toString())) {
            setRewardText("继续努力");
        }
    }

    public void setRewardText(String text) {
        // Text that ObjectUtils treats as empty is ignored, and the previous reward text stays.
        if (ObjectUtils.isNull(rewardText) || ObjectUtils.isEmpty(text)) {
            return;
        }
        rewardText.setText(text);
    }

    public void setStepCount(String step) {
        if (stepNumText == null) {
            return;
        }
        stepNumText.setText(step);
    }

    /**
     * Builds a spanned text: the number in bold at size 42, then the step unit string at size 13,
     * both in the same dark colour. setStepCount sets plain text instead.
     */
    public void setStepText(int step) {
        if (ObjectUtils.isNull(stepNumText)) {
            return;
        }
        SimplifySpanBuild spanBuild = new SimplifySpanBuild();
        spanBuild.append(new SpecialTextUnit(String.valueOf(step)).setTextSize(42f).setTextColor(Color.parseColor("#333333")).setTextStyle(Typeface.BOLD));
        spanBuild.append(new SpecialTextUnit(getContext().getString(R.string.walk_step)).setTextSize(13f).setTextColor(Color.parseColor("#333333")));
        stepNumText.setText(spanBuild.build());
    }


    /**
     * Before the first measured layout, this only schedules a retry, so animating stays false
     * until the start really runs. Each real start records its time for the minimum display check
     * and increments the generation.
     */
    public void startConnectAnim() {
        if (!laidOut.get()) {
            runWhenLaidOut(true);
            return;
        }
        lastConnectTime = SystemClock.elapsedRealtime();
        connectAnimGeneration++;

        animating = true;
        animateBand(true);
        animateStepNum(true);
        animateReward(true);
    }

    public void stopConnectAnim() {
        if (!laidOut.get()) {
            runWhenLaidOut(false);
            return;
        }
        // Keep the connecting state visible for at least minDisplayDuration
        long delay1 = 0l;
        // Example: a start 500 ms ago gives a delay of 2000 - 500 = 1500. A start 2500 ms ago, or
        // no start at all, gives 0.
        if (lastConnectTime != 0 && SystemClock.elapsedRealtime() - lastConnectTime < minDisplayDuration) {
            delay1 = minDisplayDuration - (SystemClock.elapsedRealtime() - lastConnectTime);
        }
        long delay = delay1 <= minDisplayDuration ? delay1 : minDisplayDuration;
        // Captured so that the runnable can tell whether a newer start has happened.
        final int generation = connectAnimGeneration;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A start made after this stop was scheduled now owns the view, and collapsing
                // would undo it.
                if (generation != connectAnimGeneration) {
                    return;
                }
                setTimerRunning(false);
                animateBand(false);
                animateStepNum(false);
                animateReward(false);
                animating = false;
            }
        }, delay);

    }

}
