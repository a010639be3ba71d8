/*
 * Adds nothing to BasePage; it passes activity and data straight through, and BasePageView extends
 * it.
 */
package com.melrivik.core.common.widget.viewpage;

import android.support.v4.app.FragmentActivity;

import com.melrivik.core.common.base._view.LoadHintViewBase;

/**
 * A {@link BasePage} of the kind some pagers hold.
 *
 * @param <P> the page's presenter
 */
public abstract class ViewPagerPage<P extends LoadHintViewBase> extends BasePage<P> {

    public ViewPagerPage(FragmentActivity activity, Object data) {
        super(activity, data);
    }
}
