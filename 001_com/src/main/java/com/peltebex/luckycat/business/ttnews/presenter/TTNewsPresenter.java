/*
 * Presenter for the partner news page. Its lifecycle overrides only delegate to the base class.
 * ensureLoadHintManager fires a state-and-message request tagged with the host activity's hash
 * code, and its success handler is empty, so the result is not used.
 */
package com.peltebex.luckycat.business.ttnews.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.floattimer.api.FloatTimerApiSecondary;
import com.peltebex.luckycat.business.ttnews.ui.WebTTNewsActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

public class TTNewsPresenter extends LoadHintFragmentBase<WebTTNewsActivity> {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void ensureLoadHintManager() {
        FloatTimerApiSecondary.getInstance().fetchStateAndMsg(getHost().hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg state, ServerStateAndMsg stateAndMsg, Response response) {

            }
        });

    }
}
