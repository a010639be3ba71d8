/*
 * A presenter for the web news screen that joins the event bus on attach and leaves it on detach.
 * While registered, it reacts to sticky events by asking the view to finish once a group has been
 * created.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;

public class WebNewsSimpleActivityPresenter extends LoadHintFragmentBase<WebNewsSimpleActivity> {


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

    @Override
    public void onStickyEventMain(AppEventHolder event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        // Events with no holder or no type are ignored, and CREATE_GROUP_SUCCESS is the only type
        // handled; any other type falls through without effect.
        EventEnum e = event.type;
        if (CommonUtil.isEmpty(e)) {
            return;
        }
        switch (e) {
            case CREATE_GROUP_SUCCESS:
                getView().finishIfNeeded(true);
                break;

        }
    }
}
