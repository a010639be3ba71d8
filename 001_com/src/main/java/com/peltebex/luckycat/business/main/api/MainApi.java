/*
 * Wraps encrypted POST calls to the app's task, reward, activity, push-tag, configuration and
 * attribution endpoints, turning each parsed server response into an app-side value for the
 * caller. Each request method clears the inherited mParams, fills in its form fields, posts to an
 * ApiUrls address under the caller's tag, and runs a JsonCallbackCtx with setEncrypt(true). The
 * anonymous callback then checks the parsed bean, converts it, often through BeanConverter, and
 * reports through ResponseCallback. The converted value goes first and the raw server bean or body
 * second. Because mParams is one field reused by every request method, each call rebuilds it from
 * scratch before posting.
 */
package com.peltebex.luckycat.business.main.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Activities;
import com.peltebex.luckycat.common.bean.Attribution;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.SkinConfig;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.Task;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerActivities;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerAttribution;
import com.peltebex.luckycat.serverbean.ServerPushTags;
import com.peltebex.luckycat.serverbean.ServerSkinConfig;
import com.peltebex.luckycat.serverbean.ServerTask;

import java.util.ArrayList;

import com.gx.easttv.core_framework.utils.lang.TextUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainApi extends BaseHttpRequest {

	/**
	 * Returns the instance supplied by the inherited obtain helper for this class, rather than
	 * building one here.
	 */
	public static MainApi getInstance(){
		return obtain(MainApi.class);
	}

	public void fetchTasks(Object tag, ResponseCallback<ServerTask, ArrayList<Task>> callback) {
        // Clearing first keeps fields left by an earlier call on this instance, such as
        // appmissionid or isextra, out of the task-list request.
        mParams.clear();
        // Sends the current account id from UserManager as accid; it is the only field of this
        // request.
        mParams.put("accid", UserManager.getInstance().getAccId(), new boolean[0]);
        ((PostRequest) OkHttpUtils.post(ApiUrls.TASK_LIST).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerTask>() {
                    @Override
                    public void onSuccess(ServerTask serverTask, Call call, Response response) {
                        // A null parsed bean is reported as an error with empty code and message
                        // and no exception, so callers get no server code in this case.
                        if (CommonUtil.isNull(serverTask)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        // BeanConverter maps the whole server response to the app Task list, which
                        // is passed first, with the server bean as the raw second argument.
                        ArrayList<Task> beanTasks = BeanConverter.toTaskList(serverTask);
                        callback.onSuccess(beanTasks, serverTask, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        // Failures reported by the framework are forwarded with their code,
                        // message, response and exception; only the Call is dropped.
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
	}

    public void finishTask(Object tag, String appMissionId, ResponseCallback<ServerTask, StateAndMsg> callback) {
        // Plain completion is finishTaskExtra with isExtra false, so the server receives isextra
        // as "0".
        finishTaskExtra(tag, appMissionId, false, callback);
    }

    public void finishTaskExtra(Object tag, String appMissionId, boolean isExtra, ResponseCallback<ServerTask, StateAndMsg> callback) {
        mParams.clear();
        mParams.put("accid", UserManager.getInstance().getAccId(), new boolean[0]);
        mParams.put("appmissionid", appMissionId, new boolean[0]);
        // The flag is sent as text: true becomes "1" and false becomes "0".
        mParams.put("isextra", isExtra?"1":"0", new boolean[0]);
        ((PostRequest) OkHttpUtils.post(ApiUrls.TASK_FINISH).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerTask>() {
                    @Override
                    public void onSuccess(ServerTask serverTask, Call call, Response response) {
                        // Unlike most requests in this class, this one tolerates a null callback
                        // and then drops the result.
                        if (CommonUtil.isNull(callback)) {
                            return;
                        }
                        // The caller gets a newly built StateAndMsg rather than one filled from
                        // serverTask; the parsed ServerTask is only available as the second
                        // argument.
                        StateAndMsg stateAndMsg = new StateAndMsg();
                        callback.onSuccess(stateAndMsg, serverTask, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        if (CommonUtil.isNull(callback)) {
                            return;
                        }
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchActivities(Object tag, ResponseCallback<ServerActivities, Activities> callback) {
        // No fields are added after clearing, so this class sends an empty parameter set for the
        // activities request.
        mParams.clear();
        ((PostRequest) OkHttpUtils.post(ApiUrls.ACTIVITIES).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerActivities>() {
                    @Override
                    public void onSuccess(ServerActivities serverActivities, Call call, Response response) {
                        if (CommonUtil.isNull(serverActivities)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        // Only a non-empty data section counts as success; an empty or missing one
                        // falls through to an error carrying the server's code and message.
                        if (!CommonUtil.isEmpty(serverActivities.data)) {
                            Activities activities = BeanConverter.toActivities(serverActivities.data);
                            callback.onSuccess(activities, serverActivities, response);
                            return;
                        }
                        // The code is turned into text by concatenation, so a code of 1 reaches
                        // the caller as "1".
                        callback.onError(serverActivities.code + "", serverActivities.msg, response, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchPushTags(Object tag, String createtime, ResponseCallback<ServerPushTags, ArrayList<String>> callback) {
        mParams.clear();
        // The caller's createtime string is sent as userCreateTime with no checking or formatting
        // here.
        mParams.put("userCreateTime", createtime, new boolean[0]);
        ((PostRequest) OkHttpUtils.post(ApiUrls.PUSH_TAGS).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerPushTags>() {
                    @Override
                    public void onSuccess(ServerPushTags serverData, Call call, Response response) {
                        if (CommonUtil.isNull(serverData)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        ArrayList<String> tagList = serverData.data;
                        // An empty or missing tag list is reported as failure with the server's
                        // code and message, so onSuccess only ever receives a list holding at
                        // least one tag.
                        if (CommonUtil.isNull(serverData) || CommonUtil.isEmpty(tagList)) {
                            callback.onError(serverData.code + "", serverData.msg, response, null);
                            return;
                        }
                        callback.onSuccess(tagList, serverData, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchReward(Object tag, String appMissionId, boolean isExtra, ResponseCallback<String, RewardState> callback) {
        mParams.clear();
        // Unlike finishTaskExtra, no accid is added; only the mission id and the extra flag are
        // sent.
        mParams.put("appmissionid", appMissionId, new boolean[0]);
        mParams.put("isextra", isExtra ? "1" : "0", new boolean[0]);
        ((PostRequest) OkHttpUtils.post(ApiUrls.TASK_REWARD).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<String>() {
                    // This request parses the raw body in onResponse. onSuccess below is left
                    // empty, so all results and body failures come from here. Transport errors
                    // arrive in onError.
                    @Override
                    public void onResponse(Response response, String s) {
                        // An empty or missing body becomes an error in which every argument except
                        // the response is null.
                        if (CommonUtil.isTextEmpty(s)) {
                            callback.onError(null, null, response, null);
                            return;
                        }
                        try {
                            JSONObject entity = new JSONObject(s);
                            // optString yields an empty string when code is absent, which fails
                            // the comparison; a numeric 0 in the JSON still matches because
                            // optString returns its string form.
                            String code = entity.optString("code");
                            if (!TextUtil.isEqual("0", code)) {
                                callback.onError(null, null, response, null);
                                return;
                            }
                            // A missing data object still counts as success but hands the caller a
                            // null RewardState, so onSuccess handlers must expect null.
                            JSONObject data = entity.optJSONObject("data");
                            RewardState res = null;
                            if (!CommonUtil.isNull(data)) {
                                res = new RewardState();
                                // For data {"rewardnum":"20","days":3} the result holds coin "20"
                                // and signDay 3; absent keys give "" and 0 from optString and
                                // optInt.
                                res.setCoin(data.optString("rewardnum"));
                                res.setSignDay(data.optInt("days"));
                            }
                            // The caller's onSuccess runs inside the try, so an exception it
                            // throws is caught below and turned into onError.
                            callback.onSuccess(res, s, response);
                        } catch (Exception e) {
                            // Any exception, from parsing or from the caller, is reported without
                            // the exception object and without a code or message.
                            callback.onError(null, null, response, null);
                        }
                    }

                    @Override
                    public void onSuccess(String t, Call call, Response response) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchAdsConfig(Object tag, ResponseCallback<ServerAdsConfig,String> callback) {
        // This and the next two methods post to the same ADS_CONFIG address and differ in which
        // part of ServerAdsConfig they hand back and in request settings.
        mParams.clear();
        ((PostRequest) OkHttpUtils.post(ApiUrls.ADS_CONFIG).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerAdsConfig>() {
                    @Override
                    public void onSuccess(ServerAdsConfig serverAdsConfig, Call call, Response response) {
                        if (CommonUtil.isNull(serverAdsConfig)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        if (!CommonUtil.isNull(serverAdsConfig.data)) {
                            // Success returns just the openNewAdStyle value from data; that value
                            // itself is not checked.
                            callback.onSuccess(serverAdsConfig.data.openNewAdStyle, serverAdsConfig, response);
                            return;
                        }
                        callback.onError(serverAdsConfig.code+"", serverAdsConfig.msg, response, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchSettingConfig(Object tag, ResponseCallback<ServerAdsConfig,SettingConfig> callback) {
        mParams.clear();
        ((PostRequest) OkHttpUtils.post(ApiUrls.ADS_CONFIG).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerAdsConfig>() {
                    @Override
                    public void onSuccess(ServerAdsConfig serverAdsConfig, Call call, Response response) {
                        // Both the bean and its data must exist before isSdkversion is saved under
                        // the SP_KEY_USE_JUHE key through AdSdkHelper. The save happens before
                        // conversion, so the value is stored even when the conversion below yields
                        // nothing.
                        if(!CommonUtil.isNull(serverAdsConfig)&&!CommonUtil.isNull(serverAdsConfig.data)){
                            android.support.shadow.AdSdkHelper.saveStringValue("SP_KEY_USE_JUHE",
                                    serverAdsConfig.data.isSdkversion);
                        }
                        // BeanConverter receives the bean even when it is null; a null
                        // SettingConfig from it is the only failure path in this handler.
                        SettingConfig config = BeanConverter.toSettingConfig(serverAdsConfig);
                        if (CommonUtil.isNull(config)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        callback.onSuccess(config, serverAdsConfig, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchNewcomerConfig(Object tag, ResponseCallback<ServerAdsConfig,String> callback) {
        mParams.clear();
        ((PostRequest) OkHttpUtils.post(ApiUrls.ADS_CONFIG).retryCount(0).connTimeOut(1500L).writeTimeOut(1500L)
                .readTimeOut(1500L).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerAdsConfig>() {
                    @Override
                    public void onSuccess(ServerAdsConfig serverAdsConfig, Call call, Response response) {
                        if (CommonUtil.isNull(serverAdsConfig)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        if (!CommonUtil.isNull(serverAdsConfig.data)) {
                            // Returns only newcomerNewStyle from data, the same way fetchAdsConfig
                            // returns openNewAdStyle.
                            callback.onSuccess(serverAdsConfig.data.newcomerNewStyle, serverAdsConfig, response);
                            return;
                        }
                        callback.onError(serverAdsConfig.code+"", serverAdsConfig.msg, response, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    public void fetchSkinConfig(Object tag, ResponseCallback<ServerSkinConfig,SkinConfig> callback) {
        mParams.clear();
        ((PostRequest) OkHttpUtils.post(ApiUrls.SKIN_CONFIG).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerSkinConfig>() {
                    @Override
                    public void onSuccess(ServerSkinConfig serverAdsConfig, Call call, Response response) {
                        if (CommonUtil.isNull(serverAdsConfig)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        // Success needs a data section; BeanConverter.toSkinConfig builds the
                        // SkinConfig from data alone rather than from the whole bean.
                        if (!CommonUtil.isNull(serverAdsConfig)&&!CommonUtil.isNull(serverAdsConfig.data)) {
                            SkinConfig result = BeanConverter.toSkinConfig(serverAdsConfig.data);
                            callback.onSuccess(result, serverAdsConfig, response);
                            return;
                        }
                        callback.onError(serverAdsConfig.code+"", serverAdsConfig.msg, response, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

    /**请求归因信息*/
    public void fetchAttribution(Object tag,ResponseCallback<ServerAttribution,Attribution> callback) {
        mParams.clear();
        // resEncr is always sent as "1"; it is the only field this request adds.
        mParams.put("resEncr","1",new boolean[0]);
        ((PostRequest) OkHttpUtils.post(ApiUrls.ATTRIBUTION).tag(tag).params(mParams))
                .execute(new JsonCallbackCtx<ServerAttribution>() {
                    @Override
                    public void onSuccess(ServerAttribution serverAttribution, Call call, Response response) {
                        // The whole ServerAttribution, possibly null, goes to BeanConverter, and
                        // whether it returns null alone decides between success and failure.
                        Attribution attribution = BeanConverter.toAttribution(serverAttribution);
                        if (CommonUtil.isNull(attribution)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        callback.onSuccess(attribution, serverAttribution, response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Call call, Response response, Exception e) {
                        callback.onError(errorCode, errorMessage, response, e);
                    }
                }.setEncrypt(true));
    }

}
