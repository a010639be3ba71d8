/*
 * Runs three login requests: from a User, from a ThirdPlatform, and from a phone number with an
 * SMS code. Each method checks its input first, and if it is missing, calls onError with all nulls
 * without sending anything. Otherwise it clears the inherited mParams map and posts. On a success
 * code it hands the caller a User built on the client side, with the raw server bean as the second
 * argument. Failures carry the server code as a string and the server message, or the framework's
 * own error unchanged.
 */
package com.peltebex.luckycat.business.mine.remote;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.lang.TextUtil;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import okhttp3.Call;
import okhttp3.Response;

public class UserLoginApi extends BaseHttpRequest {

    public static UserLoginApi getInstance() {
        return getInstance(UserLoginApi.class);
    }

    /**
     * 用户登录
     */
    public void loginByUser(Object tag, final User user, final ResponseCallback<ServerUserBean, User> callback) {

        // A null user fails at once on the calling thread with every argument null.
        if (CommonUtil.isEmpty(user)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        mParams.put("unionid", user.getUnionId());
        // usertype is sent as the fixed string "2" whatever the user holds.
        mParams.put("usertype", "2");
        mParams.put("sex", user.getSex());
        mParams.put("figureurl", user.getAvatarUrl());
        mParams.put("nickname", user.getNickName());
        mParams.put("openid", user.getOpenid());

        OkHttpUtils.post(ApiUrls.USER_LOGIN)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerUserBean>(){

                    @Override
                    public void onSuccess(ServerUserBean serverUserBean, Call call, Response response) {
                        if (CommonUtil.isEmpty(serverUserBean)) {
                            callback.onError("", "", response, null);
                            return;
                        }

                        // ServerUserBean holds a numeric code, checked against 0, while
                        // ServerStateAndMsg in loginByThirdPlatform is compared as the string "0".
                        if (serverUserBean.code == 0) {
                            // 用户转换
                            User u = BeanConverter.bindThirdPlatform(2, user);
                            callback.onSuccess(u, serverUserBean, response);
                        } else {
                            callback.onError("" + serverUserBean.code, serverUserBean.msg, response, null);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setShowLoading(true));
    }

    /**
     * 第三方平台登录
     */
    public void loginByThirdPlatform(Object tag, ThirdPlatform platform, ResponseCallback<ServerStateAndMsg, User> callback) {
        // A null platform fails at once with every argument null.
        if (CommonUtil.isEmpty(platform)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        mParams.put("usertype", "2");
        mParams.put("unionid", platform.getUnionId());
        mParams.put("openid", platform.getOpenid());

        OkHttpUtils.post(ApiUrls.THIRD_PLATFORM_LOGIN)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {

                    @Override
                    public void onSuccess(ServerStateAndMsg bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            callback.onError("", "", response, null);
                            return;
                        }

                        if (TextUtil.isEqual("0", bean.code)) {
                            // On success the result is whatever BeanConverter.removeThirdPlatform
                            // returns for this platform's id; only the code is read from the
                            // response.
                            User user = BeanConverter.removeThirdPlatform(platform.getPlatform());
                            callback.onSuccess(user, bean, response);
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
     * 手机号登录
     */
    public void loginByMobile(Object tag, String mobile, String smsCode, ResponseCallback<ServerUserBean, User> callback) {

        // An empty SMS code or a blank mobile fails at once with every argument null, before any
        // request.
        if (CommonUtil.isEmpty(smsCode) || CommonUtil.isBlank(mobile)) {
            callback.onError(null, null, null, null);
            return;
        }

        mParams.clear();
        mParams.put("mobile", mobile);
        mParams.put("smsCode", smsCode);
        // fromVisitor is fixed at "0".
        mParams.put("fromVisitor", "0");

        OkHttpUtils.post(ApiUrls.MOBILE_LOGIN)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerUserBean>() {

                    @Override
                    public void onSuccess(ServerUserBean bean, Call call, Response response) {
                        if (CommonUtil.isEmpty(bean)) {
                            callback.onError("", "", response, null);
                            return;
                        }
                        if (bean.code == 0) {
                            // The User passed on is newly constructed and nothing from the reply
                            // is copied into it. A caller needing the account data has to read it
                            // from the raw bean.
                            User user = new User();
                            callback.onSuccess(user, bean, response);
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
