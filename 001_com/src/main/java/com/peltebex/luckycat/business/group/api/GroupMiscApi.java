/*
 * Sends the remaining group-related requests: the caller's own group, group search, banners, and a
 * shortened share link for a group. Each request clears the inherited mParams map, fills it, posts
 * through OkHttpUtils and converts the reply with BeanConverter before calling the caller's
 * ResponseCallback. A share link takes the longest path. requestShareLink first finds an invite
 * code, either cached in UserManager or fetched through InviteBindManager. requestShareUrl then
 * builds and URL-encodes a query string with buildShareParams, encodes it with ByteEncoder, posts
 * it to the short-link endpoint, and joins the returned domain and short link into the URL it
 * hands back.
 */
package com.peltebex.luckycat.business.group.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.commons_code_simple.ByteEncoder;
import com.gx.easttv.core_framework.utils.commons_code_simple.TextCompareUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerGroupSearchInfo;
import com.peltebex.luckycat.serverbean.ServerMineGroupInfo;
import com.peltebex.luckycat.serverbean.ServerShareUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信群组相关
 */
public class GroupMiscApi extends BaseHttpRequest {

    /**
     * Obtains the instance through BaseHttpRequest's getInstance, keyed by GroupMiscApi.class.
     */
    public static GroupMiscApi getInstance() {
        return getInstance(GroupMiscApi.class);
    }


    /**
     * Only called from requestShareLink, once an invite code is known; the code may be empty.
     */
    private void requestShareUrl(Object tag, String groupId, String inviteCode, final ResponseCallback<ServerShareUrl, String> callback) {
        mParams.clear();
        String shareUrl = buildShareParams(groupId, inviteCode);
        // If encoding produced null or an empty string, longlink is left out and the request is
        // still sent with an empty map.
        if (!CommonUtil.isEmpty(shareUrl)) {
            mParams.put("longlink", ByteEncoder.encode(shareUrl.getBytes()));
        }
        OkHttpUtils.post(ApiUrls.SHORT_LINK)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerShareUrl>() {
                    @Override
                    public void onSuccess(ServerShareUrl serverShareUrl, Call call, Response response) {
                        // With a null callback, a successful reply is simply dropped.
                        if (CommonUtil.isNull(callback)) {
                            return;
                        }
                        if (CommonUtil.isNull(serverShareUrl) || CommonUtil.isNull(serverShareUrl.data)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        // The code here is numeric, unlike the string "0" of StateAndMsg replies.
                        // A non-zero code, or a missing domain or short link, is reported with the
                        // code turned into text; for example, 3 becomes "3".
                        if (serverShareUrl.code != 0 || CommonUtil.isEmpty(serverShareUrl.data.domainurl) || CommonUtil.isEmpty(serverShareUrl.data.shortlink)) {
                            callback.onError(serverShareUrl.code + "", serverShareUrl.msg, response, null);
                            return;
                        }
                        // The two parts are joined with nothing in between, so any separator must
                        // come from the server's values; for example, domainurl "d/" and shortlink
                        // "x" give "d/x".
                        String url = (serverShareUrl.data.domainurl + serverShareUrl.data.shortlink);
                        callback.onSuccess(url, serverShareUrl, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoLogout(false).setAutoHandle(true));
    }

    /**
     * Builds a fixed-order query string and URL-encodes the whole of it. For example, groupId "42"
     * and inviteCode "AB" give from=103&g=42&f=qunshare&c=AB, which encodes to
     * from%3D103%26g%3D42%26f%3Dqunshare%26c%3DAB. An empty groupId or code leaves its key with no
     * value, as in g=&.
     */
    private String buildShareParams(String groupId, String inviteCode) {
        StringBuilder builder = new StringBuilder();
        builder.append("from=103&");
        builder.append("g=");
        if (!CommonUtil.isEmpty(groupId)) {
            builder.append(groupId);
        }
        builder.append("&");

        builder.append("f=");
        builder.append("qunshare");
        builder.append("&");
        builder.append("c=");
        if (!CommonUtil.isEmpty(inviteCode)) {
            builder.append(inviteCode);
        }
        // Stays null if the UTF-8 encoding throws; requestShareUrl then sends no longlink.
        String shareUrl = null;
        try {
            shareUrl = URLEncoder.encode(builder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return shareUrl;
    }

    /***
     * 获取我的微步群
     * @param tag
     * @param callback
     */
    public void getMineGroup(Object tag, final ResponseCallback<ServerMineGroupInfo, GroupInfo> callback) {
        mParams.clear();
        OkHttpUtils.post(ApiUrls.MINE_GROUP)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerMineGroupInfo>() {
                    @Override
                    public void onSuccess(ServerMineGroupInfo mineGroupInfo, Call call, Response response) {
                        // A null reply is reported through onError with only the response set.
                        if (CommonUtil.isNull(mineGroupInfo)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        GroupInfo group = BeanConverter.toGroupInfo(mineGroupInfo);
                        callback.onSuccess(group, mineGroupInfo, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

    /***
     * 获取指定groupId或状态为type的微群列表
     * @param tag
     * @param type "group_type_hot" 热门群
     * @param pageNum 当前页
     * @param groupId 需要查询的groupId
     * @param callback
     */
    public void searchGroups(Object tag, String type, int pageNum, String groupId, final ResponseCallback<ServerGroupSearchInfo, ArrayList<GroupInfo>> callback) {
        mParams.clear();
        // pageNum is put as an int; the other values are strings.
        mParams.put("pageNum", pageNum);
        if (!CommonUtil.isEmpty(groupId)) {
            mParams.put("groupId", groupId);
        }

        // Only the exact string "group_type_hot" maps to type "1"; every other value maps to "2".
        if (TextCompareUtils.isEqual(type, "group_type_hot")) {
            mParams.put("type", "1");
        } else {
            mParams.put("type", "2");
        }
        OkHttpUtils.post(ApiUrls.GROUP_SEARCH)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerGroupSearchInfo>() {
                    @Override
                    public void onSuccess(ServerGroupSearchInfo groupSearchInfo, Call call, Response response) {
                        ArrayList<GroupInfo> groups;
                        if (CommonUtil.isNull(groupSearchInfo)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        groups = BeanConverter.toGroupList(groupSearchInfo);
                        callback.onSuccess(groups, groupSearchInfo, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }


    /**
     * Uses the invite code cached in UserManager when it is non-empty. Otherwise it asks
     * InviteBindManager, and even after a failure the short-link request is still sent, with an
     * empty code, so the callback is reached on either branch.
     */
    public void requestShareLink(Object tag, String groupId, final ResponseCallback<ServerShareUrl, String> callback) {
        String inviteCode = UserManager.getInstance().getInviteCode();
        if (!CommonUtil.isEmpty(inviteCode)) {
            requestShareUrl(tag, groupId, inviteCode, callback);
            return;
        }
        InviteBindManager.checkInviteState(new InviteBindManager.ResultCallback<String>() {
            @Override
            public void onFailure() {
                requestShareUrl(tag, groupId, "", callback);
            }

            @Override
            public void onResult(String data) {
                requestShareUrl(tag, groupId, data, callback);
            }
        });
    }

    /***
     * 获取Banner
     *
     * @param tag
     * @param callback
     */
    public void getBanners(Object tag, final ResponseCallback<ServerBanner, ArrayList<Banner>> callback) {
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user, the creation time is sent as an empty string rather than being
        // left out; locations is always the fixed "10".
        String createTime = CommonUtil.isNull(user) ? "" : user.getCreateTime();
        mParams.clear();
        mParams.put("userCreateTime", createTime);
        mParams.put("locations", "10");
        OkHttpUtils.post(ApiUrls.BANNER)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerBanner>() {
                    @Override
                    public void onSuccess(ServerBanner serverBanner, Call call, Response response) {
                        // There is no null check here: the bean, possibly null, goes straight to
                        // toBannerList, and the result goes to onSuccess.
                        ArrayList<Banner> banners = BeanConverter.toBannerList(serverBanner);
                        callback.onSuccess(banners, serverBanner, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response,
                                        Exception ex) {
                        callback.onError(errorCode, errorMessage, response, ex);
                    }
                }.setAutoHandle(true));
    }

}
