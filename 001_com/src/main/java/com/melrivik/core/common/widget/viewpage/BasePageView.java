package com.melrivik.core.common.widget.viewpage;

import android.support.v4.app.FragmentActivity;

import com.melrivik.core.common.base._view.LoadHintViewBase;

/**
 * A {@link ViewPagerPage} without a presenter of its own.
 */
public abstract class BasePageView extends ViewPagerPage<LoadHintViewBase> {

    /**
     * A BasePage whose presenter type is fixed to LoadHintViewBase, for pages that need no
     * presenter type of their own.
     */
    public BasePageView(FragmentActivity activity, Object data) {
        super(activity, data);
    }
}
