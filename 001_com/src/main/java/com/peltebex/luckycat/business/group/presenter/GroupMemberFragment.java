/*
 * Drives a member list in which rows are checked for a batch action. Adapter callbacks set the
 * checked flag on the host's RankInfo list, and confirmBatchAction joins the checked ids into a
 * comma-separated string. Depending on the host's operate type, it then sends a reminder or, after
 * confirmation, removes those members. Masters can't be checked and the current user is left out
 * of the id string. Both batch requests close the host on success, and removal also clears
 * GroupDataManager and broadcasts REMOVE_GROUP_MEMBER_SUCCESS with the ids.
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
import com.peltebex.luckycat.business.group.ui.GroupMemberActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Response;

public class GroupMemberFragment extends LoadHintFragmentBase<GroupMemberActivity> implements ItemTypeGenericListener {

    /**
     * Type value the adapter sends for a checkbox change; onItemChecked ignores every other type.
     */
    public static final int ITEM_CHECKED_TYPE = 10001;

    /**
     * Walks the host's list in order. For example, checked users a and b plus the checked current
     * user give "a,b", and nothing checked gives "".
     */
    private String getSelectedMemberIds() {
        ArrayList<RankInfo> data = getHost().getRankList();
        if (ObjectUtils.isEmpty(data)) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            RankInfo rankInfo = data.get(i);
            // the current user is never included
            if (!rankInfo.isChecked() || StringUtils2.isEqual(rankInfo.getUserId(), UserManager.getInstance().getAccId())) continue;
            stringBuilder.append(rankInfo.getUserId()).append(",");
        }
        String idString = stringBuilder.toString();
        // drop the trailing comma
        if (!ObjectUtils.isBlank(idString) && idString.length() > 1) {
            idString = idString.substring(0, idString.length() - 1);
        }
        return idString;
    }

    /**
     * Out-of-range positions and master rows are ignored. Otherwise the flag is set and the host
     * refreshes its operate state.
     */
    private void setMemberChecked(int position, boolean checked) {
        ArrayList<RankInfo> data = getHost().getRankList();
        if (ObjectUtils.isEmpty(data) || position < 0 || position >= data.size())
            return;
        RankInfo rankInfo = data.get(position);
        if (rankInfo.isMaster())
            return;
        rankInfo.setChecked(checked);
        getHost().updateOperateState();
    }

    /**
     * Sends one reminder request for all ids; on success the host is closed.
     */
    private void sendReminder(String ids) {
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHost(), null);
        GroupApi.getInstance().remindMembers(getHost().hashCode(), ids, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), "提醒已发送");
                getHost().finishIfNeeded(true);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), ObjectUtils.isBlank(msg) ? "提醒失败" : msg);
            }
        });
    }

    private void deleteMember(String ids) {
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHost(), null);
        GroupApi.getInstance().removeMembers(getHost().hashCode(), ids, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), "删除成功");
                // The host is closed before notifyMemberRemoved posts the event.
                getHost().finishIfNeeded(true);
                notifyMemberRemoved(ids);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), ObjectUtils.isBlank(msg) ? "删除失败" : msg);
            }
        });
    }

    /**
     * Puts the removed id string into data on the same shared holder, next to the type.
     */
    private void notifyMemberRemoved(String ids) {
        GroupDataManager.getInstance().clear();
        appConfig.type = EventEnum.REMOVE_GROUP_MEMBER_SUCCESS;
        appConfig.data = ids;
        eventBus.post(appConfig);
    }

    /**
     * Performs the same reload as in the manager screen, requiring at least four values, but only
     * the rank list at index 1 is pushed to the host.
     */
    public void ensureLoadHintManager() {
        GroupInfo g = getHost().getGroupInfo();
        if (ObjectUtils.isEmpty(g) || ObjectUtils.isBlank(g.getGroupId())) return;
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHost(), null);
        GroupDataManager.getInstance().loadGroupDetail(g.getGroupId(), new GroupDataManager.GroupDataCallback() {
            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), "获取数据失败~");
            }

            @Override
            public void onSuccess(Object... args) {
                LoadingDialogHelper.dismissLoading(loading);
                if (ObjectUtils.isEmpty(args) || args.length < 4) {
                    onFailure("");
                    return;
                }
                GroupInfo localGroup = (GroupInfo) args[0];
                ArrayList<RankInfo> list = (ArrayList<RankInfo>) args[1];
                getHost().setRankList(list);
            }
        });
    }

    public void confirmBatchAction() {
        // 1001: remind mode, 1002: delete mode
        int type = getHost().getOperateType();
        // Any type other than 1001 gets the delete prompt when nothing is selected.
        String warm = type == 1001 ? "请选择要提醒的成员" : "请选择要删除的成员";
        String ids = getSelectedMemberIds();
        if (ObjectUtils.isBlank(ids)) {
            ToastUtils.show(getHost(), warm);
            return;
        }
        if (type == 1001) {
            // Reminders are sent right away without a dialog. A type that is neither 1001 nor 1002
            // does nothing once ids are present.
            sendReminder(ids);
        } else if (type == 1002) {
            new CommonConfirmDialog(getHost())
                    .setTitleText("确定删除这些成员吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setListener(new CommonConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteMember(ids);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }

    /**
     * For ITEM_CHECKED_TYPE, extra is cast to boolean, and type is unboxed for the comparison.
     */
    public void onItemChecked(int position, Integer type, Object extra) {
        if (type == ITEM_CHECKED_TYPE) {
            setMemberChecked(position, (boolean) extra);
        }
    }

    /**
     * Master rows are skipped, so select-all never checks a master. The host refreshes once, after
     * the loop.
     */
    public void setAllChecked(boolean checked) {
        ArrayList<RankInfo> list = getHost().getRankList();
        if (ObjectUtils.isEmpty(list)) return;
        for (RankInfo item : list) {
            if (item.isMaster()) continue;
            item.setChecked(checked);
        }
        getHost().updateOperateState();
    }

    @Override
    public void onItemGenericType(int position, Object type, Object extra) {
        onItemChecked(position, (Integer) type, extra);
    }
}
