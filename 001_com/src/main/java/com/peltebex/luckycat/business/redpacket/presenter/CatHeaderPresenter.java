/*
 * Keeps CatHeaderView's red envelope status current. It listens on the event bus while the
 * presenter lives and fetches the status again after login, logout, a red packet claim or the red
 * packet page closing. Registration happens in onPresenterCreate and is undone before the base
 * teardown in onPresenterDestroy.
 */
package com.peltebex.luckycat.business.redpacket.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.redpacket.api.RedEnvelopesStatusApi;
import com.peltebex.luckycat.business.redpacket.view.CatHeaderView;
import com.peltebex.luckycat.common.bean.RedEnvelopesStatus;
import com.peltebex.luckycat.serverbean.ServerRedEnvelopesStatus;

import okhttp3.Response;

public class CatHeaderPresenter extends LoadHintViewBase<CatHeaderView> {

    @Override
    public void onPresenterCreate() {
        super.onPresenterCreate();
        // The isRegistered check keeps repeated create callbacks from registering this presenter
        // twice.
        if (!CommonUtil.isNull(eventBus) && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }


    @Override
    public void onPresenterDestroy() {
        if (!CommonUtil.isNull(eventBus) && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPresenterDestroy();
    }

    @Override
    public void onStickyEventMain(AppEventHolder appConfig) {
        if (CommonUtil.isNull(appConfig)) {
            return;
        }
        // Only these five event types trigger a new fetch; all others are ignored.
        switch ((appConfig.type)) {
            case LOGOUT_AUTO:
            case LOGOUT_ACTIVE:
            case HOME_RED_PACKET_MONEY_RECEIVE_SUCCESS:
            case HOME_RED_PACKET_PAGE_FINISH:
            case LOGIN_SUCCESS:
                ensureLoadHintManager();
                break;
            default:
                break;
        }
    }


    public void ensureLoadHintManager() {
        // Only onSuccess is overridden because RedEnvelopesStatusApi reports failures and
        // logged-out users through onSuccess too. The host context's hashCode tags the request.
        RedEnvelopesStatusApi.getInstance().fetchRedEnvelopesStatus(getHostView().getContext().hashCode(), new ResponseCallback<ServerRedEnvelopesStatus, RedEnvelopesStatus>() {
            @Override
            public void onSuccess(RedEnvelopesStatus status, ServerRedEnvelopesStatus serverStatus, Response response) {
                getHostView().updateStatus(status);
            }
        });
    }

}
