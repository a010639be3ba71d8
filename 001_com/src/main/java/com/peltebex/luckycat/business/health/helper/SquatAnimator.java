/*
 * Drives the squat-jump screen's visuals from one shared singleton. It covers a 3-2-1 countdown
 * image that scales up and swaps digits each second, a count-digit image, reward text with a
 * grouped coin figure and its yuan equivalent, and two Lottie chains. Each chain plays one pass,
 * then its end listener calls the same method with the step raised by one, so progress lives only
 * in the arguments passed down. playLottieLoop runs to step 10, choosing files by isRewardStep,
 * while playLottieOnce runs two steps. Both end by posting listener.onComplete on the handler 800
 * ms after the last pass.
 */
package com.peltebex.luckycat.business.health.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gx.easttv.core_framework.utils.SafeHandler;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextSpanUnit;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.text.DecimalFormat;

/**
 * 蹲跳动画顺序管理
 *
 */

public class SquatAnimator {

    /**
     * Created lazily in getInstance; the private constructor keeps other code from making more.
     */
    private static SquatAnimator instance;

    private int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static SquatAnimator getInstance() {
        if (instance == null) {
            synchronized (SquatAnimator.class) {
                if (instance == null) {
                    instance = new SquatAnimator();
                }
            }
        }
        return instance;
    }

    private SquatAnimator() {
    }

    /**
     * Null or empty varargs do nothing and null entries are skipped, so callers may pass views
     * that might not exist.
     */
    private void setViewsVisibility(int visibility, View... views) {
        if (CommonUtil.isEmptyArray(views)) {
            return;
        }
        for (View view : views) {
            if (CommonUtil.isNull(view)) {
                continue;
            }
            view.setVisibility(visibility);
        }
    }

    public void goneViews(View... views) {
        setViewsVisibility(View.GONE, views);
    }

    public void hideViews(View... views) {
        setViewsVisibility(View.INVISIBLE, views);
    }

    public void showViews(View... views) {
        setViewsVisibility(View.VISIBLE, views);
    }

    /**
     * 获取蹲跳计数的数字图片id
     */
    public int getSquatNumberRes(int count){
        // Zero or negative counts map to the zero image and counts above 10 are clamped to 10.
        // Counts 1..10 then index the table at count - 1, e.g. 4 gives res[3], the num4 image, and
        // 15 gives num10.
        if(count <=0){
            return R.drawable.ic_health_squat_num0;
        }
        if(count > 10){
            count = 10;
        }else if( count < 1){
            count = 1;
        }
        int[] res = new int[]{
                R.drawable.ic_health_squat_num1,R.drawable.ic_health_squat_num2,R.drawable.ic_health_squat_num3,R.drawable.ic_health_squat_num4
                ,R.drawable.ic_health_squat_num5,R.drawable.ic_health_squat_num6,R.drawable.ic_health_squat_num7
                ,R.drawable.ic_health_squat_num8,R.drawable.ic_health_squat_num9,R.drawable.ic_health_squat_num10
        };
        return res[count - 1];
    }
    /**
     * 执行倒计时数字及缩放动画
     *
     * @param number   从哪个数字开始
     * @param imageView 倒计时数字控件
     * @param callback 结束的回调
     */
    public void playTimeAnimation(int number, ImageView imageView, final DoneCallback callback) {
        // A null view returns at once, and the callback is never called.
        if(CommonUtil.isNull(imageView)){
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Any number outside 1..2 is treated as 3 and shows the 3 image. For 1 or 2 the image
        // already on the view is kept, since the previous round's end handler set it.
        if (number >= 3 || number < 1) {
            imageView.setImageResource(R.drawable.ic_health_squat_time3);
            number = 3;
        }
        imageView.setScaleX(0.5f);
        imageView.setScaleX(0.5f);
        // Each round scales from 1 to 1.6 over 1000 ms, so a countdown started at 3 takes about
        // three seconds.
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.6f);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.6f);
        ObjectAnimator tAnimation = ObjectAnimator.ofPropertyValuesHolder(imageView, valuesHolderX, valuesHolderY);
        final int finalNumber = number;
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(CommonUtil.isNull(imageView)){
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(CommonUtil.isNull(imageView)){
                    return;
                }
                imageView.setVisibility(View.INVISIBLE);

                // Sets the digit for the next round: finishing 3 shows 2, finishing 2 shows 1, and
                // finishing 1 puts the 3 image back for a later run. Trace from 3: round 3 ends,
                // showing 2 and recursing with 2. Round 2 ends, showing 1 and recursing with 1.
                // Round 1 ends, showing 3 and calling onDone.
                switch (finalNumber - 1) {
                    case 2:
                        imageView.setImageResource(R.drawable.ic_health_squat_time2);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.ic_health_squat_time1);
                        break;
                    default:
                        imageView.setImageResource(R.drawable.ic_health_squat_time3);
                        break;
                }
                if (finalNumber == 1) {
                    if (!CommonUtil.isNull(callback)) {
                        callback.onDone();
                    }
                } else {
                    playTimeAnimation(finalNumber - 1, imageView, callback);
                }
            }
        };

        tAnimation.addListener(animatorListener);

        tAnimation.setDuration(1000);
        tAnimation.start();
    }

    public void bindRewardText(final TextView tvCoin, final TextView tvMoney,
                               final String coin, final String money, final String ratio) {

        if (CommonUtil.isNull(tvCoin)) {
        } else {
            tvCoin.setText(coin + "金币");
        }

        if (CommonUtil.isNull(tvMoney)) {
        } else {
            // money is parsed to a long and shown grouped by thousands, e.g. 6667 as "6,667". It
            // is followed by "≈", the yuan value from formatRatio and "元", each part in its own
            // colour at size 12.
            long l = NumberParser.parseLong(money);
            String yuan = CommonUtils.formatRatio(String.valueOf(l), ratio);
            DecimalFormat decimalFormat = new DecimalFormat("#,###");//格式化设置
            String rb = decimalFormat.format(l);//格式化后的新字符串 6,667
            String rmb = "≈" + yuan + "元";
            SpanBuilder appInfoSpan = new SpanBuilder();
            appInfoSpan.append(new TextSpanUnit("" + rb).setTextSize(12f).setTextColor(getColor(tvMoney.getContext(), R.color._dbe3ff)));
            appInfoSpan.append(new TextSpanUnit(rmb).setTextSize(12f).setTextColor(getColor(tvMoney.getContext(), R.color._fffa5f)));
            tvMoney.setText(appInfoSpan.build());
        }
    }

    /**
     * Called once, when the countdown round for number 1 ends.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Cancels playback and removes all composition, update and animator listeners, so the next
     * play starts without the end listeners a previous chain attached.
     */
    public void resetLottie(LottieAnimationView lottieAnimationView) {
        if (CommonUtil.isNull(lottieAnimationView)) {
            return;
        }
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.removeAllLottieOnCompositionLoadedListener();
        lottieAnimationView.removeAllUpdateListeners();
        lottieAnimationView.removeAllAnimatorListeners();
    }

    /**
     * 进入循环播放
     */
    public void playLottieLoop(final String state1, final String state2, final int repeatCount,
                               final LottieAnimationView lottieAnimationView, final ImageView ivNum, String lastState,
                               final SafeHandler handler, final CountListener listener) {
        if (CommonUtil.isNull(lottieAnimationView)) {
            return;
        }
        if (CommonUtil.isNull(handler)) {
            return;
        }
        String state;
        // Steps 1-2, 5-6 and 9-10 use state1; steps 3-4 and 7-8 use state2.
        if (isRewardStep(repeatCount)) {
            state = state1;
        } else {
            state = state2;
        }
        final String currentState = state;
        // The file changes only when a previous state is given and differs from this one. The
        // first call, with an empty lastState, plays whatever animation the view already holds, so
        // that animation must be loaded beforehand.
        if (!CommonUtil.isEmpty((CharSequence) lastState) && !TextUtils.equals(lastState, currentState)) {
            lottieAnimationView.setAnimation(currentState);
        }
        // Each call plays one pass, and repetition comes from the end listener calling this method
        // again. Removing old listeners first keeps an earlier step's listener from also firing
        // and starting a second chain.
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!CommonUtil.isNull(ivNum)) {
                    // The count digit changes only after that step's pass ends, e.g. step 3's pass
                    // ends and shows num3.
                    ivNum.setImageResource(getInstance().getSquatNumberRes(repeatCount));
                }
                // Step 10 or above ends the chain, so starting at step 1 gives ten passes.
                // Completion is posted 800 ms later on the handler rather than called directly.
                if (repeatCount >= 10) {
                    if (CommonUtil.isNull(handler)) {
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtil.isNull(listener)) {
                                } else {
                                    listener.onComplete();
                                }
                            }
                        }, 800);
                    }
                } else {
                    if (CommonUtil.isNull(lottieAnimationView)) {
                    } else {
                        // Passes currentState on as lastState, so the next step reloads the file
                        // only when isRewardStep switches between state1 and state2.
                        playLottieLoop(state1, state2, repeatCount + 1, lottieAnimationView, ivNum, currentState, handler, listener);
                    }
                }
            }
        });
        lottieAnimationView.playAnimation();
    }

    /**
     * 执行一遍
     */
    public void playLottieOnce(final String state1, final String state2, final int repeatCount,
                               final LottieAnimationView lottieAnimationView, final SafeHandler handler, final CountListener listener) {
        if (CommonUtil.isNull(lottieAnimationView)) {
            return;
        }
        if (CommonUtil.isNull(handler)) {
            return;
        }
        String state;
        // Step 1 uses state1, and every later step uses state2.
        if (repeatCount == 1) {
            state = state1;
        } else {
            state = state2;
        }

        if (CommonUtil.isNull(listener)) {
        } else {
            // The step number is reported before its pass starts.
            listener.onCount(repeatCount);
        }

        lottieAnimationView.setAnimation(state);
        // Unlike the loop, this always sets the file. Step 2 gets repeat count 1, which plays it
        // twice, and other steps play once. Trace from 1: onCount(1) and state1 once, then
        // onCount(2) and state2 twice, then onComplete 800 ms later.
        lottieAnimationView.setRepeatCount(repeatCount == 2 ? 1 : 0);
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Any step of 2 or more ends the chain, so starting at 2 skips state1 entirely.
                if (repeatCount >= 2) {
                    if (CommonUtil.isNull(handler)) {
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtil.isNull(listener)) {
                                } else {
                                    listener.onComplete();
                                }
                            }
                        }, 800);
                    }
                } else {
                    if (CommonUtil.isNull(lottieAnimationView)) {
                    } else {
                        playLottieOnce(state1, state2, repeatCount + 1, lottieAnimationView, handler, listener);
                    }
                }
            }
        });
        lottieAnimationView.playAnimation();
    }

    public boolean isRewardStep(final int step) {
        // The table holds steps 1..10 at index step - 1, e.g. step 3 reads index 2, which is
        // false. Steps below 1 or above 10 return true without reading it.
        final boolean[] rewardSteps = {true, true, false, false, true, true, false, false, true, true};
        if (step - 1 < 0) {
            return true;
        } else if (step > 10) {
            return true;
        } else {
            return rewardSteps[step - 1];
        }
    }

    /**
     * onCount is sent only by playLottieOnce, while onComplete comes from both chains, delayed 800
     * ms on the handler.
     */
    public interface CountListener {
        void onCount(int count);

        void onComplete();
    }

    public interface ChainListener {
        void onStep();

        void onComplete();
    }
}
