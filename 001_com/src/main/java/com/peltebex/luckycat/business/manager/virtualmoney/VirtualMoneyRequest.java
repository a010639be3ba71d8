/*
 * Fetches the bonus balance in one encrypted POST and returns either a Wallet converted from the
 * reply or an error.
 */
package com.peltebex.luckycat.business.manager.virtualmoney;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerBouns;

import okhttp3.Call;
import okhttp3.Response;

public class VirtualMoneyRequest extends BaseHttpRequest {
    public static VirtualMoneyRequest getInstance() {
        return getInstance(VirtualMoneyRequest.class);
    }

    /**
     * Set to fail fast, with no retries and 1,500 ms limits on connecting, writing and reading, so
     * a slow server ends in onError, which VirtualMoneyManager reports as ERROR_UNKNOWN. The
     * inherited mParams map is cleared first, so only bonustypestr=balance is sent.
     */
    public void queryBalance(Object tag, ResponseCallback<ServerBouns, Wallet> callback) {
        mParams.clear();
        mParams.put("bonustypestr", "balance");

        PostRequest request = (PostRequest) OkHttpUtils.post(ApiUrls.BONUS_BALANCE)
                .retryCount(0)
                .connTimeOut(1500)
                .writeTimeOut(1500)
                .readTimeOut(1500)
                .tag(tag)
                .params(mParams);

        request.execute(new JsonCallbackCtx<ServerBouns>() {
            @Override
            public void onSuccess(ServerBouns res, Call call, Response response) {
                if (CommonUtil.isNull(res)) {
                    callback.onError("", "",
                            response, null);
                    return;
                }

                // Success here is a stat of 1, unlike the "0" code the pay account calls use. Any
                // other stat is passed on as its decimal string together with the server's
                // message, and a null body is passed on as empty strings.
                if (1 == res.stat) {
                    Wallet wallet = BeanConverter.toWallet(res);
                    callback.onSuccess(wallet, res, response);
                } else {
                    callback.onError(res.stat + "",
                            res.msg,
                            response, null);
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Call call, Response response, Exception e) {
                callback.onError(errCode, errMsg, response, e);
            }
        }.setAutoLogout(false).setEncrypt(true));
    }
}
