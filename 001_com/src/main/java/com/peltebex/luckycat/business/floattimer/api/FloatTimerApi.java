/*
 * Wraps four POST requests for the floating timer: settlement, config, doubled settlement and
 * state. Each request tags itself with the caller's tag and fills the inherited mParams map. A
 * JsonCallbackCtx parses the body into a server bean, BeanConverter turns it into a client bean,
 * and both are handed to the caller's ResponseCallback. The first three methods turn a null parsed
 * body into onError, so callers have a single failure path.
 */
package com.peltebex.luckycat.business.floattimer.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 客户端与服务器 悬浮时长 API 交互封装
 */
public class FloatTimerApi extends BaseHttpRequest {

    /**
     * Obtains the instance through BaseHttpRequest.getInstance, keyed by this class.
     */
    public static FloatTimerApi getInstance() {
        return getInstance(FloatTimerApi.class);
    }


    /**
     * 数据提交&获取结算数据
     *
     * @param tag      网络请求标识
     * @param callback 回调
     */
    public void fetchSettlement(Object tag, int timeGroupNum, ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement> callback) {
        // mParams is shared by every method on this object, so it is cleared first to keep earlier
        // parameters out of this request.
        mParams.clear();
        // The group number is the only parameter the settlement request sends.
        mParams.put("group_num", timeGroupNum);
        OkHttpUtils
                .<ServerTimeCoinConfig>post(ApiUrls.TIME_COIN_SETTLEMENT)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerTimeCoinConfig>() {
                    @Override
                    public void onSuccess(ServerTimeCoinConfig response, Call call, Response realResponse) {
                        // A null parsed body becomes onError with null code, message and exception
                        // but with the real HTTP response, so callers need not handle a null
                        // success value.
                        if (ObjectUtils.isNull(response)) {
                            callback.onError(null, null, realResponse, null);
                            return;
                        }
                        // Callers get both the converted settlement and the raw server bean.
                        TimeCoinSettlement timeCoinSettlement = BeanConverter.toTimeCoinSettlement(response);
                        callback.onSuccess(timeCoinSettlement, response, realResponse);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        // Errors are forwarded with their code and message; the Call object is not
                        // passed on.
                        callback.onError(code, msg, response, e);
                    }
                }.setCacheThreeForced(true));
    }

    /**
     * 获取配置
     *
     * @param tag      网络请求标识
     * @param callback 回调
     */
    public void fetchConfig(Object tag, ResponseCallback<ServerTimeCoinConfig, TimeCoinConfig> callback) {
        // Cleared so that nothing from an earlier settlement call is sent with the config request.
        mParams.clear();
        OkHttpUtils
                .<ServerTimeCoinConfig>post(ApiUrls.TIME_COIN_CONFIG)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerTimeCoinConfig>() {
                    @Override
                    public void onSuccess(ServerTimeCoinConfig response, Call call, Response realResponse) {
                        if (ObjectUtils.isNull(response)) {
                            callback.onError(null, null, realResponse, null);
                            return;
                        }
                        // The config shares the ServerTimeCoinConfig server bean with settlement
                        // but is converted to a TimeCoinConfig.
                        TimeCoinConfig timeCoinConfig = BeanConverter.toTimeCoinConfig(response);
                        callback.onSuccess(timeCoinConfig, response, realResponse);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setCacheThreeForced(true));
    }

    /**
     * 翻倍结算
     *
     * @param tag      网络请求标识
     * @param callback 回调
     */
    public void fetchDoubleSettlement(Object tag, ResponseCallback<ServerTimeCoinConfig, TimeCoinSettlement> callback) {
        // Sends no parameters; the double settlement posts to its own URL and is parsed like a
        // normal settlement.
        mParams.clear();
        OkHttpUtils
                .<ServerTimeCoinConfig>post(ApiUrls.TIME_COIN_DOUBLE_SETTLEMENT)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerTimeCoinConfig>() {
                    @Override
                    public void onSuccess(ServerTimeCoinConfig response, Call call, Response realResponse) {
                        // Same null handling as the other settlement path.
                        if (ObjectUtils.isNull(response)) {
                            callback.onError(null, null, realResponse, null);
                            return;
                        }
                        TimeCoinSettlement timeCoinSettlement = BeanConverter.toTimeCoinSettlement(response);
                        callback.onSuccess(timeCoinSettlement, response, realResponse);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setCacheThreeForced(true));
    }

    /**
     * 提交请求并获取状态信息
     *
     * @param tag      网络请求标识
     * @param callback 回调
     */
    public void fetchStateAndMsg(Object tag, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // The state request also posts an empty parameter map.
        mParams.clear();
        OkHttpUtils
                .<ServerStateAndMsg>post(ApiUrls.TIME_COIN_STATE)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg response, Call call, Response realResponse) {
                        // The parsed body goes straight to BeanConverter.toStateAndMsg, and the
                        // result is forwarded as the success value with no null check first.
                        StateAndMsg timeCoinSettlement = BeanConverter.toStateAndMsg(response);
                        callback.onSuccess(timeCoinSettlement, response, realResponse);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        // Errors are forwarded unchanged apart from dropping the Call.
                        callback.onError(code, msg, response, e);
                    }
                }.setCacheThreeForced(true));
    }
}
