/*
 * Process-wide in-memory cache for the details of one group. loadGroupDetail asks GroupApi for the
 * group info plus member, admin and apply lists only when nothing is cached or the requested id
 * differs from the cached group's id. Otherwise it answers at once from memory. updateGroupInfo
 * patches the cached GroupInfo in place, and clear drops everything so the next load goes to the
 * server; the presenters call clear after membership changes. Results reach callers through
 * GroupDataCallback as four positional values.
 */
package com.peltebex.luckycat.business.group.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.serverbean.ServerGroupDetailInfo;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 群数据管理器
 */
public class GroupDataManager {
    private static GroupDataManager instance;
    private GroupInfo groupInfo;
    private ArrayList<RankInfo> memberList;
    private ArrayList<RankInfo> adminList;
    private ArrayList<RankInfo> applyList;

    private GroupDataManager() {
    }

    /**
     * Lazily creates the single instance, taking the class lock only while the instance is still
     * null.
     */
    public static GroupDataManager getInstance() {
        if (instance == null) {
            synchronized (GroupDataManager.class) {
                if (instance == null) {
                    instance = new GroupDataManager();
                }
            }
        }
        return instance;
    }

    public void loadGroupDetail(String groupId, GroupDataCallback callback) {
        // A blank id or null callback returns silently, so the caller gets neither success nor
        // failure.
        if (CommonUtil.isBlank(groupId) || CommonUtil.isEmpty(callback)) {
            return;
        }

        // A cache hit needs both a cached group and a matching id. For example, with group "A"
        // cached, a request for "B" refetches and replaces all four fields.
        if (CommonUtil.isEmpty(this.groupInfo) ||
                !StringUtils2.isEqual(groupId, this.groupInfo.getGroupId())) {

            GroupApi.getInstance().getGroupDetail(hashCode(), groupId, new ResponseCallback<ServerGroupDetailInfo, String>() {
                @Override
                public void onSuccess(String data, ServerGroupDetailInfo serverGroupDetailInfo, Response source) {

                }

                @Override
                public void onFailure(String errCode, String errMsg, Response source, Exception ex) {
                    callback.onFailure(errMsg);
                }

                @Override
                public void onSuccess(Object... obj) {
                    // The varargs result must hold at least four entries, in the order group info,
                    // members, admins, applies. Fewer entries are reported as a failure with a
                    // null message.
                    if (CommonUtil.isEmpty(obj) || obj.length < 4) {
                        onFailure(null, null, null, null);
                        return;
                    }
                    groupInfo = (GroupInfo) obj[0];
                    memberList = (ArrayList<RankInfo>) obj[1];
                    adminList = (ArrayList<RankInfo>) obj[2];
                    applyList = (ArrayList<RankInfo>) obj[3];

                    // Callers receive the same list objects the cache holds.
                    callback.onSuccess(groupInfo, memberList, adminList, applyList);
                }
            });
        } else {
            callback.onSuccess(groupInfo, memberList, adminList, applyList);
        }
    }

    public void updateGroupInfo(String groupName, String groupIcon, String groupDesc, String target, String location, String _switch) {

        // With nothing cached there is nothing to patch. Blank arguments leave their fields
        // unchanged, so only the values supplied are overwritten.
        if (CommonUtil.isEmpty(this.groupInfo)) {
            return;
        }

        if (!CommonUtil.isBlank(groupName)) {
            this.groupInfo.setGroupName(groupName);
        }

        if (!CommonUtil.isBlank(groupIcon)) {
            this.groupInfo.setGroupGroupAvr(groupIcon);
        }

        if (!CommonUtil.isBlank(groupDesc)) {
            this.groupInfo.setGroupDesc(groupDesc);
        }

        if (!CommonUtil.isBlank(target)) {
            this.groupInfo.setGroupTargetStep(target);
        }

        if (!CommonUtil.isBlank(location)) {
            this.groupInfo.setGroupLocation(location);
        }

        if (!CommonUtil.isBlank(_switch)) {
            this.groupInfo.setGroupVerify(_switch);
        }
    }

    public void clear() {
        groupInfo = null;
        memberList = null;
        adminList = null;
        applyList = null;
    }

    public GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    public interface GroupDataCallback {
        /**
         * Success values arrive by position: GroupInfo, then the member, admin and apply lists.
         */
        void onSuccess(Object... obj);

        void onFailure(String errMsg);
    }
}
