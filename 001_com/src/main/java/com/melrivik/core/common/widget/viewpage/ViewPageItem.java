/*
 * Adds nothing to BasePage; it passes activity and data straight through, and other base classes
 * here extend it.
 */
package com.melrivik.core.common.widget.viewpage;

import android.support.v4.app.FragmentActivity;

import com.melrivik.core.common.base._view.LoadHintViewBase;

/**
 * A {@link BasePage} of the kind some pagers hold.
 *
 * @param <P> the page's presenter
 */
public abstract class ViewPageItem<P extends LoadHintViewBase> extends BasePage<P> {

    public ViewPageItem(FragmentActivity activity, Object data) {
        super(activity, data);
    }
}
