/*
 * Keeps one process-wide floating countdown view and moves it between activities. attach builds
 * the view once from the application context, remembers the activity weakly and loads the timer
 * config, and detach hides it and drops the activity. startTimer runs the view's progress
 * animation with this object as the animator listener. When the animation ends, the view reports a
 * group number, which is settled on the server. That may open the reward dialog and always reloads
 * the config to decide whether the view stays visible. Two atomic flags pair attach with detach
 * and allow only one countdown at a time.
 */
package com.peltebex.luckycat.business.floattimer;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.floattimer.api.FloatTimerApiSecondary;
import com.peltebex.luckycat.business.floattimer.ui.FloatTimerView;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 悬浮计时控制器（单例）
 * <p>
 * 通过 {@link #attach(Activity)} 附加浮标，
 * 在需要移除时通过 {@link #detach(Activity)} 移除浮标。
 * 点击浮标跳转时长赚金币页面。
 */
public class FloatTimerController implements Animator.AnimatorListener {

    /**
     * Created lazily under the class lock in getInstance; every caller shares the fields below
     * through it.
     */
    private static FloatTimerController instance;

    /**
     * Held weakly so the controller does not keep a finished activity alive. Each attach replaces
     * it and detach clears it, so async callbacks read null afterwards and skip their UI work.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Built on the first attach and kept across detach/attach, so the same view and click listener
     * are reused for every activity.
     */
    private FloatTimerView timerView;
    /**
     * True from a successful attach until the matching detach; a second attach without a detach is
     * a no-op, even for a different activity.
     */
    private AtomicBoolean attached = new AtomicBoolean(false);

    /**
     * True while a countdown runs; startTimer sets it and stopTimer clears it, so overlapping
     * startTimer calls are dropped.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private FloatTimerController() {
    }

    public static FloatTimerController getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (FloatTimerController.class) {
            if (instance == null) {
                instance = new FloatTimerController();
            }
        }
        return instance;
    }


    /**
     * 提交本组计时并获取结算，翻倍时展示奖励弹框，随后刷新悬浮计时视图
     */
    private void settleTimeCoin(int timeGroupNum) {
        // Logged-out users get no settlement request, but the view is still rebound as logged out.
        if (!UserManager.getInstance().isLoggedIn()) {
            refreshTimer(true, null);
            return;
        }
        // The controller's hashCode tags the request, and the group number reported by the view is
        // posted as group_num.
        FloatTimerApiSecondary.getInstance().fetchSettlement(hashCode(), timeGroupNum,
                new ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement>() {
                    @Override
                    public void onSuccess(TimeCoinSettlement timeCoinSettlement, ServerTimeCoinConfig serverTimeCoinConfig, Response response) {
                        // Only isDouble == 1 opens the reward dialog with the settled coins; any
                        // other value just refreshes the view.
                        if (timeCoinSettlement != null && timeCoinSettlement.getIsDouble() == 1) {
                            if (activityRef.get() != null) {
                                TimerRewardHelper2.showReward(activityRef.get(), timeCoinSettlement.getCoin());
                            }
                        }
                        // The settlement is passed on so the view can bind it together with the
                        // freshly loaded config, with the countdown forced.
                        refreshTimer(true, timeCoinSettlement);
                    }

                    @Override
                    public void onError(String s, String s1, Response response, Exception e) {
                        refreshTimer(true, null);
                    }
                });
    }

    /**
     * Reloads the config, then shows or hides the view on the stored activity once the listener
     * fires.
     */
    private void refreshTimer(boolean forcedCountdown, TimeCoinSettlement settlement) {
        loadTimerConfig(forcedCountdown, settlement, new ConfigLoadListener() {
            @Override
            public void onConfigLoaded(TimeCoinConfig config) {
                // Skips show/hide once the activity has been collected or cleared by detach.
                if (!CommonUtil.isNull(activityRef.get()) && !CommonUtil.isNull(timerView)) {
                    // A logged-in user sees the view hidden when the config failed to load or the
                    // daily count is used up, e.g. finishNum 5 of maxFinishNum 5 hides it, 4 of 5
                    // shows it. A logged-out user always gets a null config here but still sees
                    // the view, because the login check fails first.
                    if (UserManager.getInstance().isLoggedIn() && (config == null || config.getFinishNum() >= config.getMaxFinishNum())) {
                        timerView.hide(activityRef.get());
                    } else {
                        timerView.show(activityRef.get());
                    }
                }
            }
        });

    }

    /**
     * 加载时长赚金币配置并绑定到悬浮计时视图
     */
    private void loadTimerConfig(boolean forcedCountdown, TimeCoinSettlement settlement, ConfigLoadListener listener) {
        // Before the first attach there is no view to bind, and the listener is not called at all.
        if (timerView == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            // Binds the logged-out state with no config or settlement, then reports null to the
            // listener synchronously.
            timerView.bind(false, null, forcedCountdown, null);
            if (listener != null) {
                listener.onConfigLoaded(null);
            }
            return;
        }
        FloatTimerApiSecondary.getInstance().fetchConfig(hashCode(),
                new ResponseCallback<ServerTimeCoinConfig, TimeCoinConfig>() {
                    @Override
                    public void onSuccess(TimeCoinConfig timeCoinConfig, ServerTimeCoinConfig serverTimeCoinConfig, Response response) {
                        // Binds before notifying the listener, so the view already holds the new
                        // config when refreshTimer shows or hides it.
                        timerView.bind(true, timeCoinConfig, forcedCountdown, settlement);
                        if (listener != null) {
                            listener.onConfigLoaded(timeCoinConfig);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Response response, Exception e) {
                        // On failure the view keeps its previous binding and the listener gets
                        // null, which hides the view for a logged-in user.
                        if (listener != null) {
                            listener.onConfigLoaded(null);
                        }
                    }
                });
    }

    /**
     * 跳转时长赚金币页面，未登录时先登录
     */
    private void getSecondKeyName() {
        // Both checks are needed: activityRef is null before any attach, and its referent is null
        // after detach or collection.
        if (CommonUtil.isNull(activityRef)) {
            return;
        }
        if (CommonUtil.isNull(activityRef.get())) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            // A logged-out tap only starts a silent login and does not navigate; a later tap is
            // needed to open the page.
            LoginManager.getInstance().loginSilently(activityRef.get(), null);
            return;
        }
        // Navigation waits for SettingsCache to report a config. The listener removes itself on
        // its first callback, so each click opens the page at most once.
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {
            @Override
            public void onConfigChanged(SettingConfig settingConfig) {
                SettingsCache.getInstance().unregister(this);
                if (CommonUtil.isNull(settingConfig)) {
                    return;
                }
                // With no time-coin URL configured, the tap does nothing.
                if (CommonUtil.isEmpty(settingConfig.getTimeCoinUrl())) {
                    return;
                }
                IntentNavigator.openWebPageSimple(activityRef.get(), settingConfig.getTimeCoinUrl());
            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param countDownMillis 倒计时毫秒值
     * @param listener        倒计时结束监听
     */
    public void startTimer(long countDownMillis, final TimerFinishListener listener) {
        // A countdown can only start while the view is on screen.
        if (timerView == null || !timerView.isShowing()) {
            return;
        }
        // 开始倒计时
        if (running.compareAndSet(false, true)) {
            // 开始进度
            timerView.startProgress(this);
            // The delay runs on the view's handler. When it elapses, progress is stopped before
            // the caller's listener is told the countdown finished.
            timerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 停止进度
                    stopTimer();
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }, countDownMillis);
        }
    }

    /**
     * 关联 Activity 并刷新悬浮计时视图
     *
     * @param activity 关联 activity
     */
    public void attach(final Activity activity) {
        // An invalid activity is rejected before the flag changes, so a later valid attach still
        // succeeds.
        if (ContextUtils.isInvalid(activity)) {
            return;
        }
        // 确保未 attach 状态才执行附加代码
        if (!attached.compareAndSet(false, true)) {
            return;
        }

        if (timerView == null) {
            // The application context keeps the shared view independent of any one activity. The
            // debounced listener filters rapid repeated taps.
            timerView = new FloatTimerView(CommonUtils.getAppContext());
            timerView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    getSecondKeyName();
                }
            });
        }
        activityRef = new WeakReference<>(activity);
        // false: attaching does not force the countdown, unlike the refresh that follows a
        // settlement.
        refreshTimer(false, null);

    }

    /**
     * 停止计时进度
     */
    public void stopTimer() {
        // The compareAndSet makes stopProgress run once per started countdown, even when both the
        // delayed runnable and an outside caller stop it.
        if (timerView == null || !running.compareAndSet(true, false)) {
            return;
        }
        timerView.stopProgress();
    }

    /**
     * 隐藏悬浮计时视图并解除 Activity 关联
     *
     * @param activity 关联 activity
     */
    public void detach(final Activity activity) {
        // The attached flag is cleared only when the activity is valid and a view exists;
        // otherwise the controller stays attached.
        if (ContextUtils.isInvalid(activity) || timerView == null || !attached.compareAndSet(true, false)) {
            return;
        }
        // Hides using the activity passed in here, not the one stored at attach time.
        timerView.hide(activity);
        // Clearing the reference makes pending config and settlement callbacks skip their show,
        // hide and reward steps.
        activityRef.clear();
        // Posts the state request on detach; the success callback does nothing with the result.
        FloatTimerApiSecondary.getInstance().fetchStateAndMsg(hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {

            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ending the animation asks the view for collected progress. Each tick settles the
        // reported group, which in turn reloads the config.
        if (timerView == null) {
            return;
        }
        timerView.collectProgress(new TimerTickListener() {
            @Override
            public void onTick(int timeGroupNum, int finishNum) {
                settleTimeCoin(timeGroupNum);
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 计时结束回调接口
     */
    public interface TimerFinishListener {
        /**
         * Called once the countdown delay has elapsed and the progress has been stopped.
         */
        void onFinished();
    }
}
