/*
 * Runs the drink-water screen: a Lottie drinking animation, a barrage view, a tips label showing
 * progress or a rest countdown, and a one-time guide mask. initView wires the views and picks the
 * status-bar colour from the stored guide flag. Tapping the tips label plays the animation, and
 * when it ends the presenter loads the drink sport. bindSport then fills the sign view and tips,
 * and the tips either show a ready text or start a countdown whose finish reloads through the
 * presenter. The shared clickable flag blocks every button and the back key while the animation
 * runs.
 */
package com.peltebex.luckycat.business.health.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.VisibilityWatcher;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.helper.SquatAnimator;
import com.peltebex.luckycat.business.health.presenter.HealthDrinkWaterPresenter;
import com.peltebex.luckycat.business.health.presenter.WaterRemindPresenter;
import com.peltebex.luckycat.business.health.view.DrinkWaterBarrageView;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.Sport;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.widget.MaskRelativeLayout;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.List;

@RequiresPresenter(HealthDrinkWaterPresenter.class)
public class HealthDrinkWaterActivity extends BaseWrapperActvity<HealthDrinkWaterPresenter> {
    private LottieAnimationView drinkAnimation;
    private DrinkWaterBarrageView barrageView;
    private ImageView backButton, keepHealthButton, statisticButton, notifyButton;
    private TextView tipsText;
    private DrinkSignView signView;
    private MaskRelativeLayout maskLayout;
    private WaterRemindPresenter waterHelper;
    private CountDownTimer countDownTimer;
    /**
     * -1 means no colour has been chosen yet. setStatusBarColorOrDefault then falls back to the
     * blue _4eccff.
     */
    private int selectedColor = -1;
    /**
     * Cleared when the drinking animation starts and set again in its end listener. Every button
     * handler and onKeyDown check it.
     */
    private boolean clickable = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        drinkAnimation = (LottieAnimationView) findView(R.id.iv_drink_water);
        barrageView = (DrinkWaterBarrageView) findView(R.id.bv_drink_water);
        backButton = (ImageView) findView(R.id.iv_drink_water_back);
        keepHealthButton = (ImageView) findView(R.id.iv_drink_water_keep_health);
        statisticButton = (ImageView) findView(R.id.iv_drink_water_statistic);
        notifyButton = (ImageView) findView(R.id.tv_drink_water_notify);
        tipsText = (TextView) findView(R.id.tv_drink_water_tips);
        maskLayout = (MaskRelativeLayout) findView(R.id.mrl_drink_water_mask);
        maskLayout.setMaskChangeListener(new MaskRelativeLayout.MaskChangeListener() {
            @Override
            public void onMaskChanged(boolean notShowMask) {
                // Whatever the new mask state is, the status bar returns to the blue theme colour.
                applyThemeColor(ContextCompat.getColor(context, R.color._4eccff));
            }
        });
        // On a first visit the guide flag is not set, so the dark mask colour is used, the mask is
        // shown and the flag is stored so later visits skip the guide. The reminder check starts
        // only when the guide was already hidden.
        if (CatPreferences.isDrinkWaterGuideHidden()) {
            applyThemeColor(ContextCompat.getColor(context, R.color._4eccff));
            maskLayout.setNotShowMask(true);
            initWaterHelper();
        } else {
            applyThemeColor(ContextCompat.getColor(context, R.color._cc000000));
            maskLayout.setNotShowMask(false);
            CatPreferences.hideDrinkWaterGuide();
        }
        VisibilityWatcher.getInstance().watch(tipsText, new VisibilityWatcher.Callback() {
            @Override
            public void onVisible() {
                // The callback can fire after the views are gone, so it bails out instead of
                // measuring.
                if (CommonUtil.isNull(tipsText) || CommonUtil.isNull(maskLayout)) {
                    return;
                }
                Rect rect = new Rect();
                tipsText.getGlobalVisibleRect(rect);
                // Passes the label's on-screen rectangle so the mask can line up with the tips
                // label.
                maskLayout.onRect(rect);
            }
        });
        drinkAnimation.enableMergePathsForKitKatAndAbove(true);
        drinkAnimation.setImageAssetsFolder("drink/images");
        // The animation is only loaded here. It does not play until startDrinkAnimation.
        drinkAnimation.setAnimation("drink/drink_water.json");
        signView = (DrinkSignView) findView(R.id.dsv);
        //上报埋点
        EventTracker.reportActivity("mop_10280", "", "show");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_drink_water;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        barrageView.initDrinkWaterBarrage();
    }

    @Override
    protected void initListener() {
        tipsText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!clickable) {
                    return;
                }
                startDrinkAnimation();
                EventTracker.reportActivity("mop_10281", "", "click");
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!clickable) {
                    return;
                }
                finish();
            }
        });
        statisticButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!clickable) {
                    return;
                }
                IntentNavigator.openWebPageSimple(context, LuckyCatConstants.WATER_HISTORY_PAGE_URL);
            }
        });
        notifyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!clickable) {
                    return;
                }
                IntentNavigator.openDrinkSet(context);
            }
        });
        keepHealthButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!clickable) {
                    return;
                }
                IntentNavigator.openWebPageSimple(context, LuckyCatConstants.WATER_STRATEGY_PAGE_URL);
            }
        });
    }

    private void initWaterHelper() {
        waterHelper = new WaterRemindPresenter();
        waterHelper.startRemindCheck(this);
    }

    /**
     * Disables clicks, switches the tips label to its "drinking" look and text, plays the
     * animation, then on its end asks the presenter for the drink sport and re-enables clicks.
     */
    private void startDrinkAnimation() {
        clickable = false;
        if (CommonUtil.isNull(drinkAnimation)) {
            return;
        }
        if (!CommonUtil.isNull(tipsText)) {
            setTipsBackground(false);
            tipsText.setText(getString(R.string.health_drinking_water));
        }
        drinkAnimation.playAnimation();
        // Old listeners are removed before one is added, so repeated runs do not stack end
        // listeners that would each call loadDrinkSport.
        drinkAnimation.removeAllAnimatorListeners();
        drinkAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPresenter().loadDrinkSport();
                clickable = true;
            }
        });
    }

    /**
     * time is in seconds and is turned into milliseconds with one-second ticks. For example, 90
     * gives a 90000 ms timer.
     */
    private void startCountDown(long time, final String currentTime) {
        if (CommonUtil.isNull(tipsText)) {
            return;
        }
        // Cancels any earlier timer so two timers never write to the tips label at once.
        if (!CommonUtil.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CommonUtil.isNull(tipsText)) {
                    return;
                }
                setTipsBackground(false);
                // Integer division gives whole seconds. For example, 89500 ms left shows as 89
                // seconds in the formatted duration.
                tipsText.setText(String.format(getString(R.string.health_drink_water_tips_count_down), CommonUtils.formatDuration(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Re-enables the label disabled in updateTips and reloads through the presenter.
                tipsText.setEnabled(true);
                getPresenter().ensureLoadHintManager();
            }
        };
        countDownTimer.start();
    }

    private void updateTips(Sport sport) {
        if (CommonUtil.isNull(tipsText) || CommonUtil.isNull(sport)) {
            return;
        }
        // Rest time is a string of seconds. Zero or less means the user may drink now.
        long time = NumberParser.parseLong(sport.getRestTime());
        // The label shows the next drink number, done count plus one.
        String currentTime = String.valueOf(sport.getDoneTimes() + 1);
        if (time <= 0) {
            tipsText.setEnabled(true);
            setTipsBackground(true);
            // Example: done 3 of 8 with rest "0" fills the tips text with "4", "3" and "8". Done 8
            // of 8 uses the complete text with "9".
            if (sport.getDoneTimes() >= sport.getTotalTimes()) {
                tipsText.setText(String.format(getString(R.string.health_drink_water_tips_complete), currentTime));
            } else {
                tipsText.setText(String.format(getString(R.string.health_drink_water_tips), currentTime, String.valueOf(sport.getDoneTimes()), String.valueOf(sport.getTotalTimes())));
            }
        } else {
            // While resting, the label stays disabled until the countdown's onFinish.
            tipsText.setEnabled(false);
            startCountDown(time, currentTime);
        }
    }

    /**
     * true selects the ready-to-drink background. false selects the drinking or countdown
     * background.
     */
    private void setTipsBackground(boolean enable) {
        if (CommonUtil.isNull(tipsText)) {
            return;
        }
        if (enable) {
            tipsText.setBackgroundResource(R.drawable.shape_health_drink_water_tips_bg);
        } else {
            tipsText.setBackgroundResource(R.drawable.shape_health_drinking_water_tips_bg);
        }
    }

    /**
     * Records the colour first, because the overridden setStatusBarColorOrDefault ignores its
     * argument and reads selectedColor.
     */
    private void applyThemeColor(int color) {
        selectedColor = color;
        setStatusBarColorOrDefault(Integer.valueOf(color), isStatusBarTinted(), isStatusBarDarkIcons());
    }

    public void applyTheme() {
        if (CommonUtil.isNull(drinkAnimation)) {
            return;
        }
        // Rewinds the animation to its first frame.
        drinkAnimation.setProgress(0);
    }

    @Override
    public void setStatusBarColorOrDefault(Integer color, boolean isLightModeTintCheck, boolean isLightModeDarkCheck) {
        // The passed colour is ignored. selectedColor wins, or blue if none has been set yet.
        int defaultColor = selectedColor == -1 ? ContextCompat.getColor(context, R.color._4eccff) : selectedColor;
        super.setStatusBarColorOrDefault(defaultColor, isLightModeTintCheck, isLightModeDarkCheck);
    }

    public void bindSport(Sport sport) {
        if (CommonUtil.isNull(tipsText) || CommonUtil.isNull(signView)) {
            return;
        }
        // A null sport clears the sign view but leaves the tips label as it was.
        if (CommonUtil.isNull(sport)) {
            signView.updateSports((List) null);
            return;
        }
        signView.updateSports(sport.getList());
        updateTips(sport);
    }

    @Override
    protected void onDestroy() {
        // Resets the Lottie view before the reference is dropped below.
        SquatAnimator.getInstance().resetLottie(drinkAnimation);
        if (!CommonUtil.isNull(waterHelper)) {
            waterHelper.dismissRemindDialog();
        }
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onDestroy();
        }
        // Cancelling stops further ticks from touching the label after the screen is destroyed.
        if (!CommonUtil.isNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!CommonUtil.isNull(drinkAnimation)) {
            drinkAnimation = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the animation runs, back is reported as not handled and super is skipped, so the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && !clickable) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtil.isNull(barrageView)) {
            barrageView.onResume();
        }
        // Reloads data on every resume. A logged-out user is sent to the login page.
        getPresenter().ensureLoadHintManager();
        if (!UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.openLoginDefault(HealthDrinkWaterActivity.this);
        }
    }

    @Override
    protected String getPageName() {
        return PageNameResolver.getActivityCode(this, "HealthDrinkWaterActivity");
    }
}
