/*
 * Floating banner icon whose visibility depends on both the banner and the app config. setData
 * waits for the config through a one-shot AppConfigCache callback. bindBanner then stores the
 * banner and either shows it with its picture and a show event, or hides it. The click handler,
 * installed in the wrapper's initListener hook, reads the stored banner and passes a jump built
 * from it to BannerPushNavigator.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.image.ImageLoader;

public class LuckFloatView extends FrameLayoutWrapper {

    private ImageView iconView;
    private Banner banner;

    public LuckFloatView(Context context) {
        super(context);
    }

    public LuckFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LuckFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView() {
        layoutInflater.inflate(R.layout.view_luck_float, this);
        iconView = findViewById(R.id.iv_luck);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // 处理点击
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clicks before any banner is bound, or after a null one was bound, do nothing.
                if (ObjectUtils.isNull(banner)) {
                    return;
                }
                EventTracker.reportActivity("mop_10395", banner.getId(), "click");
                BannerPushJump jump = BannerPushJump.fromBanner(banner, null);
                BannerPushNavigator.handleJump(getContext(), jump);
            }
        });
    }

    public void setData(Banner aBanner) {
        // Each call registers a new callback, and each callback removes itself on its first
        // delivery, so it acts only once.
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            // Inside the anonymous class, this refers to the callback itself, which is what must
            // be unregistered.
            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig config) {
                super.onConfig(config);
                unregisterSelf();
                // A null config does not hide the banner; only a config that reports the home
                // switch off does.
                final boolean hidden = !ObjectUtils.isNull(config) && !config.isHomeOpen();
                bindBanner(aBanner, hidden);
            }
        });
    }

    private void bindBanner(Banner config, boolean hiddenByControl) {
        // The banner is stored even when it is null or hidden, so a later click reflects this
        // call.
        this.banner = config;
        if (ObjectUtils.isNull(config) || hiddenByControl) {
            this.setVisibility(GONE);
        } else {
            // 加载图片
            this.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), iconView, config.getPicUrl());
            EventTracker.reportActivity("mop_10395", config.getId(), "show");
        }
    }
}
