package com.gx.easttv.core.common.infrastructure.expansion._view;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ExpansionPresenter;

/**
 * The presenter of a Beam view. The view creates it with itself, attaches it when the view is
 * attached to a window (then starts and resumes it), and pauses, stops, detaches and destroys it
 * when the view leaves the window.
 */
public class ExpansionViewPresenter<T> extends ExpansionPresenter<T> {
}
