/*
 * Bridges page callbacks to the progress layout: a title change starts an animated show, a page
 * error starts an animated hide, and URL changes are ignored. Each callback does nothing when no
 * layout was given.
 */
package com.peltebex.luckycat.business.web.web_transition;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.web.common.presenter.callback.PageCallback;

public class ProgressStateListener implements PageCallback {
    private WebTransitionProgressFrameLayout layout;

    public ProgressStateListener(WebTransitionProgressFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onTitleChanged(String title) {
        if (CommonUtil.isNull(layout)) {
            return;
        }
        layout.show(false);
    }

    @Override
    public void onPageError(String failingUrl) {
        if (CommonUtil.isNull(layout)) {
            return;
        }
        layout.hide(false);
    }
}
