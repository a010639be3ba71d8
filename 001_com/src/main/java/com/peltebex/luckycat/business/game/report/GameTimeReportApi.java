/*
 * Posts an H5 game's play duration to the server and passes the outcome to an optional
 * ResponseCallback. One shared instance comes from getSingleton. Each call rebuilds the inherited
 * mParams map and sends a POST tagged with this instance's hash code.
 */
package com.peltebex.luckycat.business.game.report;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.serverbean.ServerH5GameUseDuration;

import okhttp3.Call;
import okhttp3.Response;

public class GameTimeReportApi extends BaseHttpRequest {

    /**
     * 单例
     */
    public static GameTimeReportApi getInstance() {
        return getSingleton(GameTimeReportApi.class);
    }

    /**
     * 提交游戏使用时长
     *
     * @param duration 时长
     */
    public void reportUseDuration(String gameId, String duration, final ResponseCallback<ServerH5GameUseDuration, String> callback) {
        // A null or empty id or duration ends the call here: an error is reported with every
        // detail null, and no request is sent.
        if (CommonUtil.isEmpty(gameId) || CommonUtil.isEmpty(duration)) {
            notifyError(callback, null, null, null, null);
            return;
        }
        // mParams is a field reused by every call on this instance, so it is cleared first to drop
        // keys left by an earlier request.
        mParams.clear();
        // taskType is always "2" for a duration report.
        mParams.put("taskType", "2");
        mParams.put("gameId", gameId);
        mParams.put("duration", duration);
        ((PostRequest) OkHttpUtils.b(ApiUrls.H5_GAME_DURATION)
                .tag(hashCode())
                .params(mParams))
                .execute(new JsonCallbackCtx<ServerH5GameUseDuration>() {


                    @Override
                    public void onSuccess(ServerH5GameUseDuration serverGameReport, Call call, Response response) {
                        LogHelper.e("time report >>>> success");
                        // On success, the server's code field is passed on as the result code
                        // together with the parsed bean.
                        GameTimeReportApi.this.notifySuccess(callback, serverGameReport.code, serverGameReport, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        LogHelper.e("time report >>>> error");
                        // Network and result errors pass their code, message, response and
                        // exception through unchanged.
                        GameTimeReportApi.this.notifyError(callback, code, msg, response, e);
                    }
                }.setAppendCommon(true).setCheckResult(true));
    }
}
