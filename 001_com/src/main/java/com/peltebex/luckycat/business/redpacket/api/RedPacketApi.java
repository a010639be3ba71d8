/*
 * Wraps three encrypted POST calls for red packets: listing them, opening one and doubling coins.
 * Each turns the server reply into a ResponseCallback call and treats a null body as an error. The
 * singleton keeps mParams between calls, so openRedPacket and doubleCoin clear it before adding
 * their single parameter; fetchRedPackets sends no params.
 */
package com.peltebex.luckycat.business.redpacket.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.RedPacket;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerRedPacket;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RedPacketApi extends BaseHttpRequest {
    public static RedPacketApi getInstance() {
        return getSingleton(RedPacketApi.class);
    }

    /**
     * 获取红包列表
     */
    public void fetchRedPackets(Object tag, final ResponseCallback<ServerRedPacket, List<RedPacket>> callback) {
        ((PostRequest) OkHttpUtils.post(ApiUrls.RED_PACKET_LIST).tag(tag)).execute(new JsonCallbackCtx<ServerRedPacket>() {

            @Override
            public void onSuccess(ServerRedPacket serverRedPacket, Call call, Response response) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                // A null body becomes an error with an empty code and a fixed message.
                if (CommonUtil.isNull(serverRedPacket)) {
                    callback.onError("", "暂无红包", response, null);
                    return;
                }
                // Success needs both code "0" and a data block. Results go through onResult, not
                // onSuccess, as (list, fullTimes) in that order, which RedPacketActivityPresenter
                // relies on when it casts objs[0] and objs[1].
                if (StringUtils2.isEqual("0", serverRedPacket.code) && !CommonUtil.isNull(serverRedPacket.data)) {
                    callback.onResult(BeanConverter.toRedPacketList(serverRedPacket.data), serverRedPacket.data.fullTimes);
                    return;
                }
                // A reply with another code, or with code "0" but no data, passes the server's msg
                // on as the error text.
                callback.onError("", serverRedPacket.msg, response, null);
            }

            @Override
            public void onError(String errorCode, String desc, Call call, Response response, Exception e) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                // Transport errors keep the error code and exception but replace desc with a fixed
                // message.
                callback.onError(errorCode, "获取红包失败", response, e);
            }
        }.setEncrypt(true));
    }

    public void openRedPacket(Object tag, String clicks, final ResponseCallback<ServerRedPacket, Integer> callback) {
        // mParams is kept between calls, so it is cleared first to drop parameters left by an
        // earlier request.
        mParams.clear();
        mParams.put("clicks", clicks);
        ((PostRequest) OkHttpUtils.post(ApiUrls.RED_PACKET_OPEN).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerRedPacket>() {
            @Override
            public void onSuccess(ServerRedPacket serverRedPacket, Call call, Response response) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                if (CommonUtil.isNull(serverRedPacket)) {
                    callback.onError("", "", response, null);
                    return;
                }
                if (StringUtils2.isEqual("0", serverRedPacket.code)) {
                    // A missing data block or a cooling time of zero or less falls back to 30 * 60
                    // = 1800, which RedPacketPresenter divides by 60 and shows as 30; a positive
                    // value such as 90 is passed through as is.
                    if (CommonUtil.isNull(serverRedPacket.data) || serverRedPacket.data.coolingTime <= 0) {
                        callback.onSuccess(30 * 60, serverRedPacket, response);
                    } else {
                        callback.onSuccess(serverRedPacket.data.coolingTime, serverRedPacket, response);
                    }
                    return;
                }
                callback.onError("", serverRedPacket.msg, response, null);
            }

            @Override
            public void onError(String errorCode, String desc, Call call, Response response, Exception e) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                callback.onError(errorCode, desc, response, e);
            }
        }.setEncrypt(true));
    }

    public void doubleCoin(Object tag, final ResponseCallback<ServerStateAndMsg, String> callback) {
        mParams.clear();
        mParams.put("key", "r");
        ((PostRequest) OkHttpUtils.post(ApiUrls.COIN_DOUBLE).tag(tag).params(mParams)).execute(new JsonCallbackCtx<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverStateAndMsg, Call call, Response response) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                if (CommonUtil.isNull(serverStateAndMsg)) {
                    callback.onError("", "", response, null);
                    return;
                }
                // Any parsed reply counts as success here, whatever its code; the code string
                // itself is handed on as the result.
                callback.onSuccess(serverStateAndMsg.code, serverStateAndMsg, response);
            }

            @Override
            public void onError(String errorCode, String desc, Call call, Response response, Exception e) {
                if (CommonUtil.isNull(callback)) {
                    return;
                }
                callback.onError(errorCode, desc, response, e);
            }
        }.setEncrypt(true));
    }
}
