/*
 * Drives the group member profile screen and the like button on it. ensureLoadHintManager reads
 * the target id from the view, shows a loading dialog and requests the member data, and the
 * callback hands a rank record, a group and a record list back to the view. toggleLike switches
 * the like state on the server, then updates the button, the RankInfo object and its count, and
 * posts a LIKE_STATUS_CHANGED event so that other screens can follow. A user who is not logged in
 * is sent to one-key login instead.
 */
package com.peltebex.luckycat.business.group.presenter;

import android.widget.TextView;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.toast.GlobalToast;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.group.ui.GroupUserInfoActivity;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerGroupUserInfo;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Response;

public class GroupUserInfoPresenter extends LoadHintFragmentBase<GroupUserInfoActivity> {

	public void ensureLoadHintManager() {
		// An empty target id means no request is sent and no loading dialog appears.
		String targetId = getView().applyTheme();
		if (ObjectUtils.isEmptyText(targetId)) {
			return;
		}
		LoadingDialog loadingDialog = LoadingDialogHelper.showLoading(getContext(), null);
		GroupApi.getInstance().queryGroupUser(getView().hashCode(), targetId,
				new ResponseCallback<ServerGroupUserInfo, String>() {
					// Left empty because the result arrives through onResults; each path that ends
					// the request dismisses the loading dialog.
					@Override
					public void onSuccess(String data, ServerGroupUserInfo serverData, Response response) {

					}

					@Override
					public void onFailure(String errorCode, String msg, Response response, Exception e) {
						LoadingDialogHelper.dismissLoading(loadingDialog);
						ToastUtils.show(getView(), "获取数据失败~");
					}

					@Override
					public void onResults(Object... objs) {
						LoadingDialogHelper.dismissLoading(loadingDialog);
						// The view needs three results in the order rank info, group info,
						// records; fewer than three is treated as a failure, so the user sees the
						// same toast as for a network error.
						if (ObjectUtils.isNull(objs) || objs.length < 3) {
							onFailure(null, null, null, null);
							return;
						}
						RankInfo rankInfo = (RankInfo) objs[0];
						GroupInfo groupInfo = (GroupInfo) objs[1];
						ArrayList records = (ArrayList) objs[2];
						getView().showRankInfo(rankInfo);
						getView().showGroupInfo(groupInfo);
						getView().setRecords(records);
					}
				});
	}

	private void gotoLogin() {
		if (ObjectUtils.isNull(getView())) {
			return;
		}
		// No callback is passed, so a successful login does not resume the like action; the user
		// has to tap again.
		LoginManager.getInstance().tryOneKeyLogin(getView(), (LoginManager.LoginCallback) null);
	}

	/**
	 * 点赞
	 */
	public void toggleLike(RankInfo rankInfo, TextView tvLike) {
		if (ObjectUtils.isNull(rankInfo) || ObjectUtils.isNull(tvLike)) {
			return;
		}
		if (!UserManager.getInstance().isLoggedIn()) {
			gotoLogin();
			return;
		}

		String userId = rankInfo.getUserId();
		if (ObjectUtils.isEmpty(userId)) {
			return;
		}

		// The requested state is the opposite of what the button shows, so the button's selected
		// flag is the source of truth and not rankInfo.
		boolean like = !tvLike.isSelected();

		WalkApi.getInstance().setTargetOperate(hashCode(), userId, like,
				new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
					@Override
					public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverResult, Response response) {
						if (ObjectUtils.isNull(tvLike)) {
							return;
						}
						tvLike.setSelected(like);
						rankInfo.setLiked(like);
						// The count is parsed from the string kept in rankInfo and moved by one;
						// for example "0" on an unlike gives -1, which is clamped to 0 and stored
						// as "0".
						int likeNum = 0;
						if (like) {
							likeNum = NumberParser.parseInt(rankInfo.getLikeNum()) + 1;
						} else {
							likeNum = NumberParser.parseInt(rankInfo.getLikeNum()) - 1;
						}
						if (likeNum < 0) {
							likeNum = 0;
						}
						rankInfo.setLikeNum(String.valueOf(likeNum));
						tvLike.setText(String.valueOf(likeNum));
						postLikeChanged(rankInfo);
					}

					@Override
					public void onFailure(String errorCode, String errorDescription, Response response, Exception e) {
						// On failure the button and the count stay as they were; only the toast
						// wording depends on the direction.
						GlobalToast.show(like ? "点赞失败~" : "取消点赞失败~");
					}
				});
	}

	/**
	 * Reuses the shared appConfig holder from the base class, so its type and data are overwritten
	 * just before each post.
	 */
	private void postLikeChanged(RankInfo rankInfo) {
		appConfig.type = EventEnum.LIKE_STATUS_CHANGED;
		appConfig.data = rankInfo;
		eventBus.post(appConfig);
	}
}
