/*
 * Keeps one floating timer view for the process and runs it through a cycle. attachTo waits for
 * the app config, show builds the view and binds it to an activity, and startTimer runs a progress
 * animation. When that animation ends, the coins it collected are settled with the server and the
 * view is refreshed. Two flags gate the cycle: shown tracks whether the view is bound to an
 * activity, and visible tracks whether the progress is running, so a repeated start, pause, show
 * or stop does nothing. The activity is held weakly and is cleared on stop.
 */
package com.peltebex.luckycat.business.floattimer;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.floattimer.api.FloatTimerApi;
import com.peltebex.luckycat.business.floattimer.ui.FloatTimerView;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Registered as the listener of the progress animation; only onAnimationEnd does any work.
 */
public class FloatTimerManager implements Animator.AnimatorListener {
    private static FloatTimerManager instance;
    private FloatTimerView floatView;
    private WeakReference<Activity> activityRef;
    /**
     * Set by show and cleared by stopTimer; compareAndSet makes a second call in the same state
     * return without work.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);
    /**
     * True while the progress animation runs; startTimer sets it and pauseTimer clears it.
     */
    private AtomicBoolean visible = new AtomicBoolean(false);

    private FloatTimerManager() {
    }

    /**
     * The whole check-and-create runs under the class lock, so two threads cannot build two
     * instances.
     */
    public static FloatTimerManager getInstance() {
        synchronized (FloatTimerManager.class) {
            if (instance == null) {
                instance = new FloatTimerManager();
            }

            return instance;
        }
    }

    public void attachTo(final Activity activity) {
        // The callback unregisters itself on its first config, so each attachTo call shows the
        // view at most once.
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                AppConfigCache.getInstance().unregister(this);
                // A null config still allows showing; only a non-null config with the home switch
                // closed stops it.
                boolean isNotAttachEnable = !ObjectUtils.isNull(appConfig) && !appConfig.isHomeOpen();

                if (isNotAttachEnable) {
                    return;
                }

                show(activity);
            }
        });
    }

    public void startTimer() {
        // Nothing starts until refreshTimer has shown the view.
        if (floatView == null || !floatView.isShowing()) {
            return;
        }

        if (visible.compareAndSet(false, true)) {
            floatView.startProgress(this);
        }
    }

    public void stopTimer(Activity activity) {
        // A null floatView means show never ran, so there is nothing to hide.
        if (ContextUtils.isActivityInvalid(activity) || floatView == null) {
            return;
        }

        if (shown.compareAndSet(true, false)) {
            floatView.hide(activity);
            pauseTimer();
            // After this, activityRef.get() returns null, so any late refreshTimer callback
            // returns without showing the view again.
            activityRef.clear();
            FloatTimerApi.getInstance().fetchStateAndMsg(hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                @Override
                public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {

                }
            });
        }
    }

    private void show(Activity activity) {
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }

        // Only the first show after a stop goes on; another attachTo while the view is shown is
        // ignored.
        if (shown.compareAndSet(false, true)) {
            if (floatView == null) {
                // Built with the application context, so one view is reused across activities and
                // only activityRef changes between shows.
                floatView = new FloatTimerView(CommonUtils.getAppContext());
                floatView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        onFloatClick();
                    }
                });
            }

            activityRef = new WeakReference<>(activity);
            // No withdraw notice and no settlement, since nothing has been claimed yet.
            refreshTimer(false, null);
        }
    }

    public void pauseTimer() {
        if (floatView == null) {
            return;
        }

        if (visible.compareAndSet(true, false)) {
            floatView.stopProgress();
        }
    }

    public void resumeTimer() {
        if (floatView == null) {
            return;
        }

        // Does not touch the visible flag, so the gate in startTimer and pauseTimer is unchanged.
        floatView.resetProgress();
    }

    private void onFloatClick() {
        // activityRef is null before the first show, and its referent is null after stop or after
        // the activity is collected.
        if (CommonUtil.isNull(activityRef) || CommonUtil.isNull(activityRef.get())) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            // A logged-out click starts a login on the stored activity with no callback and ends
            // here.
            LoginManager.getInstance().tryOneKeyLogin(activityRef.get(), (LoginManager.LoginCallback) null);
            return;
        }

        TopActivityTracker.getInstance().openTaskCenterTab();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (floatView == null) {
            return;
        }

        // collectProgress reports the coins earned this round, and they go to claimCoins for
        // settlement.
        floatView.collectProgress(new TimerTickListener() {

            @Override
            public void onTick(int coins, int millis) {
                claimCoins(coins);
            }
        });
    }

    private void claimCoins(int coins) {
        // Logged-out users get no settlement; the view is rebound in logged-out mode with the
        // withdraw flag set.
        if (!UserManager.getInstance().isLoggedIn()) {
            refreshTimer(true, null);
            return;
        }

        FloatTimerApi.getInstance()
                .fetchSettlement(hashCode(), coins, new ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement>() {
                    @Override
                    public void onSuccess(TimeCoinSettlement timeCoinSettlement, ServerTimeCoinConfig serverTimeCoinConfig, Response response) {
                        // The reward dialog opens only when the settlement has isDouble equal to 1
                        // and the activity is still alive. The view is refreshed either way, and
                        // the settlement is passed on so bind can use it.
                        if (timeCoinSettlement != null && timeCoinSettlement.getIsDouble() == 1 &&
                                activityRef.get() != null) {
                            TimerRewardHelper.showRewardDialog(activityRef.get(), timeCoinSettlement.getCoin());
                        }

                        refreshTimer(true, timeCoinSettlement);
                    }

                    @Override
                    public void onError(String code,
                                        String msg,
                                        Response response,
                                        Exception exception) {
                        // On failure the view still refreshes, with no settlement.
                        refreshTimer(true, null);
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
     * Loads the config, then shows or hides the view. A logged-in user whose config failed, or
     * whose finishNum has reached maxFinishNum (for example 10 of 10), gets the view hidden. A
     * logged-out user always gets it shown: their config arrives as null, but the login check
     * fails first.
     */
    private void refreshTimer(final boolean isNeedNotify, final TimeCoinSettlement settlement) {
        loadTimerConfig(isNeedNotify, settlement, new ConfigLoadListener() {
            @Override
            public void onConfigLoaded(TimeCoinConfig timeCoinConfig) {
                // Returns once stop has cleared the activity, or if the view does not exist.
                if (CommonUtil.isNull(activityRef.get()) || CommonUtil.isNull(floatView)) {
                    return;
                }

                if (UserManager.getInstance().isLoggedIn() &&
                        (timeCoinConfig == null || timeCoinConfig.getFinishNum() >= timeCoinConfig.getMaxFinishNum())) {
                    floatView.hide(activityRef.get());
                    return;
                }

                floatView.show(activityRef.get());
            }
        });
    }

    /**
     * isShowWithdraw carries refreshTimer's isNeedNotify. Unless floatView is null, the listener
     * is called once, with the config or with null.
     */
    private void loadTimerConfig(final boolean isShowWithdraw,
                                 final TimeCoinSettlement settlement,
                                 final ConfigLoadListener listener) {
        if (floatView == null) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            // Logged-out bind: no config and no settlement.
            floatView.bind(false, null, isShowWithdraw, null);

            if (listener != null) {
                listener.onConfigLoaded(null);
            }

            return;
        }

        FloatTimerApi.getInstance()
                .fetchConfig(hashCode(), new ResponseCallback<ServerTimeCoinConfig, TimeCoinConfig>() {
                    @Override
                    public void onSuccess(TimeCoinConfig timeCoinConfig, ServerTimeCoinConfig serverTimeCoinConfig, Response response) {
                        // The view is bound before the listener runs, so it already holds the new
                        // numbers when refreshTimer shows or hides it.
                        floatView.bind(true, timeCoinConfig, isShowWithdraw, settlement);

                        if (listener != null) {
                            listener.onConfigLoaded(timeCoinConfig);
                        }
                    }

                    @Override
                    public void onError(String code,
                                        String msg,
                                        Response response,
                                        Exception exception) {
                        // The view is not rebound on error, so it keeps its previous content.
                        if (listener != null) {
                            listener.onConfigLoaded(null);
                        }
                    }
                });
    }
}
