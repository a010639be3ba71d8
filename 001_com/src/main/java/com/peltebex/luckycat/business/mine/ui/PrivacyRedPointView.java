/*
 * A small view that paints itself as an oval in the privacy_red_point colour and starts hidden.
 * Loading and clearing go to PrivacyRedPointPresenter: initData calls ensureLoadHintManager, and
 * refreshRedPoint calls markRedPointRead. The three constructors only pass through to
 * FrameLayoutWrapper.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.PrivacyRedPointPresenter;

/**
 * The red dot beside the privacy and agreement links of the about page. It shows while the
 * agreement has changed and the user has not yet looked at it; the state comes from the settings
 * cache or the server (PrivacyRedPointPresenter).
 */
@RequiresPresenter(PrivacyRedPointPresenter.class)
public class PrivacyRedPointView extends FrameLayoutWrapper<PrivacyRedPointPresenter> {

    public PrivacyRedPointView(Context context) {
        super(context);
    }

    public PrivacyRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The dot is an oval GradientDrawable background, so its size follows the view's layout
        // size rather than a fixed image.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.privacy_red_point));
        setBackground(dot);
        // Hidden until the cache or the server says the agreement is unread.
        setVisibility(View.GONE);
    }

    /**
     * No listeners are set; the dot doesn't react to taps.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Loading is left to the presenter. After initView, this view never changes its own
        // visibility.
        getPresenter().ensureLoadHintManager();
    }

    /**
     * Marks the agreement as read, here and on the server.
     */
    public void refreshRedPoint() {
        getPresenter().markRedPointRead();
    }
}
