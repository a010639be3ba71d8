/*
 * Sends a POST to the lucky-lottery URL, converts the server bean into a LuckLotteryInfo and
 * reports to the caller's two-type ResponseCallback. A null or empty conversion goes through
 * onError, so the caller's onSuccess only receives a non-empty info, together with the raw server
 * bean.
 */
package com.peltebex.luckycat.business.blessing.request;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.LuckLotteryInfo;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerLuckyLottery;

import okhttp3.Call;
import okhttp3.Response;

public class BlessingLotteryRequest extends BaseHttpRequest{

    public static BlessingLotteryRequest getInstance() {
        return getInstance(BlessingLotteryRequest.class);
    }
    public void fetchLuckyLottery(Object tag, final ResponseCallback<ServerLuckyLottery, LuckLotteryInfo> callback) {
        // mParams is inherited and reused between requests; clearing it keeps parameters from an
        // earlier request on this instance out of this one, which sends none.
        mParams.clear();

        ((PostRequest) OkHttpUtils.post(ApiUrls.LUCK_LOTTERY_URL).tag(tag)
                .params(mParams)).execute(new JsonCallbackCtx<ServerLuckyLottery>() {
            @Override
            public void onSuccess(ServerLuckyLottery serverLuckyLottery, Call call, Response response) {
                LuckLotteryInfo info = BeanConverter.toLuckLotteryInfo(serverLuckyLottery);
                if(ObjectUtils.isEmpty(info)){
                    // An empty converted info is reported with null code, message and exception,
                    // so callers see it the same way as a failed request that carried no details.
                    callback.onError(null, null, response, null);
                    return;
                }
                callback.onSuccess(info, serverLuckyLottery, response);
            }

            @Override
            public void onError(String errCode, String msg, Call call, Response response, Exception e) {
                callback.onError(errCode, msg, response, e);
            }
        }.setCheckCode(true));
    }

}
