/*
 * Drives the group join-request screen. loadApplyList fetches pending requests and passes them to
 * the host activity's showApplies. List item actions arrive through onItemGenericType and go via
 * handleItemAction to reviewApply, which sends an accept or reject and then reloads the list. Each
 * request is tagged with the host activity's hash code and shows a loading dialog that its
 * callbacks dismiss. After a successful review, and again when the presenter is destroyed,
 * notifyMemberAdded wipes the shared GroupDataManager cache and posts ADD_GROUP_MEMBER_SUCCESS on
 * the event bus.
 */
package com.peltebex.luckycat.business.group.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.group.ui.GroupApplyActivity;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerApplyList;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 群组申请列表 Presenter
 */
public class GroupApplyPresenter extends LoadHintFragmentBase<GroupApplyActivity> implements ItemTypeGenericListener {

    /**
     * Action codes that list items pass as the generic action argument; handleItemAction maps
     * 10001 to a rejection and 10002 to an acceptance, and ignores any other code.
     */
    public static final int ACTION_REJECT = 10001;
    public static final int ACTION_ACCEPT = 10002;

    @Override
    public void onDestroy() {
        // Posting on destroy clears the cached group data even when no review was made, so the
        // next loadGroupDetail call goes to the server.
        notifyMemberAdded();
        super.onDestroy();
    }

    public void loadApplyList() {
        LoadingDialog dialog = LoadingDialogHelper.showLoading(getActivity(), null);
        GroupApi.getInstance().getApplyList(getActivity().hashCode(),
                new ResponseCallback<ServerApplyList, ArrayList<RankInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<RankInfo> data, ServerApplyList serverApplyList, Response source) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        getHostActivity().showApplies(data);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, Response source, Exception ex) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        // Passes null in place of a list, leaving the no-data case to showApplies.
                        getHostActivity().showApplies(null);
                    }
                });
    }

    public void handleItemAction(int index, Integer action, Object item) {
        // Unboxed for the switch; onItemGenericType casts the action to Integer before it gets
        // here.
        int actionCode = action;
        switch (actionCode) {
            case ACTION_REJECT:
                reviewApply((RankInfo) item, false);
                break;
            case ACTION_ACCEPT:
                reviewApply((RankInfo) item, true);
                break;
            default:
                break;
        }
    }

    /**
     * 处理申请列表接受或拒绝申请
     */
    public void reviewApply(RankInfo rankInfo, boolean pass) {
        // Without a user id there is nothing to send, so a null item or blank id returns before
        // any dialog is shown or request made.
        if (ObjectUtils.isEmpty(rankInfo) || ObjectUtils.isBlank(rankInfo.getUserId())) {
            return;
        }

        LoadingDialog dialog = LoadingDialogHelper.showLoading(getActivity(), null);
        GroupApi.getInstance().replyApply(getActivity().hashCode(), rankInfo.getUserId(), pass,
                new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg data, ServerStateAndMsg serverStateAndMsg, Response source) {
                        LoadingDialogHelper.dismissLoading(dialog);

                        // Reloads so the reviewed request leaves the list; loadApplyList opens its
                        // own loading dialog, which is why this one is dismissed first.
                        loadApplyList();

                        //通知成员添加了
                        notifyMemberAdded();
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, Response source, Exception ex) {
                        // Error code "-1" also triggers a reload, while any other failure keeps
                        // the current list. The toast shows the server's message when present and
                        // falls back to a generic failure text.
                        if (StringUtils2.isEqual(errCode, "-1")) {
                            loadApplyList();
                        }
                        LoadingDialogHelper.dismissLoading(dialog);
                        ToastUtils.show(getActivity(), ObjectUtils.isBlank(errMsg) ? "操作失败" : errMsg);
                    }
                });
    }

    @Override
    public void onItemGenericType(int index, Object action, Object item) {
        // Bridges the generic item listener to handleItemAction, so items must report their action
        // codes as Integer values.
        handleItemAction(index, (Integer) action, item);
    }

    /**
     * 清除群数据缓存并通知成员添加变化
     */
    private void notifyMemberAdded() {
        // Clears all four cached fields so the next loadGroupDetail refetches; the shared
        // appConfig holder is reused, with its type set before posting.
        GroupDataManager.getInstance().clear();
        appConfig.type = EventEnum.ADD_GROUP_MEMBER_SUCCESS;
        eventBus.post(appConfig);
    }
}
