/*
 * Sends account bind and unbind requests as form posts and turns the reply into a StateAndMsg for
 * the caller. Each request clears and refills the inherited mParams map. post then reads that map
 * when it builds the request, so the fields of one call must be in place before its post. A reply
 * counts as a success only when its code is "0".
 */
package com.peltebex.luckycat.business.withdraw.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Call;
import okhttp3.Response;

public class WithdrawApi extends BaseHttpRequest {

    public static WithdrawApi getInstance() {
        return getInstance(WithdrawApi.class);
    }

    public void bindAccount(Object tag, String accId, String aliName, String aliAccount, String verCode, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // Clearing first keeps keys from an earlier request, such as payName, out of an unbind.
        mParams.clear();
        mParams.put("accid", accId);
        mParams.put("payName", aliName);
        mParams.put("payAccount", aliAccount);
        mParams.put("code", verCode);
        // Both bind and unbind send type "1".
        mParams.put("type", "1");
        post(ApiUrls.BIND_PAY_ACCOUNT, tag, callback);
    }

    public void unbindAccount(Object tag, String accId, ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        mParams.clear();
        mParams.put("accid", accId);
        mParams.put("type", "1");
        post(ApiUrls.UNBIND_PAY_ACCOUNT, tag, callback);
    }

    /**
     * Posts the parameters as PayAccountApi does; code "0" is a success, any other code an error
     * with the server's message.
     */
    private void post(String url, Object tag, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // The caller's tag is attached to the request along with the current params.
        PostRequest request = (PostRequest) OkHttpUtils.post(url)
                .tag(tag)
                .params(mParams);
        request.execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg res, Call call, Response response) {
                // A null body or any code other than "0" goes to onError. A null body sends empty
                // strings for both code and message; a code such as "1003" sends the server's msg.
                if (CommonUtil.isNull(res) || !StringUtils2.isEqual("0", res.code)) {
                    callback.onError(CommonUtil.isNull(res) ? "" : res.code, CommonUtil.isNull(res) ? "" : res.msg, response, null);
                    return;
                }
                // Only here is the body converted, through BeanConverter.toStateAndMsg, before the
                // raw body is also passed on.
                callback.onSuccess(BeanConverter.toStateAndMsg(res), res, response);
            }

            @Override
            public void onError(String errCode, String errMsg, Call call, Response response, Exception e) {
                // Transport and parsing failures pass straight through, together with their
                // exception.
                callback.onError(errCode, errMsg, response, e);
            }
        }.setEncrypt(true));
    }
}
