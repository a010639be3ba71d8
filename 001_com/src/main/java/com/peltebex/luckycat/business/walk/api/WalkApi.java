/*
 * Sends the walking feature's server calls: reward states and claims, step uploads, target
 * switching, banners, step records, ranking lists and luck bubbles. Methods with required
 * arguments check them first and fail at once through the callback with null arguments. Each
 * method then clears and refills the inherited mParams map, POSTs to an ApiUrls endpoint with the
 * caller's tag, and converts the server bean with BeanConverter for the caller's ResponseCallback.
 * Because mParams is shared by every method of the instance, each call clears it before adding its
 * own keys. Transport and framework failures reach onError and are forwarded unchanged.
 */
package com.peltebex.luckycat.business.walk.api;

import android.Manifest;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.ReqUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerRank;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStepRecord;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class WalkApi extends BaseHttpRequest {

    /**
     * Obtains an instance through the inherited getInstance(Class) lookup keyed on this class.
     */
    public static WalkApi getInstance() {
        return getInstance(WalkApi.class);
    }

    /**
     * Sends an empty parameter map; the result is a RewardState converted from the server's
     * state-and-message body.
     */
    public void fetchRewardState(Object tag, final ResponseCallback<ServerStateAndMsg, RewardState> callback) {
        mParams.clear();
        ReqUtils.commonPost(ApiUrls.REWARD_STATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onSuccess(ServerStateAndMsg o, Call call, Response response) {
                        // Success needs both a body and a code equal to "0". Otherwise onError
                        // gets the body's own code and message when a body exists, or nulls when
                        // it does not, and never an exception.
                        if (CommonUtil.isNull(o) || !StringUtils2.isEqual(o.code, "0")) {
                            String code = CommonUtil.isNull(o) ? null : o.code;
                            String msg = CommonUtil.isNull(o) ? null : o.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        // Conversion happens only after the code check, so
                        // BeanConverter.toRewardState here always sees a non-null body with code
                        // "0".
                        RewardState result = BeanConverter.toRewardState(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void fetchRewardStateByKey(Object tag, String key, final ResponseCallback<ServerStateAndMsg, RewardState> callback) {
        // Works like fetchRewardState, but keyed by the given key; an empty key fails at once and
        // sends no request.
        if (CommonUtil.isEmpty(key)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("key", key);
        ReqUtils.commonPost(ApiUrls.REWARD_STATE_BY_KEY)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onSuccess(ServerStateAndMsg o, Call call, Response response) {
                        if (CommonUtil.isNull(o) || !StringUtils2.isEqual(o.code, "0")) {
                            String code = CommonUtil.isNull(o) ? null : o.code;
                            String msg = CommonUtil.isNull(o) ? null : o.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        RewardState result = BeanConverter.toRewardState(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    /**
     * Only stepCount and bootTime are required. tsNow and lastKey are always sent, even when
     * empty. The watch step total, watch step detail and noSensor flag are added only when
     * non-empty, so the server sees those keys only when they carry a value.
     */
    public void uploadWalkInfo(Object tag, String stepCount, String bootTime,
                               String tsNow, String lastKey, String watchStepAll,
                               String watchStepDetail, String noSensor,
                               final ResponseCallback<ServerWalkInfo, WalkInfo> callback) {
        // A missing step count or boot time fails at once with null arguments and no request.
        if (CommonUtil.isEmpty(stepCount)
                || CommonUtil.isEmpty(bootTime)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("stepCount", stepCount);
        mParams.put("bootTime", bootTime);
        mParams.put("tsNow", tsNow);
        mParams.put("lastKey", lastKey);
        if (!CommonUtil.isEmpty(watchStepAll)) {
            mParams.put("watchstepall", watchStepAll);
        }
        if (!CommonUtil.isEmpty(watchStepDetail)) {
            mParams.put("watchstepdetail", watchStepDetail);
        }
        if(!CommonUtil.isEmpty(noSensor)) {
            mParams.put("noSensor", noSensor);
        }
        // Device and app details, built by DeviceInfo.buildNetParams from the application context,
        // travel under a single appinfo key.
        mParams.put("appinfo", DeviceInfo.buildNetParams(CommonUtils.getAppContext(), false, false));
        ReqUtils.commonPost(ApiUrls.UPLOAD_WALK_INFO)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerWalkInfo>() {

                    @Override
                    public void onSuccess(ServerWalkInfo o, Call call, Response response) {
                        // The body is converted before any check. If BeanConverter yields null,
                        // the failure carries the server's code and message when a body exists.
                        WalkInfo result = BeanConverter.toWalkInfo(o);
                        if (CommonUtil.isNull(result)) {
                            String code = CommonUtil.isNull(o) ? null : o.code;
                            String msg = CommonUtil.isNull(o) ? null : o.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }

                    // Only this request forwards cached payloads: the raw cached JSON string goes
                    // to the caller's onCacheSuccess without conversion.
                    @Override
                    public void onCacheSuccess(Response response, String cacheJson) {
                        callback.onCacheSuccess(cacheJson);
                    }
                }.setAutoCache(true));
    }

    public void setTargetOperate(Object tag,
                                 String target,
                                 boolean isOn,
                                 final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // An empty target fails at once with null arguments, before the account id is read or any
        // request is made.
        if (CommonUtil.isEmpty(target)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        // The account id is read from UserManager at call time. operate is "1" when switching the
        // target on and "0" when switching it off.
        mParams.put("accid", UserManager.getInstance().getAccId());
        mParams.put("target", target);
        mParams.put("operate", isOn ? "1" : "0");
        ReqUtils.commonPost(ApiUrls.SET_TARGET_OPERATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onSuccess(ServerStateAndMsg o, Call call, Response response) {
                        // Unlike the reward-state calls, a missing body or a non-"0" code is
                        // reported with all arguments null, dropping the server message and the
                        // response.
                        if(CommonUtil.isNull(o) || !StringUtils2.isEqual("0", o.code)) {
                            callback.onError(null, null, null, null);
                            return;
                        }
                        StateAndMsg result = BeanConverter.toStateAndMsg(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void fetchBannerPushJumps(Object tag,
                                     boolean recNewUser,
                                     boolean pustHealth,
                                     final ResponseCallback<ServerBanner, ArrayList<BannerPushJump>> callback) {
        mParams.clear();
        // Each flag is sent as "1" or "0"; pustHealth goes under the todayHealthTest key.
        mParams.put("recNewUserRer", recNewUser ? "1" : "0");
        mParams.put("todayHealthTest", pustHealth ? "1" : "0");
        ReqUtils.commonPost(ApiUrls.BANNER_PUSH_JUMPS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerBanner>() {

                    @Override
                    public void onSuccess(ServerBanner o, Call call, Response response) {
                        // A null body fails with only the response attached. Any non-null body is
                        // converted, whatever its code.
                        if (CommonUtil.isNull(o)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        ArrayList<BannerPushJump> result = BeanConverter.toBannerJumpList(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void fetchBanners(Object tag, final ResponseCallback<ServerBanner, ArrayList<Banner>> callback) {
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user, the creation time is sent as an empty string rather than left
        // out.
        String createTime = CommonUtil.isNull(user) ? "" : user.getCreateTime();
        mParams.clear();
        mParams.put("userCreateTime", createTime);
        // The set of banner locations requested is fixed in code.
        mParams.put("locations", "1,2,3,5,6,7,8,9");
        ReqUtils.commonPost(ApiUrls.BANNERS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerBanner>() {

                    @Override
                    public void onSuccess(ServerBanner o, Call call, Response response) {
                        // There is no null or code check: the body is converted even when null,
                        // and whatever BeanConverter returns is delivered through onSuccess.
                        ArrayList<Banner> result = BeanConverter.toBannerList(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void claimRewardByKey(Object tag, String rewardKey,
                                 final ResponseCallback<ServerStateAndMsg, RewardState> callback) {
        // Claiming mirrors fetchRewardStateByKey: the reward key must be non-empty, and success
        // needs code "0".
        if (CommonUtil.isEmpty(rewardKey)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("key", rewardKey);
        ReqUtils.commonPost(ApiUrls.CLAIM_REWARD_BY_KEY)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onSuccess(ServerStateAndMsg o, Call call, Response response) {
                        if (CommonUtil.isNull(o) || !StringUtils2.isEqual(o.code, "0")) {
                            String code = CommonUtil.isNull(o) ? null : o.code;
                            String msg = CommonUtil.isNull(o) ? null : o.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }
                        RewardState result = BeanConverter.toRewardState(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    /**
     * Sends no parameters; the server bean is turned into a list of StepRecord entries without any
     * null or code check.
     */
    public void fetchStepRecords(Object tag, final ResponseCallback<ServerStepRecord, ArrayList<StepRecord>> callback) {
        mParams.clear();
        ReqUtils.commonPost(ApiUrls.STEP_RECORDS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStepRecord>() {

                    @Override
                    public void onSuccess(ServerStepRecord o, Call call, Response response) {
                        ArrayList<StepRecord> result = BeanConverter.toStepRecordList(o);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }

    public void fetchRankList(Object tag, String type, final ResponseCallback<ServerRank, ArrayList<RankInfo>> callback) {
        // type must be non-empty. The device parameters are copied into mParams by hand, and the
        // request is built with setAppendCommon(false).
        if (CommonUtil.isEmpty(type)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        // Here the device and common parameters go into mParams explicitly, so they share the map
        // with city, province and type.
        LinkedHashMap<String, String> commonParams = DeviceInfo.buildParams();
        if(!CommonUtil.isNull(commonParams)) {
            Set<Map.Entry<String, String>> entrys = commonParams.entrySet();
            for(Map.Entry<String, String> entry : entrys) {
                // Null entries and entries with empty keys are skipped; null values under valid
                // keys are still put.
                if(CommonUtil.isNull(entry)) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if(CommonUtil.isEmpty(key)) {
                    continue;
                }
                mParams.put(key, value);
            }
        }
        // without location permission the server gets no real city or province
        if (StringUtils2.isEqual(type, "2")) {
            // When type is "2" and fine location permission is missing, city and province are set
            // to the literal text "null", replacing any values copied above under those keys.
            if(!CommonUtil.hasPermission(CommonUtils.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                mParams.put("city", "null");
                mParams.put("province", "null");
            }
        }
        // type is put last, so it overrides any type key copied from the device parameters.
        mParams.put("type", type);
        ReqUtils.commonPost(ApiUrls.RANK_LIST)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerRank>() {

                    @Override
                    public void onSuccess(ServerRank o, Call call, Response response) {
                        if (CommonUtil.isNull(o)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        // Success goes through onSuccessWithExtra rather than onSuccess. The
                        // caller's own entry, converted from the same body, comes first; the list,
                        // converted with the requested type, comes second. The raw bean and
                        // response are not passed.
                        ArrayList<RankInfo> result = BeanConverter.toRankList(type, o);
                        RankInfo myself = BeanConverter.toRankInfo(o);
                        callback.onSuccessWithExtra(myself, result);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAppendCommon(false).setAutoCache(true));
    }

    /**
     * The bubbles arrive inside a ServerWalkInfo body.
     */
    public void fetchLuckBubbles(Object tag, final ResponseCallback<ServerWalkInfo, ArrayList<LuckBubble>> callback) {
        mParams.clear();
        ReqUtils.commonPost(ApiUrls.LUCK_BUBBLES)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerWalkInfo>() {

                    @Override
                    public void onSuccess(ServerWalkInfo o, Call call, Response response) {
                        // A body without data fails. Only the data part is converted into the
                        // bubble list, but the whole raw bean goes to onSuccess.
                        if (CommonUtil.isNull(o) || CommonUtil.isNull(o.data)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        ArrayList<LuckBubble> result = BeanConverter.toLuckBubbleList(o.data);
                        callback.onSuccess(result, o, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAutoCache(true));
    }
}
