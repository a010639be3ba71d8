/*
 * Keeps a ConnectAnimView's forced-disconnect flag in step with the login state. The presenter
 * joins the shared event bus when it starts and leaves it before the base teardown runs. A sticky
 * login event clears the flag, and either logout kind sets it.
 */
package com.peltebex.luckycat.business.walk.presenter;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.walk.ui.ConnectAnimView;

public class ConnectAnimPresenter extends LoadHintViewBase<ConnectAnimView> {


    @Override
    public void onDestroy() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This guard lets onStart run more than once without registering twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStickyEventMain(AppEventHolder event) {
        if (CommonUtil.isNull(event)) {
            return;
        }
        // Any other event type leaves the view as it is.
        switch (event.type) {
            case LOGIN_SUCCESS:
                getView().setForceDisconnect(false);
                break;
            case LOGOUT_AUTO:
            case LOGOUT_ACTIVE:
                getView().setForceDisconnect(true);
                break;
        }
    }


}
