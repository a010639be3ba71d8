/*
 * Drives a group detail screen. It builds three ranking tabs and hands them to the attached
 * GroupInfoActivity, then loads the group detail through GroupDataManager and splits the four-part
 * result across the header, a role-based operation menu and each tab's rank list. Menu clicks lead
 * to remind, manage or invite actions, and remind needs the cached share link inviteUrl, which
 * fetchShareUrl fetches on demand before it reopens the remind dialog. Sticky app events reload
 * the data, rebind the header or finish the screen. The presenter registers on the event bus in
 * onStart and unregisters in onDestroy, which also clears GroupDataManager's cached state.
 */
package com.peltebex.luckycat.business.group.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.viewpage.BasePage;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.group.helper.GroupShareUtils;
import com.peltebex.luckycat.business.group.ui.GroupInfoActivity;
import com.peltebex.luckycat.business.group.ui.GroupRankPage;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.dialog.GroupRemindDialog;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerShareUrl;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.ArrayList;

import okhttp3.Response;

public class GroupInfoPresenter2 extends LoadHintFragmentBase<GroupInfoActivity> {

    /**
     * One GroupRankPage per entry of tabTypes, in the same order. ensureLoadHintManager appends to
     * this list without clearing it, so each call adds another page for every type.
     */
    private ArrayList<GroupRankPage> tabs = new ArrayList<>();
    private BasePage currentTab;
    /**
     * Filled from buildTabTypes on first use only; the type keys stored here are what
     * dispatchRankInfo later matches pages against.
     */
    private ArrayList<Type> tabTypes = new ArrayList<>();
    private int defaultIndex = 0;
    private int currentIndex = 0;
    /**
     * Share link cached after a successful fetchShareUrl or invite flow; while it is empty, remind
     * goes through a fetch first.
     */
    private String inviteUrl;

    /**
     * List order becomes tab order, so index 0 (today) is the tab that ensureLoadHintManager
     * selects. The type strings must stay identical to the keys compared in dispatchRankInfo.
     */
    private ArrayList<Type> buildTabTypes() {
        ArrayList<Type> types = new ArrayList<>();
        Type type = new Type();
        type.setTitle("今日排名");
        type.setType("type_today");
        types.add(type);
        type = new Type();
        type.setTitle("昨日排名");
        type.setType("type_yestertoday");
        types.add(type);
        type = new Type();
        type.setTitle("达标率排名");
        type.setType("type_rate");
        types.add(type);
        return types;
    }

    /**
     * Reuses the inherited appConfig holder, setting its type just before posting it on the shared
     * bus.
     */
    private void postJoinSuccess() {
        GroupDataManager.getInstance().clear();
        appConfig.type = EventEnum.JOIN_GROUP_SUCCESS;
        eventBus.post(appConfig);
    }

    @Override
    public void onDestroy() {
        // The check mirrors onStart, which registers only when not already registered, so repeated
        // start/destroy cycles stay balanced.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        GroupDataManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Creates one page per tab type against the host activity, passes them to the view with tab 0
     * preselected, and mirrors that selection into currentIndex and currentTab.
     */
    public void ensureLoadHintManager() {
        if (CommonUtil.isEmpty(tabTypes)) {
            tabTypes.addAll(buildTabTypes());
        }
        GroupRankPage page;
        for (int i = 0; i < tabTypes.size(); i++) {
            Type type = tabTypes.get(i);
            page = new GroupRankPage((FragmentActivity) getHostContext(), type);
            tabs.add(page);
        }
        defaultIndex = 0;
        if (CommonUtil.isEmpty(tabs)) {
            return;
        }
        getAttachedView().setTabs(tabs, defaultIndex);
        this.currentIndex = this.defaultIndex;
        currentTab = tabs.get(this.currentIndex);
    }

    public void loadGroupData() {
        String id = getAttachedView().getGroupId();
        // With no group id, no request is made and no loading dialog is shown.
        if (CommonUtil.isEmptyString(id)) {
            return;
        }
        // Both callbacks below dismiss this dialog, so it closes whatever the outcome.
        LoadingDialog loadingDialog = LoadingDialogHelper.showLoading(getAttachedView(), null);
        GroupDataManager.getInstance().loadGroupDetail(id, new GroupDataManager.GroupDataCallback() {
            @Override
            public void onSuccess(Object... args) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                // The callback must deliver group info, today list, yesterday list and rate list
                // in that order. Fewer than four values is routed to onFailure, which dismisses
                // the dialog and shows the generic toast.
                if (CommonUtil.isEmptyArray(args) || args.length < 4) {
                    onFailure("");
                    return;
                }
                GroupInfo groupInfo = (GroupInfo) args[0];
                ArrayList<RankInfo> today = (ArrayList<RankInfo>) args[1];
                ArrayList<RankInfo> yesterday = (ArrayList<RankInfo>) args[2];
                ArrayList<RankInfo> rate = (ArrayList<RankInfo>) args[3];
                getAttachedView().bindGroupInfo(groupInfo);
                showMenuItems(groupInfo);
                dispatchRankInfo(groupInfo, today, yesterday, rate);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                ToastUtils.show(getAttachedView(), "获取数据失败~");
            }
        });
    }

    /**
     * Pages are matched by their type key, not by position, so reordering buildTabTypes keeps each
     * list on the right page; a page with any other key is left untouched.
     */
    private void dispatchRankInfo(GroupInfo groupInfo, ArrayList<RankInfo> today, ArrayList<RankInfo> yesterday, ArrayList<RankInfo> rate) {
        if (CommonUtil.isEmpty(tabs)) {
            return;
        }
        for (GroupRankPage tab : tabs) {
            if (StringUtils2.isEqual(tab.getTypeKey(), "type_today")) {
                tab.setData(groupInfo, today);
            } else if (StringUtils2.isEqual(tab.getTypeKey(), "type_yestertoday")) {
                tab.setData(groupInfo, yesterday);
            } else if (StringUtils2.isEqual(tab.getTypeKey(), "type_rate")) {
                tab.setData(groupInfo, rate);
            }
        }
    }

    /**
     * The parsed role picks the menu. Role "1" gets remind, manage and invite, and the manage item
     * carries applyNum in its index. Role "2" gets info and invite. For null info, an empty role
     * or any other number, null is passed to updateOperates.
     */
    private void showMenuItems(GroupInfo groupInfo) {
        ArrayList<Type> types = null;
        if (!CommonUtil.isNull(groupInfo)) {
            String role = groupInfo.getRole();
            if (!CommonUtil.isEmptyString(role)) {
                types = new ArrayList<>();
                int _role = NumberParser.parseInt(role);
                Type type;
                switch (_role) {
                    case 1:
                        type = new Type();
                        type.setTitle("提醒成员");
                        type.setType("type_remind");
                        types.add(type);

                        type = new Type();
                        type.setTitle("群组管理");
                        type.setType("type_group_manager");
                        type.setIndex(groupInfo.getApplyNum());
                        types.add(type);

                        type = new Type();
                        type.setTitle("邀请好友");
                        type.setType("type_invite");
                        types.add(type);
                        break;
                    case 2:
                        type = new Type();
                        type.setTitle("群组信息");
                        type.setType("type_group_info");
                        types.add(type);

                        type = new Type();
                        type.setTitle("邀请好友");
                        type.setType("type_invite");
                        types.add(type);

                        break;
                    default:
                        break;
                }
            }
        }
        this.getAttachedView().updateOperates(types);
    }

    @Override
    public void onStickyEventMain(AppEventHolder event) {
        if (CommonUtil.isNull(event)) {
            return;
        }
        switch (event.type) {
            case EXIT_GROUP_SUCCESS:
            case DELETE_GROUP_SUCCESS:
                getAttachedView().finishIfNeeded(true);
                return;
            case REMOVE_GROUP_MEMBER_SUCCESS:
            case ADD_GROUP_MEMBER_SUCCESS:
                loadGroupData();
                return;
            case MODIFY_GROUP_SUCCESS:
                getAttachedView().bindGroupInfo(GroupDataManager.getInstance().getGroupInfo());
                return;
            default:
                break;
        }
    }

    /**
     * Role 1 returns silently and roles 2 and 3 only show a toast. Any other value, for example
     * "0", sends the join request through GroupApi.muteGroup, passing the activity's hashCode.
     */
    public void applyToGroup(GroupInfo info) {
        if (CommonUtil.isNull(info)) {
            return;
        }
        int role = NumberParser.parseInt(info.getRole());
        if (role == 1) {
            return;
        }
        if (role == 2) {
            ToastUtils.show(getAttachedView(), "您已是该群成员");
            return;
        }
        if (role == 3) {
            ToastUtils.show(getAttachedView(), "您已加入其他团队");
            return;
        }
        LoadingDialog loadingDialog = LoadingDialogHelper.showLoading(getAttachedView(), null);
        GroupApi.getInstance().muteGroup(getAttachedView().hashCode(), info.getGroupId(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                ToastUtils.show(getAttachedView(), "申请成功");
                // Join success is posted for every successful response, before the status check.
                // The screen reloads only when data.status equals "1".
                postJoinSuccess();
                if (CommonUtil.isNull(serverStateAndMsg) || CommonUtil.isNull(serverStateAndMsg.data)) {
                    return;
                }
                if (StringUtils2.isEqual(serverStateAndMsg.data.status, "1")) {
                    loadGroupData();
                }
            }

            @Override
            public void onError(String code, String errorMsg, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loadingDialog);
                // Falls back to a fixed failure text when the server gives no message.
                ToastUtils.show(getAttachedView(), CommonUtil.isEmptyString(errorMsg) ? "申请失败" : errorMsg);
            }
        });
    }

    public void onMenuItemClick(Type type) {
        if (CommonUtil.isNull(type)) {
            return;
        }
        GroupInfo groupInfo = getAttachedView().getGroupInfo();
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }
        // Stays empty for type_group_info and for unknown types, so those clicks are not reported.
        // type_group_info opens the same manager screen as type_group_manager.
        String eventId = "";
        switch (type.getType()) {
            case "type_remind":
                remindMembers(groupInfo);
                eventId = "mop_104919";
                break;
            case "type_group_manager":
                IntentNavigator.openGroupManager(this.getAttachedView(), groupInfo);
                eventId = "mop_104917";
                break;
            case "type_invite":
                showInviteDialog(groupInfo);
                eventId = "mop_104918";
                break;
            case "type_group_info":
                IntentNavigator.openGroupManager(this.getAttachedView(), groupInfo);
                break;
            default:
                break;
        }
        if (CommonUtil.isEmptyString(eventId)) {
            return;
        }
        EventTracker.reportActivity(eventId, "", "click");
    }

    private void remindMembers(GroupInfo groupInfo) {
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }
        if (CommonUtil.isNull(getAttachedView())) {
            return;
        }
        // the share link is needed for the remind dialog; fetch it first if missing
        if (CommonUtil.isEmptyString(inviteUrl)) {
            // fetchShareUrl(true) opens the remind dialog itself once the link arrives, so
            // returning here keeps the dialog from being shown twice.
            fetchShareUrl(true);
            return;
        }
        showRemindDialog(groupInfo);
    }

    private void showRemindDialog(GroupInfo groupInfo) {
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }
        if (CommonUtil.isNull(getAttachedView())) {
            return;
        }
        // The share image view is built once from the cached link and group fields, before the
        // dialog, so the WeChat option saves and shares that same view.
        final View shareView = GroupShareUtils.createShareView(getAttachedView(), inviteUrl, groupInfo.getGroupName(), groupInfo.getGroupId(), groupInfo.getGroupDesc());
        GroupRemindDialog remindDialog = new GroupRemindDialog(getAttachedView());
        // Each choice reports its own click event. The plain remind opens the member list for the
        // group with 1001 passed along.
        remindDialog.setListener(new GroupRemindDialog.RemindListener() {
            @Override
            public void onWechatRemind() {
                EventTracker.reportActivity("mop_104925", "", "click");
                GroupShareUtils.saveAndShareImage(shareView, getAttachedView());
            }

            @Override
            public void onRemind() {
                EventTracker.reportActivity("mop_104924", "", "click");
                IntentNavigator.openGroupMembers(getAttachedView(), groupInfo, 1001);
            }
        }).show();
        // Reported after show(), once per dialog opening, separate from the click events above.
        EventTracker.reportActivity("mop_104923", "", "show");
    }

    private void showInviteDialog(GroupInfo groupInfo) {
        if (CommonUtil.isNull(this.getAttachedView())) {
            return;
        }
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }
        // Passes the current cached link, which may be null, to GroupShareUtils; the callback
        // stores whatever URL it reports, so a later remind can skip its own fetch.
        GroupShareUtils.fetchShareUrlAndShare(hashCode(), getAttachedView(), this.inviteUrl, groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupDesc(), new GroupShareUtils.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                GroupInfoPresenter2.this.inviteUrl = url;
            }
        });
    }

    /**
     * Indexes at or past the tab count, or calls made before tabs and types exist, leave the
     * selection unchanged.
     */
    public void selectTab(int index) {
        if (CommonUtil.isEmpty(tabs)) {
            return;
        }
        if (index >= tabs.size()) {
            return;
        }
        if (CommonUtil.isEmpty(tabTypes)) {
            return;
        }
        currentTab = tabs.get(index);
        currentIndex = index;
    }

    /**
     * With launch true the fetch was started by the user: failures show a toast and success opens
     * the remind dialog. With launch false the link is only cached, silently.
     */
    public void fetchShareUrl(boolean launch) {
        if (CommonUtil.isNull(this.getAttachedView())) {
            return;
        }
        // Uses this presenter's hashCode, while applyToGroup passes the activity's hashCode.
        GroupMiscApi.getInstance().requestShareLink(hashCode(), getAttachedView().getGroupId(), new ResponseCallback<ServerShareUrl, String>() {
            @Override
            public void onSuccess(String url, ServerShareUrl serverShareUrl, Response response) {
                if (CommonUtil.isEmptyString(url)) {
                    if (launch) {
                        ToastUtils.show(getAttachedView(), "获取分享内容失败");
                    }
                    return;
                }
                inviteUrl = url;
                // The link is cached either way, but the dialog is shown only when isHostInvalid()
                // is false.
                if (launch && !isHostInvalid()) {
                    // Reads group info from the view again at callback time; showRemindDialog
                    // returns if it is null.
                    showRemindDialog(getAttachedView().getGroupInfo());
                }
            }

            @Override
            public void onError(String code, String errorMsg, Response response, Exception e) {
                if (launch) {
                    ToastUtils.show(getAttachedView(), "获取分享内容失败");
                }
            }
        });
    }

}
