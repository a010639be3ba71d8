/*
 * Wraps four POST requests: state, watch status, a test record and the ad configuration. Each
 * method clears the inherited mParams map and posts to its ApiUrls endpoint with a loading
 * indicator. It then calls the caller's callback directly rather than going through notifySuccess
 * or notifyError. Framework errors are forwarded with their code, message and exception unchanged.
 * Bodies that parse to nothing become an error with an empty code and message.
 */
package com.peltebex.luckycat.business.mine.remote;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.lang.TextUtil;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Call;
import okhttp3.Response;

public class StateAdsApi extends BaseHttpRequest {

    public static StateAdsApi getInstance() {
        return getInstance(StateAdsApi.class);
    }

    /**
     * 获取状态
     */
    public void fetchState(Object tag, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // Nothing is sent; the clear only removes parameters left by an earlier request on this
        // shared instance.
        mParams.clear();

        OkHttpUtils.post(ApiUrls.STATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>(){

                    @Override
                    public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            callback.onError("", "", response, null);
                        } else if (TextUtil.isEqual("0", bean.code)) {
                            StateAndMsg state = new StateAndMsg();
                            state.setCode(bean.code);
                            callback.onSuccess(state, bean, response);
                        } else {
                            // Other codes go to onError with the server's message and no
                            // exception.
                            callback.onError(bean.code, bean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }

    /**
     * 观看状态，is_look 为 "0" 时回调 true
     */
    public void checkLookStatus(Object tag, String type, final ResponseCallback<ServerStateAndMsg, Boolean> callback) {
        mParams.clear();
        // type is the only parameter and is passed through as given.
        mParams.put("type", type);
        OkHttpUtils.post(ApiUrls.LOOK_STATUS)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>(){

                    @Override
                    public void onSuccess(ServerStateAndMsg userBean, Call call, Response response) {
                        // This path never reports an error. A missing bean, missing data or any
                        // is_look value other than "0" all give false, and the raw bean passed
                        // along may then be null. Only transport or parse failures reach onError.
                        callback.onSuccess(!CommonUtil.isEmpty(userBean) && !CommonUtil.isEmpty(userBean.data) && TextUtil.isEqual("0", userBean.data.is_look), userBean, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }

    /**
     * 提交测试记录
     */
    public void submitTestRecord(Object tag, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        mParams.clear();

        // Both values are fixed literals, so every call submits the same record.
        mParams.put("opername", "tester");
        mParams.put("mem", "test");

        OkHttpUtils.post(ApiUrls.TEST_RECORD)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>(){

                    @Override
                    public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            callback.onError("", "", response, null);
                        } else if (TextUtil.isEqual("0", bean.code)) {
                            StateAndMsg state = new StateAndMsg();
                            state.setCode(bean.code);
                            callback.onSuccess(state, bean, response);
                        } else {
                            callback.onError(bean.code, bean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }

    /**
     * 获取广告白名单
     */
    public void fetchAdsConfig(Object tag, ResponseCallback<ServerAdsConfig, String> callback) {
        mParams.clear();

        OkHttpUtils.post(ApiUrls.ADS_CONFIG)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerAdsConfig>(){

                    @Override
                    public void onSuccess(ServerAdsConfig bean, Call call, Response response) {
                        // An empty body is an error with an empty code and message.
                        if (CommonUtil.isEmpty(bean)) {
                            callback.onError("", "", response, null);
                        } else if (!CommonUtil.isEmpty(bean.data)){
                            callback.onSuccess(bean.data.inBandWhiteList, bean, response);
                        } else {
                            callback.onError("" + bean.code, bean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }
}
