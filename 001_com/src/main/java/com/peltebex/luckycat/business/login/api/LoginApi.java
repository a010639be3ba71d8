/*
 * Sends the app's login and account requests through OkHttpUtils and converts each server reply
 * into a client bean for the caller. Every method follows the same path: check its arguments,
 * refill the inherited mParams map, post to an ApiUrls endpoint, then map the JsonCallbackCtx
 * result onto the caller's ResponseCallback. Login methods turn a ServerUserBean into a User
 * through BeanConverter and treat a null conversion as a server rejection. Most state-and-message
 * methods treat any reply code other than "0" as an error. Device id and current-account data are
 * read from the UserManager singleton at call time.
 */
package com.peltebex.luckycat.business.login.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.CheckUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request wrapper for the login and account endpoints. Each call rebuilds the shared mParams map
 * from BaseHttpRequest, posts it tagged with requestTag, and reports through the caller's
 * ResponseCallback. Early validation failures call onError with all four arguments null and send
 * nothing, so callbacks must accept null code, message and response.
 */
public class LoginApi extends BaseHttpRequest {

    /**
     * Delegates to the inherited class-keyed getInstance, passing LoginApi.class so the result can
     * be returned as a LoginApi.
     */
    public static LoginApi getInstance() {
        return getInstance(LoginApi.class);
    }

    // 第三方登录
    public void loginWithPlatform(Object requestTag, int platform, User thirdPlatformUser, final ResponseCallback<ServerUserBean, User> callback) {

        // Clearing comes before the null check, so a rejected call still leaves mParams empty.
        // Every method clears before putting, so no earlier request's keys leak into this one.
        mParams.clear();
        // 判断参数是否合法
        if (CheckUtils.isNull(thirdPlatformUser)) {
            callback.onError(null, null, null, null);
            return;
        }

        // Device info is rebuilt from the application context on each call rather than cached, so
        // it reflects the device state at send time.
        mParams.put("appinfo", DeviceInfo.getNetParams(CommonUtils.getAppContext()));
        mParams.put("unionid", thirdPlatformUser.getUnionId());
        // usertype "2" and visitorType "1" are sent unchanged on every third-party login. The
        // platform argument is not sent; it is only used when converting the reply.
        mParams.put("usertype", "2");
        mParams.put("sex", thirdPlatformUser.getSex());
        mParams.put("figureurl", thirdPlatformUser.getAvatarUrl());
        mParams.put("nickname", thirdPlatformUser.getNickName());
        mParams.put("openid", thirdPlatformUser.getOpenid());
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        mParams.put("visitorType", "1");

        // ResponseCallback is typed server bean first and client bean second, but its onSuccess
        // takes the client bean first, then the server bean, then the raw response.
        OkHttpUtils.post(ApiUrls.THIRD_PARTY_LOGIN)
                .tag(requestTag).params(mParams).execute(new JsonCallbackCtx<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean responseBeanServer, Call call, Response response) {

                // An empty parse is reported with empty strings and a non-null response. This lets
                // callers tell it apart from the all-null argument rejection, where nothing was
                // sent.
                if (CheckUtils.isNull(responseBeanServer)) {
                    callback.onError("", "", response, null);
                    return;
                }

                // A null User from the converter is taken as the server refusing the login, so the
                // server's own code and message are forwarded.
                User thirdPlatformUserTemp = BeanConverter.toUser(platform, responseBeanServer);

                if (CheckUtils.isNull(thirdPlatformUserTemp)) {
                    // "" + code turns the code field into text, for example 401 becomes "401". A
                    // null reference field would become the text "null", not a null code.
                    callback.onError("" + responseBeanServer.code, responseBeanServer.msg, response, null);
                    return;
                }

                // 设置信息

                thirdPlatformUserTemp.setOpenid(thirdPlatformUser.getOpenid());
                // The returned User carries the openid and unionid the caller passed in, not
                // anything from the reply, and is stamped with the requested platform.
                thirdPlatformUserTemp.setUnionId(thirdPlatformUser.getUnionId());
                thirdPlatformUserTemp.setPlatform(platform);
                callback.onSuccess(thirdPlatformUserTemp, responseBeanServer, response);

            }

            @Override
            public void onError(String requestCode, String errorMsg, Call call, Response
                    response, Exception e) {
                // Transport and parse failures are passed on unchanged, including the exception.
                // The Call is dropped because ResponseCallback has no slot for it.
                callback.onError(requestCode, errorMsg, response, e);
            }
        }.setCacheThreeForced(true));

    }

    /**
     * 游客登录
     *
     * @param requestTag
     * @param callback
     */
    public void visitorLogin(Object requestTag, final ResponseCallback<ServerUserBean, User> callback) {

        // Visitor login takes no user arguments, so there is no validation step and the request is
        // always sent.
        mParams.clear();
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        mParams.put("appinfo", DeviceInfo.getNetParams(CommonUtils.getAppContext()));

        OkHttpUtils.post(ApiUrls.VISITOR_LOGIN)
                .tag(requestTag).params(mParams).execute(new JsonCallbackCtx<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean responseBeanServer, Call call, Response response) {

                if (CheckUtils.isNull(responseBeanServer)) {
                    callback.onError("", "", response, null);
                    return;
                }

                // Platform 0 is passed here with the flag set to true; mobile and operator logins
                // use platform 10 through toUser instead.
                User thirdPlatformUserTemp = BeanConverter.toUserWithPlatform(0, responseBeanServer, true);

                if (CheckUtils.isNull(thirdPlatformUserTemp)) {
                    callback.onError("" + responseBeanServer.code, responseBeanServer.msg, response, null);
                    return;
                }

                // Unlike the third-party path, the converted User is returned as is, with no
                // identity fields copied in.
                callback.onSuccess(thirdPlatformUserTemp, responseBeanServer, response);

            }

            @Override
            public void onError(String requestCode, String errorMsg, Call call, Response
                    response, Exception e) {
                callback.onError(requestCode, errorMsg, response, e);
            }
        }.setCacheThreeForced(true));

    }


    /**
     * 发送短信验证码
     *
     * @param requestTag
     * @param mobile
     * @param callback
     */
    public void sendSmsCode(Object requestTag, String mobile, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // 判断参数是否合法
        if (CheckUtils.isBlank(mobile)) {
            callback.onError(null, null, null, null);
            return;
        }

        // Here validation runs before the clear, so a blank mobile returns without touching
        // mParams. That is harmless because every sending path clears first.
        mParams.clear();
        mParams.put("mobile", mobile);

        OkHttpUtils.post(ApiUrls.SEND_SMS_CODE)
                .tag(requestTag).params(mParams).execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg responseBeanServer, Call call, Response response) {

                // A null reply, or any code but "0", goes to onError. For example, code "0"
                // reaches onSuccess, while code "-1" with msg "busy" gives onError("-1", "busy",
                // response, null). A null reply gives onError(null, null, response, null).
                if (CheckUtils.isNull(responseBeanServer) || !StringUtils.equals(responseBeanServer.code, "0")) {
                    String code = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.code;
                    String msg = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.msg;
                    callback.onError(code, msg, response, null);
                    return;
                }

                // This is reached only with code "0", so the converted StateAndMsg always
                // describes a successful reply.
                StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(responseBeanServer);
                callback.onSuccess(stateAndMsg, responseBeanServer, response);

            }

            @Override
            public void onError(String requestCode, String errorMsg, Call call, Response
                    response, Exception e) {
                callback.onError(requestCode, errorMsg, response, e);
            }
        }.setCacheThreeForced(true));

    }


    /**
     * 手机号登录
     *
     * @param requestTag
     * @param mobile      手机号
     * @param callback
     * @param smsCode 验证码
     */
    public void loginByMobile(Object requestTag, String mobile, String smsCode, final ResponseCallback<ServerUserBean, User> callback) {

        // 判断参数是否合法
        if (CheckUtils.isBlank(mobile)
                || CheckUtils.isBlank(smsCode)
                ) {
            callback.onError(null, null, null, null);
            return;
        }

        // Both mobile and smsCode must be non-blank before this point; otherwise the request is
        // never posted.
        mParams.clear();
        mParams.put("appinfo", DeviceInfo.getNetParams(CommonUtils.getAppContext()));
        mParams.put("mobile", mobile);
        mParams.put("smsCode", smsCode);
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        // visitorType "1" matches the value sent by the third-party login.
        mParams.put("visitorType", "1");

        OkHttpUtils.post(ApiUrls.MOBILE_LOGIN)
                .tag(requestTag).params(mParams).execute(new JsonCallbackCtx<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean responseBeanServer, Call call, Response response) {

                if (CheckUtils.isNull(responseBeanServer)) {
                    callback.onError("", "", response, null);
                    return;
                }

                // Platform 10 is fixed for mobile login and is the same value the operator login
                // uses, so a User from either path reports that platform.
                User thirdPlatformUserTemp = BeanConverter.toUser(10, responseBeanServer);

                if (CheckUtils.isNull(thirdPlatformUserTemp)) {
                    callback.onError("" + responseBeanServer.code, responseBeanServer.msg, response, null);
                    return;
                }

                callback.onSuccess(thirdPlatformUserTemp, responseBeanServer, response);

            }

            @Override
            public void onError(String requestCode, String errorMsg, Call call, Response
                    response, Exception e) {
                callback.onError(requestCode, errorMsg, response, e);
            }
        }.setCacheThreeForced(true));

    }


    /**
     * 调用运营商提供的方法登录
     *
     * @param requestTag
     * @param operatorType
     * @param appkey
     * @param apptoken
     * @param authcode
     * @param callback
     */
    public void loginByOperator(Object requestTag,
                                String operatorType,
                                String appkey,
                                String apptoken,
                                String authcode,
                                final ResponseCallback<ServerUserBean, User> callback) {

        // 判断参数是否合法
        if (CheckUtils.isEmpty(operatorType)
                || CheckUtils.isEmpty(appkey)
                || CheckUtils.isEmpty(apptoken)) {
            callback.onError(null, null, null, null);
            return;
        }

        // Only operatorType, appkey and apptoken are checked above, and with isEmpty rather than
        // the isBlank used elsewhere. authcode is posted as given, even when empty or null.
        mParams.clear();
        mParams.put("appinfo", DeviceInfo.getNetParams(CommonUtils.getAppContext()));
        mParams.put("operatorType", operatorType);
        mParams.put("appkey", appkey);
        // The server field names use camel case (appToken, authCode) while the method parameters
        // are all lower case; keep the map keys as written.
        mParams.put("appToken", apptoken);
        mParams.put("authCode", authcode);
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());

        OkHttpUtils.post(ApiUrls.OPERATOR_LOGIN)
                .tag(requestTag).params(mParams).execute(new JsonCallbackCtx<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean responseBeanServer, Call call, Response response) {

                if (CheckUtils.isNull(responseBeanServer)) {
                    callback.onError("", "", response, null);
                    return;
                }

                // A null conversion here is reported with the reply's code and message, the same
                // as in mobile login.
                User thirdPlatformUserTemp = BeanConverter.toUser(10, responseBeanServer);

                if (CheckUtils.isNull(thirdPlatformUserTemp)) {
                    callback.onError("" + responseBeanServer.code, responseBeanServer.msg, response, null);
                    return;
                }

                callback.onSuccess(thirdPlatformUserTemp, responseBeanServer, response);

            }

            @Override
            public void onError(String requestCode, String errorMsg, Call call, Response
                    response, Exception e) {
                callback.onError(requestCode, errorMsg, response, e);
            }
        }.setCacheThreeForced(true));

    }

    /**
     * 账号注销
     *
     * @param requestTag
     * @param callback
     */
    public void logout(Object requestTag, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // Logout takes no account arguments; every field is read from UserManager when the call is
        // made, so it must run before the stored account is cleared.
        mParams.clear();
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        mParams.put("opername", UserManager.getInstance().getAccId());
        // mem is a fixed memo text sent on every logout, whatever triggered it.
        mParams.put("mem", "APP注销页发起注销");
        // The numeric user type is turned into text by concatenation, so a type of 2 is posted as
        // "2".
        mParams.put("usertype", "" + UserManager.getInstance().getUserType());
        mParams.put("accountname", UserManager.getInstance().getAccountName());
        OkHttpUtils
                .post(ApiUrls.LOGOUT)
                .tag(requestTag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg responseBeanServer, Call call, Response response) {

                        // Same rule as SMS sending: only code "0" counts as success. A null reply
                        // is reported with null code and message but the real response.
                        if (CheckUtils.isNull(responseBeanServer) || !StringUtils.equals(responseBeanServer.code, "0")) {
                            String code = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.code;
                            String msg = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }

                        StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(responseBeanServer);
                        callback.onSuccess(stateAndMsg, responseBeanServer, response);

                    }

                    @Override
                    public void onError(String requestCode, String errorMsg, Call call, Response
                            response, Exception e) {
                        callback.onError(requestCode, errorMsg, response, e);
                    }
                }.setCacheThreeForced(true));
    }

    /**
     * 查询账号类型
     *
     * @param requestTag
     * @param callback
     */
    public void queryUserType(Object requestTag, String userType, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // Only the requested type is sent; neither device id nor account data is included.
        if (CheckUtils.isBlank(userType)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        mParams.put("usertype", userType);
        OkHttpUtils
                .post(ApiUrls.QUERY_USER_TYPE)
                .tag(requestTag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg responseBeanServer, Call call, Response response) {

                        // A reply code other than "0" means the query failed, and the caller gets
                        // the server's code and message instead of a StateAndMsg.
                        if (CheckUtils.isNull(responseBeanServer) || !StringUtils.equals(responseBeanServer.code, "0")) {
                            String code = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.code;
                            String msg = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }

                        StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(responseBeanServer);
                        callback.onSuccess(stateAndMsg, responseBeanServer, response);

                    }

                    @Override
                    public void onError(String requestCode, String errorMsg, Call call, Response
                            response, Exception e) {
                        callback.onError(requestCode, errorMsg, response, e);
                    }
                }.setCacheThreeForced(true));
    }

    /**
     * 绑定账号
     *
     * @param requestTag
     * @param callback
     */
    public void checkAccount(Object requestTag, String accountName, String userType, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // Argument order here is accountName then userType, the reverse of unbindAccount. A caller
        // swapping the two strings would pass validation but post the wrong fields.
        if (CheckUtils.isBlank(accountName)
                || CheckUtils.isBlank(userType)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        mParams.put("accountname", accountName);
        mParams.put("usertype", userType);
        OkHttpUtils
                .post(ApiUrls.CHECK_ACCOUNT)
                .tag(requestTag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg responseBeanServer, Call call, Response response) {
                        // There is no null or code check on this path, so onSuccess receives every
                        // parsed reply, whatever its code. The caller has to read the outcome from
                        // the converted state itself.
                        StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(responseBeanServer);
                        callback.onSuccess(stateAndMsg, responseBeanServer, response);

                    }

                    @Override
                    public void onError(String requestCode, String errorMsg, Call call, Response
                            response, Exception e) {
                        // Transport and parse failures still arrive through onError with the
                        // exception attached, as in the other methods.
                        callback.onError(requestCode, errorMsg, response, e);
                    }
                }.setCacheThreeForced(true));
    }


    /**
     * 解绑账号
     *
     * @param requestTag
     * @param callback
     */
    public void unbindAccount(Object requestTag, String userType, String accountName, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // Both strings must be non-blank; an empty account name or type ends the call with the
        // all-null onError.
        if (CheckUtils.isBlank(userType)
                || CheckUtils.isBlank(accountName)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        // Unbinding also sends the device id, which the account check does not.
        mParams.put("smdeviceid", UserManager.getInstance().getDeviceId());
        mParams.put("usertype", userType);
        mParams.put("accountname", accountName);


        OkHttpUtils
                .post(ApiUrls.UNBIND_ACCOUNT)
                .tag(requestTag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg responseBeanServer, Call call, Response response) {

                        // A null reply or non-"0" code becomes onError with the server's values
                        // when present. Success is reported only for code "0".
                        if (CheckUtils.isNull(responseBeanServer) || !StringUtils.equals(responseBeanServer.code, "0")) {
                            String code = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.code;
                            String msg = CheckUtils.isNull(responseBeanServer) ? null : responseBeanServer.msg;
                            callback.onError(code, msg, response, null);
                            return;
                        }

                        StateAndMsg stateAndMsg = BeanConverter.toStateAndMsg(responseBeanServer);
                        callback.onSuccess(stateAndMsg, responseBeanServer, response);

                    }

                    @Override
                    public void onError(String requestCode, String errorMsg, Call call, Response
                            response, Exception e) {
                        callback.onError(requestCode, errorMsg, response, e);
                    }
                }.setCacheThreeForced(true));
    }


}
