/*
 * Container that inflates the blessing layout, fetches lottery info on construction and pushes it
 * into its floating view. requestLottery calls back with null when logged out or when the request
 * fails, and with real info otherwise; loadLottery and showReward both go through it. showReward
 * plays the reward burst toward the floating view and applies fresh info 1.5 s later, guarded by
 * rewardPending so only one such request runs at a time. Attach and detach refresh the display
 * type and start or stop the caption breathing.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.blessing.anim.RewardAnimator;
import com.peltebex.luckycat.business.blessing.request.BlessingLotteryRequest;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.LuckLotteryInfo;
import com.peltebex.luckycat.serverbean.ServerLuckyLottery;

import okhttp3.Response;

public class BlessingFrameLayout extends FrameLayout {

    /**
     * Receives null when the user is logged out, the request fails or the converted info is empty.
     */
    public interface LotteryCallback {
        void onLotteryInfo(LuckLotteryInfo info);
    }

    /**
     * True from the moment showReward sends its request until its callback runs, whatever the
     * outcome.
     */
    private boolean rewardPending = false;


    private BlessingFloatingView floatingView;

    public BlessingFrameLayout(Context context) {
        this(context, null);
    }

    public BlessingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlessingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_blessing, this);


        floatingView = findViewById(R.id.float_view);

        // Fetching from the constructor means inflating this view issues a network request when a
        // user is logged in; otherwise the floating view gets null at once and shows the 15
        // percent floor.
        loadLottery();

    }

    private void requestLottery(final LotteryCallback callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            dispatchLottery(callback, null);
            return;
        }

        BlessingLotteryRequest.getInstance().fetchLuckyLottery(hashCode(), new ResponseCallback<ServerLuckyLottery, LuckLotteryInfo>() {
            @Override
            public void onSuccess(LuckLotteryInfo luckLotteryInfo, ServerLuckyLottery serverLuckyLottery, Response response) {
                dispatchLottery(callback, luckLotteryInfo);
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {
                dispatchLottery(callback, null);
            }
        });
    }

    private void dispatchLottery(LotteryCallback callback, final LuckLotteryInfo info) {
        if (!ObjectUtils.isEmpty(callback)) {
            callback.onLotteryInfo(info);
        }
    }

    private void setLuckLotteryInfo(LuckLotteryInfo info) {
        if (ObjectUtils.isEmpty(floatingView)) {

            return;
        }

        floatingView.setLuckLotteryInfo(info);
    }


    public void loadLottery() {
        requestLottery(new LotteryCallback() {
            @Override
            public void onLotteryInfo(LuckLotteryInfo info) {
                setLuckLotteryInfo(info);
            }
        });
    }

    public void showReward(final Activity activity) {
        if (ObjectUtils.isEmpty(activity) || ContextUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            // A logged-out user gets null info, which resets the floating view to its 15 percent
            // floor, and no reward plays.
            setLuckLotteryInfo(null);
            return;
        }

        if (ObjectUtils.isEmpty(floatingView)) return;

        // No reward while the hour is 0..19 or progress is already 100, so rewards can play only
        // when the hour is 20 or later.
        if (floatingView.isInTimeWindow() || floatingView.isFull()){
            return;
        }

        if (rewardPending) return;

        rewardPending = true;
        requestLottery(new LotteryCallback() {
            @Override
            public void onLotteryInfo(final LuckLotteryInfo info) {

                if (!ObjectUtils.isEmpty(info)) {

                    // Any exception from the animation or the delayed update is swallowed;
                    // rewardPending is still reset below.
                    try {
                        // Target point is the floating view's center in this layout's coordinates;
                        // the reward views are added to this layout.
                        RewardAnimator.showRewardAnimation(getContext(), BlessingFrameLayout.this,
                                floatingView.getX() + floatingView.getWidth() / 2f,
                                floatingView.getY() + floatingView.getHeight() / 2f);

                        // The new info reaches the floating view 1500 ms after the rewards launch,
                        // so the progress ball refills after them.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLuckLotteryInfo(info);
                            }
                        }, 1500);

                    } catch (Exception ignored) {
                    }
                }

                rewardPending = false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ObjectUtils.isEmpty(floatingView)) {

            // Re-evaluated on every attach so a change in the hour or in isShowAllowed takes
            // effect when the view returns to a window.
            floatingView.refreshDisplayType();

            floatingView.startBreathing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!ObjectUtils.isEmpty(floatingView)) {
            floatingView.stopBreathing();
        }

        super.onDetachedFromWindow();
    }
}
