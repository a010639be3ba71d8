/*
 * Sends invite-related POST requests and turns the replies into callbacks. Each public method
 * clears the inherited mParams map, fills it, and posts to one ApiUrls endpoint with the caller's
 * tag and a loading indicator. It then reports through notifySuccess or notifyError from
 * BaseHttpRequest. The instance returned by getInstance shares one mParams map across all its
 * methods, so a request's parameters are only those put in after its own clear call. Binding an
 * apprentice gathers account, device and install details from UserManager, DeviceInfo and
 * AppInfoCollector before posting.
 */
package com.peltebex.luckycat.business.mine.remote;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.DateUtil;
import com.gx.easttv.core_framework.utils.lang.NumberUtil;
import com.gx.easttv.core_framework.utils.lang.TextUtil;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.InviteStatus;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.AppInfoCollector;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.serverbean.ServerInviteStatus;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 邀请
 */
public class InviteApi extends BaseHttpRequest {

    public static final String STATE_ONE = "1";
    /**
     * Used as the default apprentice_source when bindApprentice gets a blank type, and as the
     * account type string for user type 3.
     */
    public static final String STATE_THREE = "3";
    public static final String STATE_SIX = "6";

    public static InviteApi getInstance() {
        return getInstance(InviteApi.class);
    }

    /**
     * Maps the logged-in user to the account type string that bindApprentice sends. Not logged in
     * gives an empty string, and a normal user or user type 0 gives "99". Types 1, 2 and 3 give
     * "1", "4" and "3", and any other type gives an empty string. The normal-user check runs
     * before the switch, so it wins over the user type.
     */
    private String getAccountType() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            return "";
        }
        if (userManager.isNormalUser()) {
            return "99";
        }
        switch (userManager.getUserType()) {
            case 0:
                return "99";
            case 1:
                return "1";
            case 2:
                return "4";
            case 3:
                return STATE_THREE;
            default:
                break;
        }
        return "";
    }

    /**
     * 查询邀请状态
     *
     * @param tag      标识
     * @param callback 回调
     */
    public void fetchInviteState(Object tag, final ResponseCallback<ServerStateAndMsg, String> callback) {
        // No parameters are sent; clearing drops anything an earlier request left in the shared
        // map.
        mParams.clear();
        OkHttpUtils.post(ApiUrls.INVITE_STATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        // The framework's code and message are dropped, so the caller sees empty
                        // strings for every transport or parse failure.
                        notifyError(callback, "", "", response, null);
                    }

                    @Override
                    public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            notifyError(callback, "", "", response, null);
                            return;
                        }
                        // Any non-empty reply is treated as success whatever its code, and the
                        // callback receives that code string. The caller has to check the code
                        // itself, unlike bindApprentice, which passes only code "0" through as
                        // success.
                        notifySuccess(callback, bean.code, bean, response);
                    }
                }.setShowLoading(true));
    }

    /**
     * 徒弟绑定
     *
     * @param tag               标识
     * @param apprenticeCheck   不能为空
     * @param apprenticeType    为空时默认为 3
     * @param inviteCode        邀请码
     * @param from              绑定师徒关系的渠道，为空时传 "null"
     * @param callback          回调
     */
    public void bindApprentice(Object tag, String apprenticeType, String apprenticeCheck, String inviteCode, String from, final ResponseCallback<ServerStateAndMsg, String> callback) {
        // The parameters come in the order apprenticeType then apprenticeCheck, the reverse of the
        // doc block. An empty apprenticeCheck or a blank inviteCode calls onError with all nulls
        // right away on the calling thread, and no request is made. apprenticeCheck is only tested
        // here and is never sent.
        if (CommonUtil.isEmpty(apprenticeCheck) || CommonUtil.isBlank(inviteCode)) {
            callback.onError(null, null, null, null);
            return;
        }

        UserManager userManager = UserManager.getInstance();
        mParams.clear();
        mParams.put("apprentice_phone", userManager.getMobile());
        mParams.put("apprentice_user_id", userManager.getOpenid(2));
        // The string from getAccountType is converted to an int; for example, a logged-in user of
        // type 2 who is not a normal user sends 4.
        mParams.put("account_type", NumberUtil.toInt(getAccountType()));
        // A blank type falls back to "3", so a null or whitespace type sends apprentice_source 3.
        apprenticeType = CommonUtil.isBlank(apprenticeType) ? STATE_THREE : apprenticeType;
        mParams.put("apprentice_source", NumberUtil.toInt(apprenticeType));
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        Context context = CommonUtils.getAppContext();
        mParams.put("appinfo", DeviceInfo.buildNetParams(CommonUtils.getAppContext(), false, false));
        mParams.put("obatchid", DeviceInfo.getBatchId(context));
        AppInfoCollector appInfo = AppInfoCollector.getInstance();
        // The install time comes back as a string, is read as a long and is formatted as a date,
        // so only the day is sent as apprentice_installtime.
        long installTime = NumberUtil.toLong(appInfo.getInstallTime(context));
        String time = DateUtil.format(installTime, "yyyy-MM-dd");
        mParams.put("apprentice_installtime", time);
        mParams.put("startingprogram", appInfo.getStartingProgram(context));
        // 先更新数据，然后取出来用
        appInfo.updateAppInfoList(context);
        mParams.put("appinfolist", CatPreferences.getString(context, "com_peltebex_luckycat_app_info_list_net_params"));
        mParams.put("invitecode", inviteCode);
        mParams.put("inviteename", userManager.getDisplayName());
        mParams.put("inviteehead", userManager.getAvatarUrl());
        // A blank channel is sent as the four-letter string "null", not as a missing value.
        mParams.put("from", CommonUtil.isBlank(from) ? "null" : from);
        OkHttpUtils.post(ApiUrls.BIND_APPRENTICE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        notifyError(callback, "", "", response, null);

                    }

                    @Override
                    public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            notifyError(callback, "", "", response, null);
                            return;
                        }
                        // Only code "0" is success; any other code reaches the caller together
                        // with the server's message.
                        if (TextUtil.isEqual("0", bean.code)) {
                            notifySuccess(callback, bean.code, bean, response);
                        } else {
                            notifyError(callback, bean.code, bean.msg, response, null);
                        }
                    }
                }.setShowLoading(true));
    }

    /**
     * 获取邀请状态
     */
    public void getInviteStatus(Object tag, final ResponseCallback<ServerInviteStatus, InviteStatus> callback) {
        mParams.clear();
        // Only the batch id from DeviceInfo is sent.
        mParams.put("obatchid", DeviceInfo.getBatchId(CommonUtils.getAppContext()));
        OkHttpUtils.post(ApiUrls.INVITE_STATUS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerInviteStatus>() {

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        notifyError(callback, "", "", response, null);
                    }

                    @Override
                    public void onSuccess(ServerInviteStatus serverInviteStatus, Call call, Response response) {
                        // A reply with no data counts as failure and is reported with an empty
                        // code and message, the same as a transport error.
                        if (CommonUtil.isEmpty(serverInviteStatus) || CommonUtil.isEmpty(serverInviteStatus.data)) {
                            notifyError(callback, "", "", response, null);
                            return;
                        }
                        // The server bean is converted to the app's InviteStatus; if conversion
                        // gives nothing, the caller gets the same empty error.
                        InviteStatus inviteStatus = BeanConverter.toInviteStatus(serverInviteStatus);
                        if (CommonUtil.isEmpty(inviteStatus)) {
                            notifyError(callback, "", "", response, null);
                        } else {
                            notifySuccess(callback, inviteStatus, serverInviteStatus, response);
                        }
                    }
                }.setShowLoading(true));
    }


}
