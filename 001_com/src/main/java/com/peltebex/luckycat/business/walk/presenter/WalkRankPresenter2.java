package com.peltebex.luckycat.business.walk.presenter;

import android.Manifest;
import android.widget.TextView;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.GlobalToast;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.ui.WalkRankView;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerRank;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * A people tab of the walk rank (types "1", "3", "4"): loads the ranking with the user's own row
 * (RANK_LIST) into the page, likes and unlikes from the rows (SET_TARGET_OPERATE), and opens a
 * user's page, the login, the location prompt or the invite page from them.
 */
public class WalkRankPresenter2 extends LoadHintViewBase<WalkRankView> implements ItemTypeGenericListener {

    /**
     * Row events of RankHeadProvider, RankItemProvider and RankEmptyProvider
     */
    private static final int EVENT_LOGIN = 1001;
    private static final int EVENT_LIKE = 1002;
    private static final int EVENT_LOCATION = 1003;
    private static final int EVENT_INVITE = 1004;
    private static final int EVENT_USER = 1005;

    /**
     * Events the page passes on to the walk page (see WalkPagePresenter.bindPageListener)
     */
    private static final int PAGE_RANK_CHANGED = 1002;
    private static final int PAGE_LOCATION_GRANTED = 1003;

    public void loadRankData() {
        WalkRankView view = getView();
        if (CommonUtil.isNull(view)) {
            return;
        }
        WalkApi.getInstance().fetchRankList(hashCode(), view.getRankType(), new ResponseCallback<ServerRank, ArrayList<RankInfo>>() {
            @Override
            public void onSuccessWithExtra(Object myself, ArrayList<RankInfo> items) {
                WalkRankView view = getView();
                if (CommonUtil.isNull(view)) {
                    return;
                }
                view.setRankData(myself instanceof RankInfo ? (RankInfo) myself : null, items);
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                WalkRankView view = getView();
                // A failed load shows the empty state only when nothing was shown before.
                if (!CommonUtil.isNull(view) && CommonUtil.isEmpty(view.getRankItems())) {
                    view.setRankData(null, null);
                }
            }
        });
    }

    @Override
    public void onItemGenericType(int position, Object eventCode, Object data) {
        if (!(eventCode instanceof Integer)) {
            return;
        }
        switch ((Integer) eventCode) {
            case EVENT_LOGIN:
                LoginManager.getInstance().loginSilently(getActivity(), (LoginManager.LoginCallback) null);
                break;
            case EVENT_LIKE:
                toggleLike(position, data instanceof TextView ? (TextView) data : null);
                break;
            case EVENT_LOCATION:
                requestLocation();
                break;
            case EVENT_INVITE:
                IntentNavigator.openWebPageSimple(getContext(), LuckyCatConstants.INVITE_PAGE_URL);
                break;
            case EVENT_USER:
                if (data instanceof RankInfo) {
                    IntentNavigator.openGroupUserInfo(getContext(), (RankInfo) data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The city rank needs the location: once it is granted the ranking and the walk page reload.
     */
    private void requestLocation() {
        PermissionManager.requestPermissions(getActivity(), new PermissionManager.PermissionCallbackAdapter() {
            @Override
            public void onGranted() {
                WalkRankView view = getView();
                if (CommonUtil.isNull(view)) {
                    return;
                }
                loadRankData();
                view.dispatchItemClick(PAGE_LOCATION_GRANTED, null);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Likes the row's user, or takes the like back when it is shown as liked; the row, its count
     * and the other tabs follow the server's answer.
     */
    private void toggleLike(int position, final TextView likeView) {
        WalkRankView view = getView();
        if (CommonUtil.isNull(view) || CommonUtil.isNull(likeView)) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().loginSilently(getActivity(), (LoginManager.LoginCallback) null);
            return;
        }
        ArrayList<RankInfo> items = view.getRankItems();
        if (position < 0 || position >= items.size()) {
            return;
        }
        final RankInfo rankInfo = items.get(position);
        if (CommonUtil.isEmpty(rankInfo.getUserId())) {
            return;
        }
        final boolean like = !rankInfo.isLiked();
        WalkApi.getInstance().setTargetOperate(hashCode(), rankInfo.getUserId(), like,
                new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg data, ServerStateAndMsg serverData, Response response) {
                        int likeNum = NumberParser.parseInt(rankInfo.getLikeNum()) + (like ? 1 : -1);
                        rankInfo.setLiked(like);
                        rankInfo.setLikeNum(String.valueOf(Math.max(0, likeNum)));
                        likeView.setSelected(like);
                        likeView.setText(rankInfo.getLikeNum());
                        WalkRankView view = getView();
                        if (!CommonUtil.isNull(view)) {
                            view.updateLikeState(rankInfo);
                            view.dispatchItemClick(PAGE_RANK_CHANGED, rankInfo);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        GlobalToast.show(like ? "点赞失败~" : "取消点赞失败~");
                    }
                });
    }
}
