/*
 * Wraps the server's group endpoints as asynchronous POST requests, one public method per
 * endpoint. Each method clears the inherited mParams map, fills it from its arguments, and posts
 * it with OkHttpUtils under the caller's tag. The parsed server bean goes to a JsonCallbackCtx,
 * which converts it with BeanConverter into the app's own beans and then calls the caller's
 * ResponseCallback. Because mParams is one inherited map reused by every method, each method must
 * clear it before filling it and fill it before building the post. Methods with required arguments
 * check them first and report onError with all-null values without sending anything; methods
 * returning StateAndMsg also treat any reply code other than "0" as an error.
 */
package com.peltebex.luckycat.business.group.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerApplyList;
import com.peltebex.luckycat.serverbean.ServerGroupDetailInfo;
import com.peltebex.luckycat.serverbean.ServerGroupInfo;
import com.peltebex.luckycat.serverbean.ServerGroupUserInfo;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信群组相关
 */
public class GroupApi extends BaseHttpRequest {

    /**
     * Obtains the instance through BaseHttpRequest's getInstance, keyed by GroupApi.class; every
     * request method below then works on the inherited mParams map.
     */
    public static GroupApi getInstance() {
        return getInstance(GroupApi.class);
    }

    /***
     * 获取微步群组列表
     * @param tag
     * @param callback
     */
    public void queryGroupList(Object tag, final ResponseCallback<ServerGroupInfo, ArrayList<GroupInfo>> callback) {
        // No arguments are sent here; the map is cleared only so that values left by an earlier
        // request on the shared map do not go out with this one.
        mParams.clear();
        OkHttpUtils.post(ApiUrls.GROUP_LIST)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerGroupInfo>() {
                    // A null bean is reported through onError with only the response set, so the
                    // caller never gets a success with nothing to convert.
                    @Override
                    public void onSuccess(ServerGroupInfo hourStepInfo, Call call, Response response) {
                        ArrayList<GroupInfo> groups;
                        GroupInfo joinedGroup;
                        if (CommonUtil.isNull(hourStepInfo)) {
                            callback.onError(null, null, response, null);
                            return;
                        }

                        // Both conversions read the same reply: the full list of groups and,
                        // separately, the group the user has joined. onMultiSuccess receives the
                        // joined group first and the list second, so a listener must read its
                        // arguments in that order.
                        groups = BeanConverter.toGroupList(hourStepInfo);
                        joinedGroup = BeanConverter.toJoinedGroup(hourStepInfo);
                        callback.onMultiSuccess(joinedGroup, groups);
                    }

                    // Transport and parsing errors pass through unchanged; only the Call is
                    // dropped, because ResponseCallback.onError takes code, message, response and
                    // exception.
                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 获取用户在群组中的信息
     * @param tag
     * @param targetAccid 指定获取的用户的accid
     * @param callback
     */
    public void queryGroupUser(Object tag, String targetAccid, final ResponseCallback<ServerGroupUserInfo, String> callback) {
        // An empty accid fails at once and synchronously, with every onError argument null because
        // there is no response; no request is made.
        if (CommonUtil.isEmpty(targetAccid)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        // targetAccid is also captured by the anonymous callback below and handed to
        // toRankInfoForUser, so the converter knows which user the rank entry is built for.
        mParams.put("targetAccid", targetAccid);
        OkHttpUtils.post(ApiUrls.GROUP_USER_INFO)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerGroupUserInfo>() {
                    @Override
                    public void onSuccess(ServerGroupUserInfo hourStepInfo, Call call, Response response) {
                        RankInfo userGroupInfo;
                        GroupInfo userInfo;
                        ArrayList<StepRecord> userStepRecords;

                        if (CommonUtil.isNull(hourStepInfo)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        // Three views are built from the same reply and delivered together in this
                        // order: the user's rank entry, the group info and the user's step
                        // records.
                        userGroupInfo = BeanConverter.toRankInfoForUser(targetAccid, hourStepInfo);
                        userInfo = BeanConverter.toGroupInfo(hourStepInfo);
                        userStepRecords = BeanConverter.toStepRecords(hourStepInfo);
                        callback.onMultiSuccess(userGroupInfo, userInfo, userStepRecords);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 创建群组
     * @param tag
     * @param name
     * @param avr
     * @param targetStep
     * @param verify
     * @param callback
     */
    public void createGroup(Object tag, String name, String avr, String targetStep, String verify, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // All four fields are required; if any is empty, the callback gets onError with all-null
        // arguments and no request is sent. Values travel as strings, so targetStep is not checked
        // to be a number here.
        if (CommonUtil.isEmpty(name) || CommonUtil.isEmpty(avr) || CommonUtil.isEmpty(targetStep) || CommonUtil.isEmpty(verify)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("name", name);
        mParams.put("avr", avr);
        mParams.put("targetStep", targetStep);
        mParams.put("verify", verify);
        OkHttpUtils.post(ApiUrls.GROUP_CREATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // The reply counts as success only when its code equals the string "0". A
                        // null bean gives onError(null, null, response, null). Any other code, for
                        // example "1", becomes onError("1", msg, response, null) and carries the
                        // server's message.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        // On success the caller gets the converted StateAndMsg, the raw server
                        // bean and the response, in that order.
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 更新群信息
     * @param tag
     * @param name
     * @param avr
     * @param desc
     * @param targetStep
     * @param location
     * @param verify
     * @param callback
     */
    public void updateGroup(Object tag, String name, String avr, String desc, String targetStep, String location, String verify, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // Unlike createGroup, nothing is required: each field is sent only when non-empty, so a
        // caller can pass just the fields to change. For example, a call with only desc set posts
        // one parameter. With every argument empty, the request still goes out with no parameters.
        mParams.clear();
        if (!CommonUtil.isEmpty(name)) {
            mParams.put("name", name);
        }
        if (!CommonUtil.isEmpty(avr)) {
            mParams.put("avr", avr);
        }
        if (!CommonUtil.isEmpty(desc)) {
            mParams.put("desc", desc);
        }
        if (!CommonUtil.isEmpty(targetStep)) {
            mParams.put("targetStep", targetStep);
        }
        if (!CommonUtil.isEmpty(location)) {
            mParams.put("location", location);
        }
        if (!CommonUtil.isEmpty(verify)) {
            mParams.put("verify", verify);
        }
        OkHttpUtils.post(ApiUrls.GROUP_UPDATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same success rule as createGroup: only code "0" reaches onSuccess; a
                        // null bean or any other code goes to onError.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 处理群申请
     * @param tag
     * @param applyAccid
     * @param operating true 同意
     *                  false 拒绝
     * @param callback
     */
    public void replyApply(Object tag, String applyAccid, boolean operating, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // A missing applicant accid fails synchronously with all-null onError and sends nothing.
        if (CommonUtil.isEmpty(applyAccid)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("applyAccid", applyAccid);
        // The boolean is sent as a string code: true becomes "1" and false becomes "2"; no other
        // value can be produced.
        mParams.put("operating", operating ? "1" : "2");
        OkHttpUtils.post(ApiUrls.GROUP_APPLY_REPLY)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 离开群
     * @param tag
     * @param callback
     */
    public void leaveGroup(Object tag, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // The request carries no group id or other parameter; the map is cleared only to drop
        // values from earlier calls.
        mParams.clear();
        OkHttpUtils.post(ApiUrls.GROUP_LEAVE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same code "0" success rule as the other StateAndMsg calls.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 获取群组详情
     * @param tag
     * @param groupId
     * @param callback
     */
    public void getGroupDetail(Object tag, String groupId, final ResponseCallback<ServerGroupDetailInfo, String> callback) {
        // An empty groupId fails synchronously with all-null onError and sends nothing.
        if (CommonUtil.isEmpty(groupId)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("groupId", groupId);
        OkHttpUtils.post(ApiUrls.GROUP_DETAIL)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerGroupDetailInfo>() {
                    @Override
                    public void onSuccess(ServerGroupDetailInfo groupDetailInfo, Call call, Response response) {
                        if (CommonUtil.isNull(groupDetailInfo)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        // One reply yields four results: the group info and three rank lists.
                        // BeanConverter.toRankInfoList selects each list by the argument 1, 2 or
                        // 3, and they are stored as dayList, weekList and monthList;
                        // onMultiSuccess receives them in that order after the group info.
                        GroupInfo groupInfo = BeanConverter.toGroupInfo(groupDetailInfo);
                        ArrayList<RankInfo> dayList = BeanConverter.toRankInfoList(groupDetailInfo, 1);
                        ArrayList<RankInfo> weekList = BeanConverter.toRankInfoList(groupDetailInfo, 2);
                        ArrayList<RankInfo> monthList = BeanConverter.toRankInfoList(groupDetailInfo, 3);
                        callback.onMultiSuccess(groupInfo, dayList, weekList, monthList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 解散群组
     * @param tag
     * @param callback
     */
    public void disbandGroup(Object tag, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // Like leaveGroup, no parameters are sent; the map is only cleared.
        mParams.clear();
        OkHttpUtils.post(ApiUrls.GROUP_DISBAND)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same code "0" success rule; a null reply is reported with null code and
                        // message.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 移除群成员
     * @param tag
     * @param removeAccids
     * @param callback
     */
    public void removeMembers(Object tag, String removeAccids, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // removeAccids is one string sent as is; the only check here is that it is non-empty, and
        // nothing splits or validates the accids it holds.
        if (CommonUtil.isEmpty(removeAccids)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("removeAccids", removeAccids);
        OkHttpUtils.post(ApiUrls.GROUP_REMOVE_MEMBERS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same code "0" success rule as the other StateAndMsg calls.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 获取入群申请列表
     * @param tag
     * @param callback
     */
    public void getApplyList(Object tag, final ResponseCallback<ServerApplyList, ArrayList<RankInfo>> callback) {
        // No parameters are sent for the apply list.
        mParams.clear();
        OkHttpUtils.post(ApiUrls.GROUP_APPLY_LIST)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerApplyList>() {
                    @Override
                    public void onSuccess(ServerApplyList applyList, Call call, Response response) {
                        // Unlike the other queries, there is no null check on the bean here: it
                        // goes straight to BeanConverter.toApplyList, and whatever that returns is
                        // passed to onSuccess.
                        ArrayList<RankInfo> data = BeanConverter.toApplyList(applyList);
                        callback.onSuccess(data, applyList, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }


    /***
     * 提醒群成员
     * @param tag
     * @param remindAccids
     * @param callback
     */
    public void remindMembers(Object tag, String remindAccids, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // An empty remindAccids fails synchronously with all-null onError and sends nothing.
        if (CommonUtil.isEmpty(remindAccids)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        // Besides the targets, the request carries the current user's display name, read from
        // UserManager at call time, and a fixed type of "1".
        mParams.put("nickname", UserManager.getInstance().getDisplayName());
        mParams.put("remindAccids", remindAccids);
        mParams.put("type", "1");
        OkHttpUtils.post(ApiUrls.GROUP_REMIND)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same code "0" success rule as the other StateAndMsg calls.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 禁言群
     * @param tag
     * @param groupId
     * @param callback
     */
    public void muteGroup(Object tag, String groupId, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // An empty groupId fails synchronously with all-null onError and sends nothing.
        if (CommonUtil.isEmpty(groupId)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("groupId", groupId);
        OkHttpUtils.post(ApiUrls.GROUP_MUTE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg stateAndMsg, Call call, Response response) {
                        // Same code "0" success rule; a null reply or a non-"0" code goes to
                        // onError with no exception.
                        if (CommonUtil.isNull(stateAndMsg) || !StringUtils2.isEqual(stateAndMsg.code, "0")) {
                            String code = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.code;
                            String msg = CommonUtil.isNull(stateAndMsg) ? null : stateAndMsg.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        StateAndMsg data = BeanConverter.toStateAndMsg(stateAndMsg);
                        callback.onSuccess(data, stateAndMsg, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

}
