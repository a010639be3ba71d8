package com.peltebex.luckycat.business.walk.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.ui.WalkRankPageView;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerGroupInfo;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * The group tab of the walk rank (type "5"): loads the group ranking and the user's own group
 * (GROUP_LIST) into the page, and opens the group screens from its rows.
 */
public class WalkRankPresenter extends LoadHintViewBase<WalkRankPageView> implements ItemTypeGenericListener {

    /**
     * Row events of RankGroupHeadProvider and RankGroupProvider
     */
    private static final int EVENT_JOIN_GROUP = 1001;
    private static final int EVENT_CREATE_GROUP = 1002;
    private static final int EVENT_MY_GROUP = 1004;
    private static final int EVENT_LOGIN = 1005;
    private static final int EVENT_GROUP = 1006;

    private boolean loaded;

    /**
     * Loads the ranking the first time the tab is selected.
     */
    public void onSelected() {
        if (!loaded) {
            refreshRank();
        }
    }

    public void refreshRank() {
        GroupApi.getInstance().queryGroupList(hashCode(), new ResponseCallback<ServerGroupInfo, ArrayList<GroupInfo>>() {
            @Override
            public void onMultiSuccess(Object joinedGroup, ArrayList<GroupInfo> groups) {
                WalkRankPageView view = getView();
                if (CommonUtil.isNull(view)) {
                    return;
                }
                view.setGroupData(joinedGroup instanceof GroupInfo ? (GroupInfo) joinedGroup : null, groups);
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                WalkRankPageView view = getView();
                if (!CommonUtil.isNull(view) && !loaded) {
                    view.setGroupData(null, null);
                }
            }
        });
    }

    /**
     * Called by the page once its rows are set: rows from the server (a list, even an empty one)
     * stay on later selections of the tab; the empty rows of a failed load do not.
     */
    public void onGroupDataChanged(GroupInfo myGroup, ArrayList<GroupInfo> groups) {
        loaded = groups != null;
    }

    public void reportEvent(String eventId, String action) {
        EventTracker.reportActivity(eventId, "", action);
    }

    /**
     * "See more": the group search page lists every group.
     */
    public void openMoreGroups() {
        IntentNavigator.openGroupSearch(getContext());
    }

    @Override
    public void onItemGenericType(int position, Object eventCode, Object data) {
        if (!(eventCode instanceof Integer)) {
            return;
        }
        switch ((Integer) eventCode) {
            case EVENT_JOIN_GROUP:
                IntentNavigator.openGroupSearch(getContext());
                break;
            case EVENT_CREATE_GROUP:
                IntentNavigator.openGroupCreate(getContext());
                break;
            case EVENT_MY_GROUP:
            case EVENT_GROUP:
                if (data instanceof GroupInfo && !CommonUtil.isEmpty(((GroupInfo) data).getGroupId())) {
                    IntentNavigator.openGroupInfo(getContext(), (GroupInfo) data);
                }
                break;
            case EVENT_LOGIN:
                LoginManager.getInstance().loginSilently(getActivity(), (LoginManager.LoginCallback) null);
                break;
            default:
                break;
        }
    }
}
