/*
 * Adds fifteen square reward views, each of a random size, to the given layout with their centers
 * at the screen center. It then starts each one flying with its index, a shared angle step and the
 * given target point. showRewardAnimation only guards the arguments and hands off; spawnRewards
 * builds and launches the views.
 */
package com.peltebex.luckycat.business.blessing.anim;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.blessing.ui.BlessingRewardView;

import java.util.Random;

public class RewardAnimator {


    public static void showRewardAnimation(Context context, final FrameLayout animLayout, float cx, float cy) {
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(animLayout)) {
            return;
        }
        spawnRewards(context, animLayout, cx, cy);
    }

    private static void spawnRewards(Context context, final FrameLayout animLayout, float centerX, float centerY) {
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(animLayout)) {
            return;
        }
        // 从同一点向屏幕四周飞散
        Random random = new Random();

        int rewardCount = 15;
        // 360 degrees split over 15 views gives 24 degrees per view; startFly receives i and this
        // step.
        float angleStep = 360f / rewardCount;

        for (int i = 0; i < rewardCount; i++) {
            // Side length in pixels is dp2px(30) plus a random value below dp2px(20); at density 2
            // that is 60 to 99 px.
            final int reqSize = random.nextInt(DensityUtils.dp2px(20f)) + DensityUtils.dp2px(30f);

            final BlessingRewardView cointRewardView = new BlessingRewardView(context);
            float initalSize = reqSize / 2f;
            cointRewardView.setX(DensityUtils.getScreenWidth(context) / 2f - initalSize);
            cointRewardView.setY(DensityUtils.getScreenHeight(context) / 2f - initalSize);
            cointRewardView.setBackgroundResource(R.drawable.ic_water_00008);
            cointRewardView.setLayoutParams(new ViewGroup.LayoutParams(reqSize, reqSize));
            animLayout.addView(cointRewardView);
            cointRewardView.startFly(i, angleStep, centerX, centerY);
        }
    }
}
