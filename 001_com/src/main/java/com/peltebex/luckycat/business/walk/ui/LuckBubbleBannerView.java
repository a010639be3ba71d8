/*
 * Floating banner bubble that stays hidden until setData receives a non-null jump; it then loads
 * the jump's picture, becomes visible and reports a show event. Visibility changes drive the
 * motion: becoming visible starts an endless up-and-down float, and any other state cancels it.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.Random;

public class LuckBubbleBannerView extends LinearLayout {

    private ImageView iconView;
    private TextView promptView;
    private ObjectAnimator bounceAnimator;

    public LuckBubbleBannerView(Context context) {
        super(context);
        initView(context);
    }

    public LuckBubbleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LuckBubbleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_luck_bubble, this);
        iconView = findViewById(R.id.iv_luck);

        promptView = findViewById(R.id.tv_prompt);

        //默认不展示
        this.setVisibility(GONE);
    }

    private void startBounce() {
        // The animator is built once and reused; a restart cancels it first so it never runs twice
        // at once.
        if (bounceAnimator == null) {
            //具体的属性动画构建
            float distance = DensityUtils.dp2pxFloat(5.0F);
            // Moves between offsets of -5dp and +5dp, and REVERSE repeat plays the motion back and
            // forth.
            bounceAnimator = ObjectAnimator.ofFloat(this, "translationY", -distance, distance, -distance);
        } else {
            bounceAnimator.cancel();
        }
        // Each start picks a new random period between 2000 and 2499ms.
        bounceAnimator.setDuration(new Random().nextInt(500) + 2000);
        bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        bounceAnimator.start();
    }

    private void stopBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE stops the motion. changedView may be an ancestor, and only
        // the reported visibility is checked.
        if (visibility == VISIBLE) {
            startBounce();
        } else {
            stopBounce();
        }
    }

    //设置数据
    public void setData(BannerPushJump luckBubble) {
        if (ObjectUtils.isNull(luckBubble)) {
            this.setVisibility(GONE);
        } else {
            // 加载图片
            ImageLoader.load(getContext(), iconView, luckBubble.getPicUrl());
            this.setVisibility(VISIBLE);
            // The show event is reported on every non-null setData, not only on the first display.
            EventTracker.reportActivity("mop_10425", luckBubble.getBusinessId(), "show");
        }
    }
}
