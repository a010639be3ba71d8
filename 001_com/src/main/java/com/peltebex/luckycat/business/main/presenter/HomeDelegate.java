/*
 * Presenter for HomeFragment that holds an event-bus subscription from onCreate to onDestroy and
 * reacts to sticky app events. It updates the view's walk, mask, walking and rank state according
 * to login, group and like events. ensureLoadHintManager starts one-key login setup for the host
 * activity.
 */
package com.peltebex.luckycat.business.main.presenter;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.ui.HomeFragment;
import com.peltebex.luckycat.common.bean.RankInfo;

public class HomeDelegate extends LoadHintFragmentBase<HomeFragment> {


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void ensureLoadHintManager() {
        LoginManager.getInstance().initOneKeyLogin(getActivity());
    }


    @Override
    public void onStickyEventMain(AppEventHolder sticky) {
        if (CommonUtil.isNull(sticky)) {
            return;
        }
        // LOGIN_SUCCESS has no break, so after showing the default walk it also rebuilds the mask
        // config and calls BlessingManager.onAppHidden, exactly as the logout cases do.
        switch (sticky.type) {
            case LOGIN_SUCCESS:
                getView().showDefaultWalk();
            case LOGOUT_ACTIVE:
            case LOGOUT_AUTO:
                getView().createDefaultMaskConfig();
                BlessingManager.getInstance().onAppHidden();
                break;
            // Any change to group membership stops the walking state.
            case CREATE_GROUP_SUCCESS:
            case EXIT_GROUP_SUCCESS:
            case DELETE_GROUP_SUCCESS:
            case JOIN_GROUP_SUCCESS:
            case MODIFY_GROUP_SUCCESS:
                getView().stopWalking();
                break;
            case LIKE_STATUS_CHANGED:
                // The data of a like-change event is cast to RankInfo; a null payload is ignored.
                if (sticky.data != null){
                    RankInfo groupInfo = (RankInfo) sticky.data;
                    getView().setRankInfo(groupInfo);
                }
                break;
        }
    }

}
