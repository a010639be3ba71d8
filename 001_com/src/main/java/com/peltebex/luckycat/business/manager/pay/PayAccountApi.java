/*
 * Sends three encrypted POST requests about the current account's payment accounts: listing them,
 * binding an Alipay account by authorization code, and fetching the Alipay authorization string.
 * Each call clears the mParams map inherited from BaseHttpRequest, adds the accid from UserManager
 * and any request-specific values, tags the request with the caller's tag, and adapts the server
 * reply to the ResponseCallback. The first two calls treat a code of "0" as success and forward
 * any other code and message to onError. The third always reports success.
 */
package com.peltebex.luckycat.business.manager.pay;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerAliPayData;
import com.peltebex.luckycat.serverbean.ServerPayAccounts;

import okhttp3.Call;
import okhttp3.Response;

public class PayAccountApi extends BaseHttpRequest {

    public static PayAccountApi getInstance() {
        return getInstance(PayAccountApi.class);
    }


    /**
     * 查询支付账户
     */
    public void queryPayAccounts(final Object tag, final ResponseCallback<ServerPayAccounts, Wallet> callback) {
        // mParams is one map used by all three methods of this object, so it is cleared before
        // filling; without this, the code and type of a bind request would be sent again with the
        // next query.
        mParams.clear();
        mParams.put("accid", UserManager.getInstance().getAccId());
        PostRequest request = (PostRequest) OkHttpUtils.post(ApiUrls.QUERY_PAY_ACCOUNTS)
                .tag(tag)
                .params(mParams);

        request.execute(new JsonCallbackCtx<ServerPayAccounts>() {
            @Override
            public void onSuccess(ServerPayAccounts res, Call call, Response response) {
                // A null body after a successful transport becomes an error with an empty code and
                // message.
                if (CommonUtil.isNull(res)) {
                    callback.onError("", "",
                            response, null);
                    return;
                }

                if (StringUtils2.isEqual("0", res.code)) {
                    // Only the data part of the reply is converted into the Wallet; the full reply
                    // is still passed alongside as the raw response.
                    Wallet wallet = BeanConverter.toWalletWithAccounts(res.data);
                    callback.onSuccess(wallet, res, response);
                } else {
                    callback.onError(res.code, res.msg,
                            response, null);
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Call call, Response response, Exception e) {
                callback.onError(errCode, errMsg, response, e);
            }
        }.setEncrypt(true));
    }

    /**
     * 绑定支付宝账户
     */
    public void bindAlipayAccount(Object tag, String accountName, String code,
                                  ResponseCallback<ServerPayAccounts, Object> callback) {
        mParams.clear();
        mParams.put("accid", UserManager.getInstance().getAccId());
        mParams.put("code", code);
        // The type is fixed to "1" for this Alipay bind.
        mParams.put("type", "1");
        PostRequest request = (PostRequest) OkHttpUtils.post(ApiUrls.BIND_PAY_ACCOUNT)
                .tag(tag)
                .params(mParams);

        request.execute(new JsonCallbackCtx<ServerPayAccounts>() {
            @Override
            public void onSuccess(ServerPayAccounts res, Call call, Response response) {
                if (res == null) {
                    callback.onError("", "", response, null);
                    return;
                }

                if (StringUtils2.isEqual("0", res.code)) {
                    // A successful bind produces no converted value, so the data argument is null
                    // and callers read any details from the raw reply.
                    callback.onSuccess(null, res, response);
                } else {
                    callback.onError(res.code + "", res.msg, response, null);
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Call call, Response response, Exception e) {
                // The base class's error handling runs before the caller is told, which the other
                // two methods here do not do.
                super.onError(errCode, errMsg, call, response, e);
                callback.onError(errCode, errMsg, response, e);
            }
        }.setEncrypt(true));
    }

    /***
     * 查询支付宝授权信息
     */
    public void queryAlipayAuthInfo(Object tag, ResponseCallback<ServerAliPayData, String> callback) {
        mParams.clear();
        mParams.put("accid", UserManager.getInstance().getAccId());
        PostRequest request = (PostRequest) OkHttpUtils.post(ApiUrls.ALIPAY_AUTH_INFO)
                .tag(tag)
                .params(mParams);

        request.execute(new JsonCallbackCtx<ServerAliPayData>() {
            @Override
            public void onSuccess(ServerAliPayData res, Call call, Response response) {
                // Starts empty, so a null reply or a reply without data still reaches onSuccess
                // with an empty auth string; the body's status code is not checked here.
                String authInfo = "";
                if (!CommonUtil.isNull(res) && !CommonUtil.isNull(res.data)) {
                    authInfo = res.data.auth_info;
                }

                callback.onSuccess(authInfo, res, response);
            }

            @Override
            public void onError(String errCode, String errMsg, Call call, Response response, Exception e) {
                callback.onError(errCode, errMsg, response, e);
            }
        }.setEncrypt(true));
    }
}
