/*
 * Wraps the health-related POST endpoints, each method turning a server bean into a client bean
 * for a ResponseCallback. Every method clears the inherited mParams map, fills it, and builds a
 * PostRequest with a tag and those params. It then executes the request with a JsonCallbackCtx
 * configured by setCommonParams(true). On success most methods convert the server bean through
 * BeanConverter and pass the converted value, the raw bean and the Response to onSuccess. Errors
 * go to onFailure, either directly or through callbackFailure. Because mParams is instance state
 * reused by every method, each call clears it and fills it before passing it to request.params.
 */
package com.peltebex.luckycat.business.health.api;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.HealthReport;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.Sport;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerBodyData;
import com.peltebex.luckycat.serverbean.ServerHealth;
import com.peltebex.luckycat.serverbean.ServerHealthDetect;
import com.peltebex.luckycat.serverbean.ServerHealthReport;
import com.peltebex.luckycat.serverbean.ServerHealthSport;
import com.peltebex.luckycat.serverbean.ServerSport;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Call;
import okhttp3.Response;

import static com.melrivik.core.common.util.CommonUtil.isBlank;
import static com.melrivik.core.common.util.CommonUtil.isNull;

public class HealthApi2 extends BaseHttpRequest {

    /**
     * Delegates to the inherited getInstance, passing this class.
     */
    public static HealthApi2 getInstance() {
        return getInstance(HealthApi2.class);
    }

    /**
     * Failure helper that tolerates a null callback and always reports a null Response and a null
     * Exception. fetchHealth, updateBodyInfo, uploadHealthDetect and fetchBodyData route failures
     * through it.
     */
    private void callbackFailure(String code, String msg, ResponseCallback callback) {
        if (isNull(callback)) return;
        callback.onFailure(code, msg, null, null);
    }

    /**
     * Posts the five vital readings that BodyInfoManager returns for this context. A null context
     * returns without any callback. The request tag is the context's hashCode, not the context
     * itself.
     */
    public void fetchHealthReport(Context context, ResponseCallback<ServerHealthReport, HealthReport> callback){
        if (isNull(context)) return;
        // Clears keys left in the shared map by the previous call on this instance before this
        // request's keys are added.
        mParams.clear();
        mParams.put("heartRate", BodyInfoManager.getInstance().getHeartRate(context));
        mParams.put("systolicPressure", BodyInfoManager.getInstance().getShrinkPressure(context));
        mParams.put("diastolicPressure", BodyInfoManager.getInstance().getDiastolicPressure(context));
        mParams.put("oxygenSaturation", BodyInfoManager.getInstance().getBloodOxygen(context));
        mParams.put("respiratoryRate", BodyInfoManager.getInstance().getBreathRate(context));
        PostRequest request = OkHttpUtils.post(ApiUrls.HEALTH_REPORT);
        request.tag(context.hashCode());
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerHealthReport>() {
            @Override
            public void onSuccess(ServerHealthReport serverHealthReport, Call call, Response response) {
                // A null bean reports empty code and message. A bean without data reports the
                // server code through string concatenation, so a null code arrives as the text
                // "null".
                if (isNull(serverHealthReport)) {
                    callback.onFailure("", "", response, null);
                    return;
                }
                if (isNull(serverHealthReport.data)){
                    callback.onFailure(serverHealthReport.code + "", serverHealthReport.msg, response, null);
                    return;
                }
                HealthReport healthReport = BeanConverter.toHealthReport(serverHealthReport.data);
                callback.onSuccess(healthReport, serverHealthReport, response);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        }.setCommonParams(true));
    }

    /**
     * A null tag fails at once with all-null arguments, and only when a callback exists. No
     * request is sent in that case.
     */
    public void fetchSportByType(Object tag, int type, final ResponseCallback<ServerHealthSport, HealthSport> callback) {
        if (isNull(tag)) {
            if (!isNull(callback)) {
                callback.onFailure(null, null, null, null);
            }
            return;
        }
        mParams.clear();
        // Here type is sent as an int, whereas fetchSportData sends a String type to a different
        // URL.
        mParams.put("type", type);
        PostRequest request = OkHttpUtils.post(ApiUrls.SPORT_BY_TYPE);
        request.tag(tag.hashCode());
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerHealthSport>() {
            @Override
            public void onSuccess(ServerHealthSport server, Call call, Response response) {
                if (isNull(callback)) return;
                // A null bean or null data is reported as a failure with empty code and message.
                if (isNull(server) || isNull(server.data)) {
                    callback.onFailure("", "", response, null);
                    return;
                }
                // Data is already known to be non-null at this point, so only a server code of "0"
                // leads to success.
                if (StringUtils.isEqual("0", server.code) && !isNull(server.data)) {
                    HealthSport healthSport = BeanConverter.toHealthSport(server.data);
                    callback.onSuccess(healthSport, server, response);
                    return;
                }

                // For a non-"0" code, only the server message is forwarded; the code argument is
                // empty.
                callback.onFailure("", server.msg, response, null);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                if (!isNull(callback)) {
                    callback.onFailure(code, msg, response, e);
                }
            }
        }.setCommonParams(true));
    }

    /**
     * The tag object itself is used as the request tag, and no params are added after clearing.
     */
    public void fetchHealth(Object tag, final ResponseCallback<ServerHealth, Body> callback) {
        mParams.clear();
        PostRequest request = OkHttpUtils.post(ApiUrls.HEALTH);
        request.tag(tag);
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerHealth>() {
            @Override
            public void onSuccess(ServerHealth server, Call call, Response response) {
                if (isNull(server)) {
                    callbackFailure(null, null, callback);
                    return;
                }
                // Success requires both code "0" and non-null healthdata. Any other combination
                // falls through to callbackFailure with the server code and message.
                if (StringUtils.isEqual("0", server.code) && !isNull(server.healthdata)) {
                    // Even when the callback is null, the return still skips the failure path
                    // below.
                    if (!isNull(callback)) {
                        Body body = BeanConverter.toBodyFromHealth(server.healthdata);
                        callback.onSuccess(body, server, response);
                    }
                    return;
                }

                callbackFailure(server.code, server.msg, callback);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                callbackFailure(code, msg, callback);
            }
        }.setCommonParams(true));
    }

    /**
     * A null body fails immediately without a request.
     */
    public void updateBodyInfo(Object tag, Body body, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        if (isNull(body)) {
            callback.onFailure(null, null, null, null);
            return;
        }
        LogHelper.e("body>>>" + body);
        String sex = body.getSex();
        String age = body.getAge();
        String height = body.getHeight();
        String weight = body.getWeight();
        String bmi = body.getBmi();
        String goal = body.getGoal();

        // Only usable fields are sent. Sex must be non-blank; age, height, weight and goal must
        // parse to an int above zero; bmi must parse to a float above zero. For example, height
        // "170" is sent while height "0" is left out.
        mParams.clear();
        if (!isBlank(sex)) {
            mParams.put("sex", sex);
        }
        if (NumberParser.parseInt(age) > 0) {
            mParams.put("age", age);
        }
        if (NumberParser.parseInt(height) > 0) {
            mParams.put("height", height);
        }
        if (NumberParser.parseInt(weight) > 0) {
            mParams.put("weight", weight);
        }
        // bmi is checked with parseFloat, unlike the integer fields.
        if (NumberParser.parseFloat(bmi) > 0) {
            mParams.put("bmi", bmi);
        }
        if (NumberParser.parseInt(goal) > 0) {
            mParams.put("goal", goal);
        }

        PostRequest request = OkHttpUtils.post(ApiUrls.BODY_UPDATE);
        request.tag(tag);
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg server, Call call, Response response) {
                if (isNull(server)) {
                    callbackFailure(null, null, callback);
                    return;
                }
                // Any code other than "0", including null, is treated as failure.
                if (!StringUtils.isEqual("0", server.code)) {
                    callbackFailure(server.code, server.msg, callback);
                    return;
                }
                // On success the whole server bean, not a nested data field, is converted.
                StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(server);
                callback.onSuccess(stateAndMsg, server, response);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        }.setCommonParams(true));
    }


    /**
     * A null tag or a blank report fails at once with all-null arguments, and no request is sent.
     */
    public void uploadErrorReport(Object tag, String error, ResponseCallback<ServerStateAndMsg, String> callback) {
        if (isNull(tag) || isBlank(error)) {
            if (!isNull(callback)) {
                callback.onFailure(null, null, null, null);
            }
            return;
        }
        mParams.clear();
        mParams.put("err_report_detail", error);
        PostRequest request = OkHttpUtils.post(ApiUrls.ERROR_REPORT);
        request.tag(tag.hashCode());
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverWeatherMsg, Call call, Response response) {
                if (!isNull(callback)) {
                    callback.onSuccess("", serverWeatherMsg, response);
                }
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                if (!isNull(callback)) {
                    callback.onFailure(code, msg, response, e);
                }
            }
        }.setCommonParams(true));
    }

    /**
     * Posts the body's vitals under the short keys shown, plus from under "hd". A null body fails
     * through callbackFailure without a request.
     */
    public void uploadHealthDetect(Object tag, String from, Body body, ResponseCallback<ServerHealthDetect, String> callback) {
        if (isNull(body)) {
            callbackFailure(null, null, callback);
            return;
        }
        mParams.clear();
        mParams.put("hr", body.getHeartRate());
        mParams.put("hd", from);
        mParams.put("dp", body.getDiastolicPressure());
        mParams.put("sp", body.getShrinkPressure());
        mParams.put("br", body.getBreathRate());
        mParams.put("bo", body.getBloodOxygen());

        PostRequest request = OkHttpUtils.post(ApiUrls.HEALTH_DETECT);
        request.tag(tag);
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerHealthDetect>() {
            @Override
            public void onSuccess(ServerHealthDetect server, Call call, Response response) {
                if (isNull(server)) {
                    callbackFailure(null, null, callback);
                    return;
                }
                // Success needs both code "0" and non-null data. The value handed to onSuccess is
                // data.dbid.
                if (!StringUtils.isEqual("0", server.code) || isNull(server.data)) {
                    callbackFailure(server.code, server.msg, callback);
                    return;
                }
                if (!isNull(callback)) {
                    callback.onSuccess(server.data.dbid, server, response);
                }
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                callbackFailure(code, msg, callback);
            }
        }.setCommonParams(true));
    }

    /**
     * Sends no params after clearing.
     */
    public void fetchBodyData(Object tag, ResponseCallback<ServerBodyData, Body> callback) {
        mParams.clear();
        PostRequest request = OkHttpUtils.post(ApiUrls.BODY_DATA);
        request.tag(tag);
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerBodyData>() {
            @Override
            public void onSuccess(ServerBodyData server, Call call, Response response) {
                // Every parsed reply is passed to BeanConverter.toBody without any code check.
                Body body = BeanConverter.toBody(server);
                callback.onSuccess(body, server, response);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                callbackFailure(code, msg, callback);
            }
        }.setCommonParams(true));
    }

    /**
     * A null tag fails at once with all-null arguments, and only when a callback exists.
     */
    public void fetchSportData(Object tag, String type, ResponseCallback<ServerSport, Sport> callback) {
        if (isNull(tag)) {
            if (!isNull(callback)) {
                callback.onFailure(null, null, null, null);
            }
            return;
        }
        mParams.clear();
        mParams.put("type", type);
        PostRequest request = OkHttpUtils.post(ApiUrls.SPORT);
        request.tag(tag.hashCode());
        request.params(mParams);
        request.execute(new JsonCallbackCtx<ServerSport>() {
            @Override
            public void onSuccess(ServerSport server, Call call, Response response) {
                // A null bean reports empty code and message.
                if (isNull(server)) {
                    callback.onFailure("", "", response, null);
                    return;
                }

                // Missing data reports the server code through concatenation, so null becomes
                // "null".
                if (isNull(server.data)) {
                    callback.onFailure(server.code + "", server.msg, response, null);
                    return;
                }

                // The server code is not checked; any reply carrying data counts as success.
                Sport sport = BeanConverter.toSport(server.data);
                callback.onSuccess(sport, server, response);
            }

            @Override
            public void onError(String code, String msg, Call call, Response response, Exception e) {
                if (!isNull(callback)) {
                    callback.onFailure(code, msg, response, e);
                }
            }
        }.setCommonParams(true));
    }
}
