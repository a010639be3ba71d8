/*
 * Floating magnet widget that shows either a ball layout, holding the wave progress ball and a
 * breathing caption, or a slim progress-bar layout. refreshDisplayType picks the layout from
 * BlessingManager.isShowAllowed and the current hour. onFloatClick either opens the lottery page
 * or, in progress mode, reveals the ball for five seconds so that a second tap can open it.
 * setLuckLotteryInfo turns the lucky values into a percent clamped to 15..100, which feeds the
 * ball, the bar and the caption, and the caption swaps text each time the breathing animation
 * repeats.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.TimeUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.common.bean.LuckLotteryInfo;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

public class BlessingFloatingView extends FloatingMagnetView {

    // 正常显示view
    private static final int TYPE_SHARE = 10001;
    // 进度显示
    private static final int TYPE_PROGRESS = 10002;
    // 控件
    private FrameLayout ballLayout;
    private BlessingProgressBallView ballView;
    private BreatheTextView descView;
    private FrameLayout progressLayout;
    private ProgressBar progressBar;

    /**
     * Stays TYPE_PROGRESS until refreshDisplayType runs; onFloatClick reads it, so a click before
     * the first refresh takes the progress branch.
     */
    private int displayType = TYPE_PROGRESS;

    /**
     * Clamped percent, 0 before setLuckLotteryInfo runs and 15..100 after; 100 switches the
     * caption to drawTexts and makes isFull true.
     */
    private int progress;

    /**
     * collectTexts and drawTexts are read with the same textIndex, which wraps on
     * collectTexts.length, so drawTexts must be at least as long.
     */
    private String[] collectTexts = new String[]{"攒福气", "送手机"};
    private String[] drawTexts = new String[]{"集满了", "去抽奖"};

    private int textIndex = 0;

    public BlessingFloatingView(Context context) {
        this(context, null);
    }

    public BlessingFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlessingFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_blessing_float_view, this);
        ballLayout = findViewById(R.id.fl_ball);
        ballView = findViewById(R.id.progress_ball);
        descView = findViewById(R.id.tv_desc);
        progressLayout = findViewById(R.id.fl_v_progress);
        progressBar = findViewById(R.id.progress_bar);

        descView.setAnimListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat of the breathing animation advances the caption, so it alternates
                // between the two words of the active pair.
                updateDesc();
            }
        });
    }

    // 获取当前显示类型
    private int getDispayType(){
        // 根据规则显示
        if(BlessingManager.getInstance().isShowAllowed()){
            // 显示分享按钮
            return TYPE_SHARE;
        }else{
            // 在展示时间段内 直接显示进度
            if(isInTimeWindow()){
                // Progress layout only when isShowAllowed is false and the hour is 0..19; every
                // other case gives TYPE_SHARE.
                return TYPE_PROGRESS;
            }else{
                // 显示分享按钮
                return TYPE_SHARE;
            }
        }
    }

    private void updateDesc(){
        if(ObjectUtils.isEmpty(descView)) {
            return;
        }
        if(textIndex >= collectTexts.length){
            textIndex = 0;
        }
        // Example: progress 40 shows collectTexts[0], then collectTexts[1] on the next call; at
        // 100 the same positions come from drawTexts.
        descView.setText(progress ==100?drawTexts[textIndex]:collectTexts[textIndex]);
        textIndex ++;
    }

    private void openLottery(){
        // A logged-out user is sent to login and nothing is reported; the event is recorded only
        // when the lottery page opens.
        if(!UserManager.getInstance().isLoggedIn()){
            IntentNavigator.openLoginDefault(getContext());
            return ;
        }

        EventTracker.reportActivity("mop_10472", "", "click");
        IntentNavigator.openWebPageSimple(getContext(), LuckyCatConstants.LUCK_PAGE_URL);
    }

    @Override
    protected void onFloatClick() {
        super.onFloatClick();
        if(displayType == TYPE_SHARE){
            // 直接打开抽奖页
            openLottery();
        }else{
            // In progress mode the first tap reveals the ball; a tap while the ball is still
            // visible opens the lottery.
            if(!ObjectUtils.isEmpty(ballLayout) && ballLayout.getVisibility() == View.VISIBLE){
                openLottery();
                return;
            }
            progressLayout.setVisibility(View.GONE);
            ballLayout.setVisibility(View.VISIBLE);
            startBreathing();
            // After 5000 ms the view falls back to the progress layout; each reveal posts its own
            // runnable and none is removed.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ballLayout.setVisibility(View.GONE);
                    stopBreathing();
                    progressLayout.setVisibility(View.VISIBLE);
                }
            },5000);
        }

    }
    @Override
    public void updateScreenSize(float heightPixels, float widthPixels) {
        super.updateScreenSize(heightPixels, widthPixels);
        if(ObjectUtils.isEmpty(progressLayout)){
            return;
        }
        float x ;
        // Pins the progress layout 3dp inside whichever side the magnet view is nearest; the
        // right-side x uses current widths, so both views must have been laid out.
        int offsetMargin = DensityUtils.dip2px(3f);
        if (isNearestLeft()) {
            // 朝左靠边
            x = offsetMargin;
            progressLayout.setX(x);
        } else {
            // 朝右靠边
            x = getWidth() - progressLayout.getWidth() - offsetMargin;
            progressLayout.setX(x);
        }
    }

    public void startBreathing(){
        if(ObjectUtils.isEmpty(descView)||ObjectUtils.isEmpty(ballLayout)){
            return;
        }
        if(ballLayout.getVisibility() == View.VISIBLE){
            descView.startBreathing();
        }
    }
    public void stopBreathing(){
        if(ObjectUtils.isEmpty(descView)){
            return;
        }
        descView.stopBreathing();
    }
    /**
     * 刷新展示类型
     */
    public void refreshDisplayType(){
        // displayType is updated before the layout check, so clicks follow the new type even if
        // the layouts are missing.
        displayType = getDispayType();
        if(ObjectUtils.isEmpty(ballLayout) || ObjectUtils.isEmpty(progressLayout)){
            return;
        }
        // 根据展示类型 切换正确的布局显示
        ballLayout.setVisibility(displayType == TYPE_SHARE?View.VISIBLE:View.GONE);
        progressLayout.setVisibility(displayType == TYPE_PROGRESS?View.VISIBLE:View.GONE);
    }

    public boolean isInTimeWindow(){
        int hour = TimeUtils.getCurrentHour();
        if(hour >= 0 && hour < 20){
            return true;
        }
        return false;
    }

    public boolean isFull(){
        return progress == 100;
    }

    public void setLuckLotteryInfo(LuckLotteryInfo info){
        if(ObjectUtils.isEmpty(descView) || ObjectUtils.isEmpty(ballView) || ObjectUtils.isEmpty(progressBar)){
            return;
        }
        int current = ObjectUtils.isEmpty(info)?0:info.getCurrentLuckyValue();
        int total = ObjectUtils.isEmpty(info)?0:info.getTotalLuckyValue();
        // Example: current 30 of total 200 gives 3000/200 = 15; current 10 gives 5, raised to 15;
        // current 250 gives 125, capped at 100; missing info or non-positive values give 0, raised
        // to 15.
        int p = current<=0||total<=0?0:current*100/total;
        p = p<=15?15:p;
        p = p <=100?p:100;
        progress = p;
        // Runs before the views update so the caption matches the new progress at once; it also
        // advances textIndex.
        updateDesc();
        ballView.setProgress(p);
        progressBar.setProgress(p);
    }
}
