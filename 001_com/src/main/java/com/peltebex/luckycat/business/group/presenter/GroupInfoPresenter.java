/*
 * Backs the group-created screen with two requests. loadMineGroup fetches the current user's group
 * behind a loading dialog and passes it to showGroupInfo. loadShareUrl fetches a share link for a
 * group id and passes it to showQrCode. Both tag their request with this presenter's hash code and
 * skip the UI update when the result is empty or the activity is gone.
 */
package com.peltebex.luckycat.business.group.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.group.ui.GroupCreateSuccessActivity;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerMineGroupInfo;
import com.peltebex.luckycat.serverbean.ServerShareUrl;

import okhttp3.Response;

public class GroupInfoPresenter extends LoadHintFragmentBase<GroupCreateSuccessActivity> {

    public void loadMineGroup() {
        LoadingDialog dialog = LoadingDialogHelper.showLoading(getActivity(), null);
        GroupMiscApi.getInstance().getMineGroup(hashCode(), new ResponseCallback<ServerMineGroupInfo, GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo data, ServerMineGroupInfo serverGroupInfo, Response source) {
                LoadingDialogHelper.dismissLoading(dialog);
                // The activity is checked because the response may arrive after it has gone. A
                // failure only closes the dialog and shows no message.
                if (!CommonUtil.isEmpty(data) && !CommonUtil.isEmpty(getActivity())) {
                    getHostActivity().showGroupInfo(data);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, Response source, Exception ex) {
                LoadingDialogHelper.dismissLoading(dialog);
            }
        });
    }

    //群分享
    public void loadShareUrl(String groupId) {
        // No loading dialog is shown here; the returned link string goes to showQrCode as is.
        GroupMiscApi.getInstance().requestShareLink(hashCode(), groupId, new ResponseCallback<ServerShareUrl, String>() {
            @Override
            public void onSuccess(String data, ServerShareUrl serverShareUrl, Response source) {
                if (!CommonUtil.isBlank(data) && !CommonUtil.isEmpty(getActivity())) {
                    getHostActivity().showQrCode(data);
                }
            }
        });
    }
}
