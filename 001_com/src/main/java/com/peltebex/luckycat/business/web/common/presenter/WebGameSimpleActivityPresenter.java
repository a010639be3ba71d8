/*
 * A presenter for the web game screen. On attach it registers itself on the event bus, but only
 * when a bus exists and it is not registered yet, and it unregisters on detach.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.web.common.ui.WebGameSimpleActivity;

public class WebGameSimpleActivityPresenter extends LoadHintFragmentBase<WebGameSimpleActivity> {

    @Override
    public void onAttach() {
        super.onAttach();
        if (eventBus == null)
            return;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
