/*
 * Posts the sign-in mission request for the logged-in user and converts the reply into a list of
 * SignTask for the caller. A logged-out call fails at once through onError with empty code and
 * message. A reply with no body, or with a body but no data, also becomes an error; in the second
 * case it carries the server's code and message.
 */
package com.peltebex.luckycat.business.sign.api;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.SignTask;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerSignMission;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 签到任务数据
 */
public class SignMissionRequest extends BaseHttpRequest {
    /**
     * The instance comes from BaseHttpRequest's getInstance, keyed by this class.
     */
    public static SignMissionRequest getInstance() {
        return getInstance(SignMissionRequest.class);
    }

    public void requestSignMissions(Object tag, final ResponseCallback<ServerSignMission, ArrayList<SignTask>> callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // A null callback is tolerated only on this logged-out path; the network path calls
            // callback without a null check.
            if (CommonUtil.isNull(callback)) {
                return;
            }

            callback.onError("", "", null, null);
            return;
        }

        // mParams belongs to this request object, so it is cleared first to drop parameters left
        // by an earlier call.
        mParams.clear();
        mParams.put("appmissionid", "200000074");

        OkHttpUtils.post(ApiUrls.SIGN_MISSION)
                .tag(tag)
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerSignMission>() {

                    @Override
                    public void onSuccess(ServerSignMission serverSignMission, Call call, Response response) {
                        if (CommonUtil.isNull(serverSignMission)) {
                            // Routed through this callback's own onError, so the caller sees a
                            // single error path.
                            onError("", "", call, response, null);
                            return;
                        }

                        if (CommonUtil.isNull(serverSignMission.data)) {
                            onError(serverSignMission.code, serverSignMission.msg, call, response, null);
                            return;
                        }

                        // The server data is converted to SignTask objects before it goes to the
                        // caller, together with the raw reply.
                        ArrayList<SignTask> tasks = BeanConverter.toSignTaskList(serverSignMission.data);
                        callback.onSuccess(tasks, serverSignMission, response);
                    }

                    @Override
                    public void onError(String code, String msg, Call call, Response response, Exception e) {
                        callback.onError(code, msg, response, e);
                    }
                }.setAppendCommon(true));
    }
}
